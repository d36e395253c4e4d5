/*
 * Paged list of biddings. onCreate sets up the adapter and the refresh listeners, then loads page
 * one. initData replaces the list with page one for the current mAction filter and works out
 * mTotal, the page count. updateData appends the next page until mPage reaches mTotal. The radio
 * buttons, pull-to-refresh and every return to the screen (onRestart) all go through initData.
 * Tapping a row opens BiddInfoActivity.
 */
package com.galromex.app.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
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
import com.galromex.app.seller.network.api.ApiHttpClient;
import com.galromex.app.seller.network.api.ApiListener;
import com.galromex.app.seller.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class BiddActivity extends BaseActivity {

    @Bind(R.id.swref_bidd)
    RefreshLayout mRefreshLayout;
    @Bind(R.id.lv_bidd)
    ListView lvBidd;

    /**
     * Holds the rows shown in lvBidd. initData replaces its contents and updateData appends to
     * them.
     */
    private QuickAdapter<Map<String,Object>> mapQuickAdapter;

    /**
     * The last page that was requested. It starts at 1 in initData.
     */
    private int mPage;
    /**
     * The page count from the last initData response. updateData stops loading once mPage reaches
     * it.
     */
    private int mTotal;

    /**
     * "" for the first radio button and "N" for the second. It is sent as the filter argument of
     * every getBiddings call.
     */
    private String mAction="";

    /**
     * Changing the filter always reloads from page one, so rows from the two filters never mix.
     */
    @OnClick({R.id.rb_bidd_a,R.id.rb_bidd_b})
    void onRadioClick(View v){
        switch (v.getId()){
            case R.id.rb_bidd_a:
                mAction="";
                break;
            case R.id.rb_bidd_b:
                mAction="N";
                break;
        }
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_bidd);
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_bidding);

        /**初始化ListView*/
        initView();
        /**下拉刷新,加载数据*/
        initData();
    }

    private void initView() {
        mapQuickAdapter = new QuickAdapter<Map<String, Object>>(this, R.layout.view_item_bidd) {
            @Override
            public void convert(BaseAdapterHelper helper, final Map<String, Object> bean) {
                /**图片*/
                helper.setNetworkImageUrl(R.id.nimv_bidd, "http://admin.shop-portal.example"+ bean.get("pic").toString(), BiddActivity.this);
                helper.setText(R.id.tv_bidd_type, bean.get("xlmc").toString());

                TextView tvStatus=helper.getView(R.id.tv_bidd_status);
                // Only the exact value "进行中" (in progress) is shown in red. Any other value is
                // shown as "已结束" (ended) in grey.
                switch (bean.get("zt").toString()){
                    case "进行中":
                        tvStatus.setText("进行中");
                        tvStatus.setTextColor(0xFFE1575E);
                        break;
                    default:
                        tvStatus.setText("已结束");
                        tvStatus.setTextColor(0xFFBCBCBC);
                }

                helper.setText(R.id.tv_bidd_time,"创建时间："+bean.get("create_date").toString());
                helper.setText(R.id.tv_bidd_bespoke,"预约"+bean.get("yus").toString());
                helper.setText(R.id.tv_bidd_deal,"成交"+bean.get("cjs").toString());

                /**监听Item*/
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(BiddActivity.this,BiddInfoActivity.class);
                        intent.putExtra("xlmc",bean.get("xlmc").toString());
                        intent.putExtra("uuid",bean.get("uuid").toString());
                        toActivity(intent);
                    }
                });
            }
        };
        lvBidd.setAdapter(mapQuickAdapter);
        /**下拉刷新*/
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        /**设置底部刷新*/
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                updateData();
            }
        });
    }

    private void initData() {
        // The page counter is reset before the request, so updateData counts from 1 again. A
        // load-more still on its way is dropped, so its rows never join the new list.
        ApiHttpClient.cancelAll(this);
        mPage = 1;
        ApiListener listener = new ApiListener(this, mRefreshLayout) {
            @Override
            public void onSuccess(Result result) {
                // The page count is total divided by rp, rounded up. For example, total 45 and rp
                // 20 give 2.25, which becomes 3 pages.
                double de = Double.parseDouble(result.getResData().get("total").toString());
                double dd = Double.parseDouble( result.getResData().get("rp").toString());
                mTotal = (int) Math.ceil(de / dd);

                // datalist is turned into JSON and parsed again, which gives it the type List of
                // Map.
                String json = new Gson().toJson(result.getResData().get("datalist"));
                List<Map<String, Object>> list = new Gson().fromJson(json, new TypeToken<List<Map<String, Object>>>() {
                }.getType());

                /**控制加载更多的布局为不可见*/
                mRefreshLayout.setTextMoreNoData(list.size()<= 0);
                /**为Listview添加子项数据*/
                mapQuickAdapter.replaceAll(list);
            }
        };
        AppAPI.getBiddings(listener,mAction, mPage);
    }

    private void updateData() {
        // No request is sent once the last page is in. For example, with mTotal 3, after pages 1,
        // 2 and 3 this branch only sets the loaded text.
        if (mPage >= mTotal) {
            mRefreshLayout.setTextMoreByLoaded(mPage >= mTotal);
        }else{
            ApiListener listener = new ApiListener(this, mRefreshLayout) {
                @Override
                public void onSuccess(Result result) {
                    String json = new Gson().toJson(result.getResData().get("datalist"));
                    List<Map<String, Object>> list = new Gson().fromJson(json, new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
                    /**为Listview添加子项数据*/
                    mapQuickAdapter.addAll(list);
                    // After page 3 of 3 this is true, which sets the loaded text on the layout.
                    mRefreshLayout.setTextMoreByLoaded(mPage >= mTotal);
                }

                @Override
                public void onFailure(Result result) {
                    mPage--; // the failed page is asked for again by the next load
                    super.onFailure(result);
                }
            };
            // mPage is advanced before the request is sent; a failure steps it back.
            AppAPI.getBiddings(listener,mAction, ++mPage);
        }
    }

    /**
     * Returning to this screen, for example from BiddInfoActivity, reloads page one, so edits made
     * there show up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }
}
