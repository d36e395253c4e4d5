/*
 * Lists the seller's grabbed orders page by page, each row showing its category, grab time, demand
 * text and how many users are still uncontacted. Pull-to-refresh and onRestart reload page 1
 * through initData, which replaces the list and sets the page count mTotal. Load-more goes through
 * updateData, which appends pages until mPage reaches mTotal. Tapping a row opens BiddInfoActivity
 * with that row's xlmc and uuid.
 */
package com.galromex.app.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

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

import java.util.List;
import java.util.Map;

public class OrdersActivity extends BaseActivity {
    @Bind(R.id.swref_bidd)
    RefreshLayout mRefreshLayout;
    @Bind(R.id.lv_bidd)
    ListView lvBidd;

    private QuickAdapter<Map<String, Object>> mapQuickAdapter;
    /**
     * Last page number requested: reset to 1 by initData, raised before each load-more request and
     * stepped back if that request fails.
     */
    private int mPage;
    /**
     * Page count from the last initData response; it is 0 until then, which keeps updateData from
     * requesting anything.
     */
    private int mTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_orders);
        // bind needs the views that setContentView has just inflated.
        ButterKnife.bind(this);
        setTitle("抢单管理");

        initView();
        initData();
    }

    private void initView() {
        mapQuickAdapter = new QuickAdapter<Map<String, Object>>(this, R.layout.view_item_orders) {
            @Override
            public void convert(BaseAdapterHelper helper, Map<String, Object> bean) {
                helper.setText(R.id.tv_orders_type, bean.get("xlmc").toString());
                helper.setText(R.id.tv_orders_time, "抢单时间：" + bean.get("offer_date").toString());
                // demandinfo is trimmed so that surrounding whitespace does not show in the row.
                helper.setText(R.id.tv_orders_info, bean.get("demandinfo").toString().trim());

                int yus = Integer.parseInt(bean.get("yus").toString());
                int cjs = Integer.parseInt(bean.get("cjs").toString());
                // Example: yus 5 and cjs 3 leave 2, shown as "2 users not contacted" on a red
                // frame; 0 or less, as when cjs exceeds yus, gives the green all-contacted label.
                int sys = yus - cjs;
                if (sys <= 0) {
                    helper.setText(R.id.tv_orders_bespoke, "所有用户已联系");
                    helper.setBackgroundRes(R.id.tv_orders_bespoke, R.drawable.style_frame_green);
                } else {
                    helper.setText(R.id.tv_orders_bespoke, sys + "位用户未联系");
                    helper.setBackgroundRes(R.id.tv_orders_bespoke, R.drawable.style_frame_red);
                }
            }
        };
        lvBidd.setAdapter(mapQuickAdapter);
        lvBidd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> bean = mapQuickAdapter.getItem(position);
                Intent intent = new Intent(OrdersActivity.this, BiddInfoActivity.class);
                intent.putExtra("xlmc", bean.get("xlmc").toString());
                // The detail screen receives this row's xlmc and uuid as extras.
                intent.putExtra("uuid", bean.get("uuid").toString());
                toActivity(intent);
            }
        });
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
        AppAPI.getBiddings(new ApiListener(OrdersActivity.this, mRefreshLayout) {
            @Override
            public void onSuccess(Result result) {
                double total = Double.parseDouble(result.getResData().get("total").toString());
                double rp = Double.parseDouble(result.getResData().get("rp").toString());
                // Example: total 45 and rp 20 give 2.25, which rounds up to mTotal 3.
                mTotal = (int) Math.ceil(total / rp);
                String dataJson = new Gson().toJson(result.getResData().get("datalist"));
                List<Map<String, Object>> dataList = new Gson().fromJson(dataJson, new TypeToken<List<Map<String, Object>>>(){}.getType());
                // An empty first page switches the footer to its no-data text, and replaceAll
                // discards rows from earlier pages.
                mRefreshLayout.setTextMoreNoData(dataList.size() <= 0);
                mapQuickAdapter.replaceAll(dataList);
            }
        }, "", mPage);
    }

    private void updateData() {
        // Once mPage reaches mTotal, only the footer text is updated and no request is sent.
        if (mPage >= mTotal) {
            mRefreshLayout.setTextMoreByLoaded((mPage >= mTotal));
        } else {
            // mPage is advanced when the request is sent, not when it succeeds; a failure steps it
            // back.
            AppAPI.getBiddings(new ApiListener(OrdersActivity.this, mRefreshLayout) {
                @Override
                public void onSuccess(Result result) {
                    String dataJson = new Gson().toJson(result.getResData().get("datalist"));
                    List<Map<String, Object>> dataList = new Gson().fromJson(dataJson, new TypeToken<List<Map<String, Object>>>(){}.getType());
                    mapQuickAdapter.addAll(dataList);
                    // mPage names the page just appended, so the footer shows everything loaded
                    // once that was the last page.
                    mRefreshLayout.setTextMoreByLoaded((mPage >= mTotal));
                }

                @Override
                public void onFailure(Result result) {
                    mPage--; // the failed page is asked for again by the next load
                    super.onFailure(result);
                }
            }, "", ++mPage);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart does not run on first launch, so this does not duplicate onCreate's load;
        // coming back to this screen refetches page 1 and replaces all rows loaded earlier.
        initData();
    }
}
