/*
 * Shows the seller's records in one list, in one of three modes: demands, shop ranking or cards.
 * Three radio buttons choose the mode. initData fetches page 1 and replaces the list. In demand
 * mode it also fills a total count and a per-category table. updateData fetches the next page and
 * appends it, using mPage and the page count mTotal that initData computed. One adapter serves all
 * modes. It reads the current recordType at bind time, so each mode change clears the adapter
 * before reloading.
 */
package com.galromex.app.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecordActivity extends BaseActivity {

    @Bind(R.id.ref_record)
    RefreshLayout mRefreshLayout;
    @Bind(R.id.lv_record)
    ListView lvRecord;
    @Bind(R.id.tv_set_record_counts)
    TextView tvSetRecordCounts;
    @Bind(R.id.tbl_record)
    TableLayout tblRecord;

    /**
     * The mode is read both when rows are bound and when responses are parsed. A change of mode
     * reloads through initData, which drops the answer still due for the mode before.
     */
    private RecordType recordType = RecordType.DEMAND;
    /**
     * Single adapter reused across modes, and its rows are laid out by the current recordType. It
     * is created in initView, so onRBClick and the refresh callbacks assume initView has run.
     */
    private QuickAdapter<Map<String, String>> mapQuickAdapter;
    //加载控制
    private int mPage;
    /**
     * Page count from the last initData response. It stays at 1 when the response has no "total",
     * which makes updateData treat page 1 as the last page.
     */
    private int mTotal;

    /**
     * Sets the mode from the clicked button; an unknown id keeps the current mode. The adapter is
     * cleared before initData so old rows are not rebound with the new mode's keys while the
     * request is pending.
     */
    @OnClick({R.id.rb_record_a, R.id.rb_record_c, R.id.rb_record_b})
    void onRBClick(View v) {
        switch (v.getId()) {
            case R.id.rb_record_a:
                recordType = RecordType.DEMAND;
                break;
            case R.id.rb_record_b:
                recordType = RecordType.RANK;
                break;
            case R.id.rb_record_c:
                recordType = RecordType.CARD;
                break;
            default:
                break;
        }
        mapQuickAdapter.clear();
        initData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_record);
        // Binding must come before initView, which uses lvRecord and mRefreshLayout.
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_record);
        initView();
        initData();
    }

    private void initView() {
        // convert runs for every row, including recycled row views, so each branch sets every view
        // it uses.
        mapQuickAdapter = new QuickAdapter<Map<String, String>>(this, R.layout.view_item_record) {
            @Override
            public void convert(BaseAdapterHelper helper, final Map<String, String> bean) {
                // A recycled view may still carry the demand click listener. Clearing it first
                // keeps rank and card rows from opening a demand page.
                helper.getConvertView().setOnClickListener(null);
                // Rank mode uses its own block in the row layout; the other two modes share the
                // info block and differ only in the keys they read.
                if (recordType == RecordType.RANK) {
                    helper.setVisible(R.id.ll_record_ranking, true);
                    helper.setVisible(R.id.ll_record_info, false);
                } else {
                    helper.setVisible(R.id.ll_record_info, true);
                    helper.setVisible(R.id.ll_record_ranking, false);
                }
                switch (recordType) {
                    case DEMAND:
                        //累计需求
                        helper.setText(R.id.tv_record_mine_flmc, bean.get("flmc"));
                        helper.setText(R.id.tv_record_mine_name, bean.get("name"));
                        helper.setText(R.id.tv_record_mine_date, bean.get("finish_date"));
                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(RecordActivity.this, WebActivity.class);
                                intent.putExtra("url", "http://admin.shop.example" + bean.get("demandurl"));
                                intent.putExtra("title", "需求明细");
                                startActivity(intent);
                            }
                        });
                        break;
                    case RANK:
                        helper.setNetworkImageUrl(R.id.nimv_record_ranking_logo, "http://admin.shop.example" + bean.get("logo"), RecordActivity.this);
                        helper.setText(R.id.tv_record_ranking_shopname, bean.get("shopname"));
                        helper.setText(R.id.tv_record_ranking_jls, "成交量:" + bean.get("jls"));
                        // Rank shown is list position plus one, so position 0 shows "1". Positions
                        // 0 to 2 (ranks 1 to 3) are orange and the rest grey.
                        helper.setText(R.id.tv_record_rank, (helper.getPosition() + 1) + "");
                        if (helper.getPosition() < 3) {
                            helper.setTextColorRes(R.id.tv_record_rank, R.color.common_orange);
                        } else {
                            helper.setTextColorRes(R.id.tv_record_rank, R.color.dimgrey);
                        }
                        break;
                    case CARD:
                        //累计名片
                        helper.setText(R.id.tv_record_mine_flmc, bean.get("card_title"));
                        helper.setText(R.id.tv_record_mine_name, bean.get("client_name"));
                        helper.setText(R.id.tv_record_mine_date, bean.get("finish_date"));
                        break;
                    default:
                        break;
                }

            }
        };
        lvRecord.setAdapter(mapQuickAdapter);

        // Pull-down reloads from page 1; reaching the bottom asks updateData for the next page.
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

    /**
     * Shared by onCreate, mode changes and pull-to-refresh. The listener is given mRefreshLayout,
     * and the page number is passed after mPage has been reset.
     */
    private void initData() {
        // A refresh always starts again from page 1. A request of the mode before, still on its
        // way, is dropped, so its answer is never read with this mode's keys.
        ApiHttpClient.cancelAll(this);
        mPage = 1;
        AppAPI.getRecords(new ApiListener(this, mRefreshLayout) {
            @Override
            public void onSuccess(Result result) {
                Map<String, Object> resMap = result.getResData();
                // Page count is total divided by the page size "rp", rounded up. For example,
                // total 45 with rp 20 gives ceil(2.25) = 3.
                if (resMap.containsKey("total")) {
                    double rp = Double.parseDouble(resMap.get("total").toString());
                    double rps = Double.parseDouble(resMap.get("rp").toString());
                    mTotal = (int) Math.ceil(rp / rps);
                } else {
                    mTotal = 1;
                }
                // Stays empty if the mode matches no case, so the list is cleared and the no-data
                // state is shown.
                List<Map<String, String>> maps = new ArrayList<>();

                switch (recordType) {
                    case DEMAND:
                        // The response value is serialised back to JSON and then parsed again, so
                        // it can be read as a list of string maps.
                        String mineJson = new Gson().toJson(resMap.get("mine"));
                        maps = new Gson().fromJson(mineJson, new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                        // Count and table exist only in demand mode. The other modes leave
                        // whatever the last demand load put there.
                        tvSetRecordCounts.setText(resMap.get("zjs").toString());
                        //分类成交明细
                        String mxJson = new Gson().toJson(resMap.get("flmx"));
                        // Emptied before rebuilding so repeated refreshes don't stack duplicate
                        // rows.
                        tblRecord.removeAllViews();
                        List<Map<String, String>> flmxMaps = new Gson().fromJson(mxJson, new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                        LayoutInflater inflater = LayoutInflater.from(RecordActivity.this);
                        int count = flmxMaps.size();
                        for (int i = 0; i < count; i++) {
                            TableRow tableRow = (TableRow) inflater.inflate(R.layout.view_record_flmx, null);
                            ((TextView) tableRow.findViewById(R.id.tv_record_flmx_name)).setText(flmxMaps.get(i).get("flmc"));
                            ((TextView) tableRow.findViewById(R.id.tv_record_flmx_jls)).setText(flmxMaps.get(i).get("jls"));
                            tblRecord.addView(tableRow);
                            // A separator row goes only between category rows. Three categories
                            // give row, line, row, line, row: five children.
                            if (i < count - 1) {
                                TableRow lineRow = new TableRow(RecordActivity.this, null);
                                lineRow.addView(inflater.inflate(R.layout.view_line, null));
                                tblRecord.addView(lineRow);
                            }
                        }
                        break;
                    case RANK:
                        String rankingJson = new Gson().toJson(resMap.get("datalist"));
                        maps = new Gson().fromJson(rankingJson, new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                        break;
                    case CARD:
                        String cardJson = new Gson().toJson(resMap.get("datalist"));
                        maps = new Gson().fromJson(cardJson, new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                        break;
                    default:
                        break;
                }
                // The no-data state is decided by page 1 alone.
                mRefreshLayout.setTextMoreNoData(maps.size() <= 0);
                mapQuickAdapter.replaceAll(maps);
            }
        }, recordType, mPage);
    }

    /**
     * Appends the next page. No request is sent once mPage has reached mTotal; the layout is only
     * told that everything is loaded.
     */
    private void updateData() {
        // With mTotal 3, loads ask for pages 2 and 3. After that, mPage 3 >= 3 and the else branch
        // is skipped.
        if (mPage >= mTotal) {
            //最后一页，加载时直接提示
            mRefreshLayout.setTextMoreByLoaded(mPage >= mTotal);
        } else {
            // The page argument is ++mPage, so mPage already holds the requested page before the
            // answer arrives. That is why onSuccess compares mPage with mTotal and onFailure steps
            // it back.
            AppAPI.getRecords(new ApiListener(this, mRefreshLayout) {
                @Override
                public void onSuccess(Result result) {
                    // Demand pages list their rows under "mine"; rank and card pages use
                    // "datalist", as in initData.
                    String json = new Gson().toJson(result.getResData().get(recordType == RecordType.DEMAND ? "mine" : "datalist"));
                    List<Map<String, String>> maps = new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                    mapQuickAdapter.addAll(maps);
                    //加载完成判断
                    mRefreshLayout.setTextMoreByLoaded(mPage >= mTotal);
                }

                @Override
                public void onFailure(Result result) {
                    mPage--; // the failed page is asked for again by the next load
                    super.onFailure(result);
                }
            }, recordType, ++mPage);
        }
    }

    /**
     * Selects which request initData and updateData send, which response keys they read and how
     * convert lays out a row.
     */
    public enum RecordType {DEMAND, RANK, CARD}
}
