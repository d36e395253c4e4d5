/*
 * Shows the user's coin balance and a paged history of coin changes, and starts recharges.
 * initData resets to page 1 and loads the balance, the page count and the first page.
 * Pull-to-refresh calls initData, and load-more calls updateData to append pages until mPage
 * reaches mTotal. Tapping the add row opens an amount picker. Confirming creates a recharge order
 * on the server and hands its orderid and the chosen amount to AppPay for WeChat payment, provided
 * the installed WeChat reports a high enough API level. saveechargesSuccess reports that order to
 * the server and reloads.
 */
package com.galromex.app.seller.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.AppPay;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.base.BaseAdapterHelper;
import com.galromex.app.seller.base.QuickAdapter;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;
import com.galromex.app.seller.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

/**
 * 悦宅币
 */
public class CoinActivity extends BaseActivity {

    @Bind(R.id.tv_set_coin_val)
    TextView tvSetCoinVal;
    @Bind(R.id.swref_coin)
    RefreshLayout mRefreshLayout;
    @Bind(R.id.lv_coin)
    ListView listView;
    private QuickAdapter<Map<String, String>> quickAdapter;
    /**
     * The 1-based number of the last page requested.
     */
    private int mPage;
    /**
     * The page count, computed in initData from the server's total and rp.
     */
    private int mTotal;
    private String curSelectJE;//当前选择的充值金额
    /**
     * The coin_val_end entry at the same index as curSelectJE. It goes to saverecharge, while
     * curSelectJE goes to AppPay.
     */
    private String curSelectEndJE;
    private IWXAPI msgApi;
    /**
     * Stays null until saverecharge succeeds; saveechargesSuccess does nothing while it is null.
     */
    public String orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_coin);
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_coin);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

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

        // Each row shows the reason, create_date and yuezhaibi strings of one history entry.
        quickAdapter = new QuickAdapter<Map<String, String>>(this, R.layout.view_item_coin) {
            @Override
            public void convert(BaseAdapterHelper helper, Map<String, String> bean) {
                helper.setText(R.id.tv_set_coin_item_val, bean.get("reason"));
                helper.setText(R.id.tv_set_coin_item_time, bean.get("create_date"));
                helper.setText(R.id.tv_set_coin_item_c, bean.get("yuezhaibi"));
            }
        };

        listView.setAdapter(quickAdapter);

        initData();
    }

    /**
     * 加载用户悦宅币数据
     */
    public void initData() {
        // Resetting to 1 lets load-more continue from page 2 after a refresh.
        mPage = 1;
        AppAPI.getYZB(new ApiListener(this, mRefreshLayout) {
            @Override
            public void onSuccess(Result result) {
                tvSetCoinVal.setText(result.getResData().get("yuezhaibi").toString());

                double total = Double.parseDouble(result.getResData().get("total").toString());
                double rp = Double.parseDouble(result.getResData().get("rp").toString());
                // Rounds up so a partial last page counts. For example, total 45 and rp 20 give
                // ceil(2.25) = 3 pages.
                mTotal = (int) Math.ceil(total / rp);
                String reslutjson = new Gson().toJson(result.getResData().get("datalist"));
                List<Map<String, String>> dataList = new Gson().fromJson(reslutjson, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                // An empty first page switches the footer to its no-data text.
                mRefreshLayout.setTextMoreNoData(dataList.size() <= 0);
                quickAdapter.replaceAll(dataList);
            }
        }, mPage);
    }

    /**
     * 加载更多
     */
    private void updateData() {
        // At the last page no request is made. The footer is just marked fully loaded, since the
        // condition passed here is true.
        if (mPage >= mTotal) {
            mRefreshLayout.setTextMoreByLoaded(mPage >= mTotal);
            return;
        }
        // mPage is advanced as the request goes out, so the check in onSuccess sees the page just
        // loaded; a failure steps it back.
        AppAPI.getYZB(new ApiListener(this, mRefreshLayout) {
            @Override
            public void onSuccess(Result result) {
                String reslutjson = new Gson().toJson(result.getResData().get("datalist"));
                List<Map<String, String>> dataList = new Gson().fromJson(reslutjson, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                quickAdapter.addAll(dataList);
                // For example, with mTotal 3, loading page 3 leaves mPage at 3, so the footer
                // shows that everything is loaded.
                mRefreshLayout.setTextMoreByLoaded(mPage >= mTotal);
            }

            @Override
            public void onFailure(Result result) {
                mPage--; // the failed page is asked for again by the next load
                super.onFailure(result);
            }
        }, ++mPage);
    }

    @OnClick(R.id.ll_coin_add)
    void addCoin(View view) {
        showJESelectView();
    }

    /**
     * 选择充值金额
     */
    private void showJESelectView() {
        // The three arrays are parallel: the index tapped in coin_show selects the entries at that
        // index in coin_val and coin_val_end.
        final CharSequence[] showItems = getResources().getTextArray(R.array.coin_show);
        final CharSequence[] valItems = getResources().getTextArray(R.array.coin_val);
        final CharSequence[] valEndItems = getResources().getTextArray(R.array.coin_val_end);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择充值面额（￥）");
        // Nothing is preselected (-1). The two amounts change only when an item is tapped.
        builder.setSingleChoiceItems(showItems, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                curSelectJE = valItems[which].toString();
                curSelectEndJE = valEndItems[which].toString();
            }
        });
        builder.setPositiveButton("确定", new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Payment goes ahead only when WeChat reports a supported API level at or above
                // this constant; otherwise a toast explains that only WeChat pay is offered.
                boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 570425345;
                if (isPaySupported) {
                    AppAPI.saverecharge(new ApiListener(CoinActivity.this, false) {
                        @Override
                        public void onSuccess(Result result) {
                            // orderid is stored before payment starts so saveechargesSuccess can
                            // later confirm this order.
                            orderid = result.getResData().get("orderid").toString();
                            AppPay.getWeiXinNo(CoinActivity.this, orderid, curSelectJE);
                        }
                    }, curSelectEndJE);
                } else {
                    showToast("目前只支持微信支付");
                }
            }
        });
        builder.setNegativeButton("取消", null);
        Dialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Tells the server the stored order was paid, then reloads the balance and first page on
     * success.
     */
    public void saveechargesSuccess() {
        if (orderid != null) {
            AppAPI.saverechargesuccess(new ApiListener(false,this) {
                @Override
                public void onSuccess(Result result) {
                    initData();
                }
            },orderid);
        }

    }
}
