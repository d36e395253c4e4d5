/*
 * Shows a seller's rating summary and a paged list of customer comments, and lets the seller reply
 * to comments that have no reply yet. onCreate binds the views, builds the list adapter, wires
 * pull-to-refresh to initData and load-more to updateData, fetches the four summary scores once,
 * then loads page one. initData and updateData share mPage, mTotal and the two filter flags.
 * initData restarts at page one and replaces the list, while updateData appends the next page
 * until mPage reaches mTotal. The filter buttons change the flags and reload from page one.
 */
package com.galromex.app.seller.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.base.BaseAdapterHelper;
import com.galromex.app.seller.base.QuickAdapter;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;
import com.galromex.app.seller.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;
import java.util.Map;

public class ReputationActivity extends BaseActivity {

    @Bind(R.id.tv_set_reputation_a)
    TextView tvSetReputationA;
    @Bind(R.id.tv_set_reputation_b)
    TextView tvSetReputationB;
    @Bind(R.id.tv_set_reputation_c)
    TextView tvSetReputationC;
    @Bind(R.id.tv_set_reputation_d)
    TextView tvSetReputationD;
    @Bind(R.id.ref_reputation)
    RefreshLayout mRefreshLayout;
    @Bind(R.id.lv_reputation)
    ListView lvReputation;
    @Bind(R.id.rbar_reputation)
    ProperRatingBar rBarReputation;
    @Bind(R.id.rbar_reputation_service)
    ProperRatingBar rbarReputationService;
    @Bind(R.id.rbar_reputation_quality)
    ProperRatingBar rbarReputationQuality;
    @Bind(R.id.rbar_reputation_customer)
    ProperRatingBar rbarReputationCustomer;
    private QuickAdapter<Map<String, String>> mapQuickAdapter;
    private boolean mISCP = false, mIsWHF = false;//mISCP  是否差评，mIsWHF 是否未回复
    /**
     * mPage is the last page requested, starting at 1. mTotal is the page count worked out in
     * initData, and load-more stops once mPage reaches it.
     */
    private int mPage, mTotal;

    @SuppressWarnings("unused")
    @OnClick({R.id.rb_reputation_a, R.id.rb_reputation_b, R.id.rb_reputation_c})
    void onRBClick(View view) { //onClick  点击事件
        // Button a clears both flags, while b and c each set one flag and clear the other, so the
        // two filters are never on together. An unmatched id leaves the flags as they were but
        // still reloads.
        switch (view.getId()) {
            case R.id.rb_reputation_a:
                mISCP = false;
                mIsWHF = false;
                break;
            case R.id.rb_reputation_b: //差评
                mISCP = true;
                mIsWHF = false;
                break;
            case R.id.rb_reputation_c: //未回复
                mISCP = false;
                mIsWHF = true;
                break;
        }

        initData(); //初始化数据
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_reputation);
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_reputation);

        // The adapter draws each comment map into view_item_reputation. It is shared by initData,
        // which replaces its contents, and updateData, which appends to them.
        mapQuickAdapter = new QuickAdapter<Map<String, String>>(ReputationActivity.this, R.layout.view_item_reputation) {
            @Override
            public void convert(final BaseAdapterHelper helper,Map<String, String> bean) {
                final String id = bean.get("id");
                final String reply_content = bean.get("reply_content");
                helper.setText(R.id.tv_set_reputation_item_a, bean.get("name"));
                helper.setText(R.id.tv_set_reputation_item_b, bean.get("comment_date"));
                helper.setText(R.id.tv_set_reputation_item_c, bean.get("flmc"));
                helper.setText(R.id.tv_set_reputation_item_d, bean.get("comment_content"));
                ProperRatingBar rbar = helper.getView(R.id.rbar_reputation_m);
                // pjfs is parsed as a float and rounded to whole stars, e.g. 3.5 becomes 4 and 3.4
                // becomes 3. A missing or non-numeric value throws while the row is drawn.
                rbar.setRating(Math.round(Float.parseFloat(bean.get("pjfs"))));

                final TextView tvReplyContent = helper.getView(R.id.tv_set_reputation_item_edit);
                tvReplyContent.setText(reply_content);
                // The reply button is hidden first and shown only when the row has no reply text,
                // so its visibility follows this row's data on every bind.
                helper.setVisible(R.id.btn_set_reputation_item_click, false);
                if (TextUtils.isEmpty(tvReplyContent.getText())) {
                    helper.setVisible(R.id.btn_set_reputation_item_click, true);
                    // Clicking opens a dialog with a fresh edit view. Confirming sends whatever
                    // was typed, even empty text, to saveReply with this comment's id, and cancel
                    // just closes the dialog.
                    helper.setOnClickListener(R.id.btn_set_reputation_item_click, new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            RelativeLayout llEditView = (RelativeLayout) getLayoutInflater().inflate(R.layout.view_edit, null);
                            final EditText etQuery = (EditText)llEditView.findViewById(R.id.et_reply);
                            new AlertDialog.Builder(ReputationActivity.this).setTitle("请输入回复信息").setView(llEditView)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            final String reContent = etQuery.getText().toString();
                                            AppAPI.saveReply(new ApiListener(ReputationActivity.this) {
                                                @Override
                                                public void onSuccess(Result result) {
                                                    // Updates this row's views and its map in place, so a redraw keeps
                                                    // the reply; the list is not reloaded.
                                                    bean.put("reply_content", reContent);
                                                    tvReplyContent.setText(reContent);
                                                    // Hiding the clicked button blocks a second reply
                                                    // from this row. On later binds the stored reply
                                                    // keeps the button hidden.
                                                    v.setVisibility(v.GONE);
                                                }
                                            }, id, reContent);
                                        }
                                    }).setNegativeButton("取消", null).show();
                        }
                    });
                }
            }
        };
        lvReputation.setAdapter(mapQuickAdapter);

        // A pull-down refresh reloads from page one with the current filters. The summary scores
        // are not fetched again.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                @Override
                                                public void onRefresh() {
                                                    initData();   //点击刷新初始化数据
                                                }
                                            }
        );

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
               updateData();   //点击加载时更新数据
            }
        });

        //获取商家服务评分（全、服务、质量、客服）
        AppAPI.getPraise(new ApiListener(this) {
            @Override
            public void onSuccess(Result result) {
                // Each score's string form must parse as a float. It is rounded to a whole value,
                // e.g. 4.6 becomes 5, and that same value fills both the label and the rating bar.
                Map<String, Object> data = result.getResData();
                String general = data.get("general").toString();  //全
                String service = data.get("service").toString();  //服务
                String quality = data.get("quality").toString();  //质量
                String customer = data.get("customer").toString();//客服
                int g = Math.round(Float.parseFloat(general));
                int s = Math.round(Float.parseFloat(service));
                int q = Math.round(Float.parseFloat(quality));
                int c = Math.round(Float.parseFloat(customer));

                tvSetReputationA.setText(g + "");
                tvSetReputationB.setText(s + "");
                tvSetReputationC.setText(q + "");
                tvSetReputationD.setText(c + "");

                rBarReputation.setRating(g);
                rbarReputationService.setRating(s);
                rbarReputationQuality.setRating(q);
                rbarReputationCustomer.setRating(c);
            }
        });

        initData(); //初始化数据  ： 获取商家评论列表
    }

    /**
     * 初始化数据   ： 获取商家评论列表
     */
    private void initData() {
        // Resetting mPage before the request means a refresh or filter change starts over at page
        // one, even if an earlier load-more had moved it forward.
        mPage = 1;
        AppAPI.getPraiselList(new ApiListener(this, mRefreshLayout) {
            @Override
            public void onSuccess(Result result) {
                // The page count is total divided by page size, rounded up. For example, 23
                // comments at 10 per page gives ceil(2.3) = 3 pages. A total of 0 gives 0 pages,
                // so load-more stops at once.
                double total = Double.parseDouble(result.getResData().get("total").toString());//获取评价总数
                double rp = Double.parseDouble(result.getResData().get("rp").toString());  //每页显示多少条记录
                mTotal = (int) Math.ceil(total / rp);   //向上取整函数
                // datalist is turned back into JSON and parsed again so Gson can rebuild it as a
                // typed List<Map<String, String>> for the adapter.
                String json = new Gson().toJson(result.getResData().get("datalist"));  //转换为Json数据格式
                List<Map<String, String>> dataList = new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                mRefreshLayout.setTextMoreNoData(dataList.size() <= 0);
                // replaceAll discards the earlier rows, so results from a previous filter or page
                // do not stay in the list.
                mapQuickAdapter.replaceAll(dataList);
            }
        },mISCP, mIsWHF, mPage);
    }

    /**
     * 更新数据  ： 获取商家评论列表
     */
    private void updateData() {
        // Once the last page has been requested, no request is made and the layout is told loading
        // is finished. For example, with mTotal 3, loads run for pages 2 and 3, and the next pull
        // stops here.
        if (!(mPage < mTotal)) {
            mRefreshLayout.setTextMoreByLoaded(!(mPage < mTotal));
            return;
        }

        // ++mPage advances the page before the request goes out, so mPage counts pages requested,
        // not pages received; a failure steps it back.
        AppAPI.getPraiselList(new ApiListener(this, mRefreshLayout) {
            @Override
            public void onSuccess(Result result) {
                String json = new Gson().toJson(result.getResData().get("datalist"));
                List<Map<String, String>> list = new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                mapQuickAdapter.addAll(list);
                mRefreshLayout.setLoading(false);
                // setLoading(false) ends the load-more state first. The flag passed here is true
                // once this page was the last, e.g. page 3 of 3.
                mRefreshLayout.setTextMoreByLoaded(!(mPage < mTotal));
            }

            @Override
            public void onFailure(Result result) {
                mPage--; // the failed page is asked for again by the next load
                super.onFailure(result);
            }
        },mISCP, mIsWHF, ++mPage);
    }
}
