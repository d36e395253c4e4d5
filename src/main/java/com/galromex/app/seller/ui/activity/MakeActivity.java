/*
 * Shows the seller a pageable list of customer rows with name, phone, date and a status that is
 * either pending or connected. onCreate binds the views, then initView builds the row adapter and
 * routes pull-to-refresh to initData and load-more to updateData, and then initData fetches page
 * 1. initData replaces the list and computes the page count mTotal, while updateData appends the
 * next page until mPage reaches mTotal. A pending row offers a connect action behind a 5-coin
 * confirmation; once the server confirms, that row's map is marked paid and redrawn with chat and
 * call buttons.
 */
package com.galromex.app.seller.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galromex.app.core.utils.PhoneUtils;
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
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

public class MakeActivity extends BaseActivity {

    @Bind(R.id.swref_make)
    RefreshLayout mRefreshLayout;
    @Bind(R.id.lv_make)
    ListView lvMake;

    /**
     * Holds one map per row as parsed from the server's datalist; the pay callback edits these
     * maps in place.
     */
    private QuickAdapter<Map<String, Object>> mapQuickAdapter;
    /**
     * Last page number requested: 1 after initData, raised before each load-more request and
     * lowered again if that request fails.
     */
    private int mPage;
    /**
     * Page count from the last initData response, total divided by rp and rounded up; it stays 0
     * until that response arrives, so updateData requests nothing before then.
     */
    private int mTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_activity_seller_bidding);
        setContentView(R.layout.activity_make);
        // setContentView must run before bind can find the views, and initView needs the bound
        // fields, so this order is required.
        ButterKnife.bind(this);

        // initView runs first because initData's callback writes into mapQuickAdapter.
        initView();
        initData();
    }

    private void initView() {
        mapQuickAdapter = new QuickAdapter<Map<String, Object>>(this, R.layout.view_item_bidd_info) {
            @Override
            public void convert(BaseAdapterHelper helper, Map<String, Object> bean) {
                // Both action panels start hidden and each branch shows only its own, otherwise a
                // recycled row view would keep the panel from the state it showed before.
                helper.setVisible(R.id.ll_bidd_get, false);
                helper.setVisible(R.id.ll_bidd_goto, false);
                helper.setOnClickListener(R.id.btn_bidd_chat, null); // a recycled row's chat user is not this row's
                helper.setOnClickListener(R.id.btn_bidd_call, null); // nor its phone number

                final String id = bean.get("id").toString();
                String name = "";
                // name is optional: a missing key leaves an empty string, and that value is also
                // what the chat screen receives as nickname.
                if (bean.containsKey("name")) {
                    name = bean.get("name").toString();
                } //客户姓名
                final String mobilephone = bean.get("mobilephone").toString();
                String bespeakDate = bean.get("bespeak_date").toString();
                // Only the String "1" counts as paid; any other value, or a missing key, takes the
                // pending branch.
                boolean payzt = "1".equals(bean.get("payzt"));
                helper.setText(R.id.tv_set_bidd_item_name, name);
                helper.setText(R.id.tv_set_bidd_item_phone, mobilephone);
                helper.setText(R.id.tv_set_bidd_item_date, bespeakDate);
                // The avatar is requested using the row's easemob_user_username and cropped to
                // 100x100; the default user image shows while it loads and on error.
                Picasso.with(MakeActivity.this).load("http://admin.shop.example/api/client/getheadimage.php?uuid=" + bean.get("easemob_user_username")).resize(100, 100).centerCrop().placeholder(R.drawable.bg_my_ui_user).error(R.drawable.bg_my_ui_user).into((CircleImageView) helper.getView(R.id.iv_user_logo));

                if (payzt) {
                    helper.setVisible(R.id.ll_bidd_goto, true);
                    helper.setText(R.id.tv_set_bidd_item_status, "对接成功");
                    helper.setTextColorRes(R.id.tv_set_bidd_item_status, R.color.green);

                    // Chat is wired only when the user name is present and non-empty; otherwise
                    // the listener stays null from the reset above.
                    if (bean.containsKey("easemob_user_username")) {
                        final String easemob_user_username = bean.get("easemob_user_username").toString();
                        if (!TextUtils.isEmpty(easemob_user_username)) {
                            final String nickName = name;
                            helper.setOnClickListener(R.id.btn_bidd_chat, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(MakeActivity.this, ChatActivity.class).putExtra("userId", easemob_user_username).putExtra("name_nick", nickName));
                                }
                            });
                        }
                    }
                    // Without a phone number the call button keeps the null listener set at the
                    // top of convert.
                    if (!TextUtils.isEmpty(mobilephone)) {
                        helper.setOnClickListener(R.id.btn_bidd_call, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PhoneUtils.callView(getBaseContext(), mobilephone);
                            }
                        });
                    }

                } else {
                    helper.setVisible(R.id.ll_bidd_get, true);
                    helper.setText(R.id.tv_set_bidd_item_status, "对接中");
                    helper.setTextColorRes(R.id.tv_set_bidd_item_status, R.color.red);
                    // The pay button only opens a confirmation dialog; only its positive button
                    // sends biddPay with this row's id, and cancel just closes it.
                    helper.setOnClickListener(R.id.btn_bidd_pay, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MakeActivity.this);
                            builder.setMessage("需要消费5个悦宅币进行对接？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    AppAPI.biddPay(new ApiListener(MakeActivity.this) {
                                        @Override
                                        public void onSuccess(Result result) {
                                            // The panels flip at once, and the map gets payzt "1"
                                            // plus the mobile number from the response, so the
                                            // redraw from notifyDataSetChanged takes the paid
                                            // branch and wires chat and call for this row.
                                            helper.setVisible(R.id.ll_bidd_get, false);
                                            helper.setVisible(R.id.ll_bidd_goto, true);
                                            bean.put("payzt", "1");
                                            bean.put("mobilephone", result.getResData().get("mobilephone").toString());
                                            notifyDataSetChanged();
                                        }
                                    }, id);
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.create().show();
                        }
                    });
                }
            }
        };
        lvMake.setAdapter(mapQuickAdapter);

        // Pull-to-refresh restarts at page 1, and the bottom load listener fetches the next page.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                updateData();
            }
        });
    }

    private void initData() {
        mPage = 1;
        AppAPI.getMakeList(new ApiListener(MakeActivity.this, mRefreshLayout) {
            @Override
            public void onSuccess(Result result) {
                // Example: total 23 and rp 10 give 2.3, which rounds up to mTotal 3; a total of 0
                // gives 0 pages, so load-more never sends a request.
                double total = Double.parseDouble(result.getResData().get("total").toString());
                double rp = Double.parseDouble(result.getResData().get("rp").toString());
                mTotal = (int) Math.ceil(total / rp);
                // datalist arrives as an untyped object, so it is written back to JSON and read
                // again as a list of string-keyed maps.
                String dataJson = new Gson().toJson(result.getResData().get("datalist"));
                List<Map<String, Object>> dataList = new Gson().fromJson(dataJson, new TypeToken<List<Map<String, Object>>>() {
                }.getType());
                // An empty first page switches the footer to its no-data text, and replaceAll
                // drops every row from earlier pages.
                mRefreshLayout.setTextMoreNoData(dataList.size() <= 0);
                mapQuickAdapter.replaceAll(dataList);
            }
        }, mPage);
    }

    private void updateData() {
        // Example: with mTotal 3, successive loads request pages 2 and 3; after that mPage is 3
        // and only the footer text is updated.
        if (mPage >= mTotal) {
            mRefreshLayout.setTextMoreByLoaded((mPage >= mTotal));
        } else {
            // mPage is advanced when the request is sent, not when it succeeds; a failure steps it
            // back.
            AppAPI.getMakeList(new ApiListener(MakeActivity.this, mRefreshLayout) {
                @Override
                public void onSuccess(Result result) {
                    String dataJson = new Gson().toJson(result.getResData().get("datalist"));
                    List<Map<String, Object>> dataList = new Gson().fromJson(dataJson, new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
                    mapQuickAdapter.addAll(dataList);
                    // mPage now names the page just appended, so the footer reports everything
                    // loaded as soon as that was the last page.
                    mRefreshLayout.setTextMoreByLoaded((mPage >= mTotal));
                }

                @Override
                public void onFailure(Result result) {
                    mPage--; // the failed page is asked for again by the next load
                    super.onFailure(result);
                }
            }, ++mPage);
        }
    }
}
