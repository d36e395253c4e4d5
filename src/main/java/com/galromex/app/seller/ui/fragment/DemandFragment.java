/*
 * Shows a paged list of demands from the server: pull-to-refresh reloads page one, and a load-more
 * gesture appends the next page. initData replaces the adapter's contents and derives mTotal, the
 * page count, from the response; updateData compares mPage with mTotal to decide whether another
 * page exists. Tapping a row opens DemandDetailActivity and records that row's position, which
 * updateQuote later uses to mark the row as bid on. Views are bound in onCreateView and unbound in
 * onDestroyView, and both callbacks check for the unbound state before touching them.
 */
package com.galromex.app.seller.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseAdapterHelper;
import com.galromex.app.seller.base.QuickAdapter;
import com.galromex.app.seller.bean.Demand;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;
import com.galromex.app.seller.ui.activity.DemandDetailActivity;
import com.galromex.app.seller.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Demand Fragment
 */
public class DemandFragment extends Fragment {

    @Bind(R.id.lv_demand)
    ListView lvDemand;
    @Bind(R.id.ref_demand_list)
    RefreshLayout mRefreshLayout;
    /**
     * Holds the displayed demands: replaceAll on refresh, addAll on load-more, and set from
     * updateQuote.
     */
    private QuickAdapter<Demand> mAdapter;
    /**
     * Last page requested; reset to 1 by initData, raised by updateData before its request and
     * lowered again if that request fails.
     */
    private int mPage = 1;
    /**
     * Page count from the last first-page response; it stays 0 until one arrives, so load-more
     * sends nothing before then.
     */
    private int mTotal;
    /**
     * Adapter position of the row last tapped; 0 until any row is tapped.
     */
    private int QuotePosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_demand, container, false);
        ButterKnife.bind(this, view);
        // initView must run before initData, because the request's callback writes into mAdapter,
        // which initView creates.
        initView();
        initData();
        return view;
    }

    /**
     * Rewrites the status of the row at QuotePosition to 已投标, and set() redraws that row so
     * setStyle gives it that status's color.
     */
    public void updateQuote(){
        Demand demand = mAdapter.getItem(QuotePosition);
        demand.setZt("已投标");
        mAdapter.set(QuotePosition, demand);
    }

    private void initView() {
        mAdapter = new QuickAdapter<Demand>(getActivity(), R.layout.view_item_demand) {
            @Override
            public void convert(final BaseAdapterHelper helper, final Demand bean) {
                setStyle(helper, bean);
                helper.setText(R.id.tv_demand_dlmc, bean.getDlmc());
                helper.setText(R.id.tv_demand_xlmc, bean.getXlmc());
                helper.setText(R.id.tv_demand_zt, bean.getZt());
                helper.setText(R.id.tv_demand_demandinfo, bean.getDemandinfo());
                // The mates count is followed by a fixed suffix, e.g. 3 becomes "3人结帮".
                helper.setText(R.id.tv_demand_mates, bean.getMates() + "人结帮");
                // The listener is attached again on every convert because rows are recycled; it
                // captures this row's bean and helper.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
                        intent.putExtra("uuid", bean.getUuid());
                        intent.putExtra("title", bean.getXlmc());
                        // Recorded before the detail screen starts, so updateQuote knows which row
                        // to change afterwards.
                        QuotePosition = helper.getPosition();
                        startActivity(intent);
                    }
                });
            }

            // Sets the category label's background from its value and the status text's color from
            // its value; a value outside the listed cases leaves the view's current styling as it
            // is.
            public void setStyle(BaseAdapterHelper helper, Demand demand) {
                TextView tv = helper.getView(R.id.tv_demand_dlmc);
                // Padding is read before setBackgroundResource because setting a background can
                // replace the view's padding with the drawable's; it is reapplied after the
                // switch.
                int paddingL = tv.getPaddingLeft();
                int paddingT = tv.getPaddingTop();
                int paddingR = tv.getPaddingRight();
                int paddingB = tv.getPaddingBottom();
                switch (demand.getDlmc()) {
                    case "服务":
                        tv.setBackgroundResource(R.drawable.style_frame_green);
                        break;
                    case "产品":
                        tv.setBackgroundResource(R.drawable.style_frame_yellow);
                        break;
                    case "装修公司":
                        tv.setBackgroundResource(R.drawable.style_frame_blue);
                        break;
                    case "同款":
                        tv.setBackgroundResource(R.drawable.style_frame_red);
                        break;
                }
                tv.setPadding(paddingL, paddingT, paddingR, paddingB);

                switch (demand.getZt()) {
                    case "已满标":
                        helper.setTextColor(R.id.tv_demand_zt, 0xFFBCBCBC);
                        break;
                    case "已结束":
                        helper.setTextColor(R.id.tv_demand_zt, 0xFFBCBCBC);
                        break;
                    case "进行中":
                        helper.setTextColorRes(R.id.tv_demand_zt, R.color.demand_red);
                        break;
                    case "已投标":
                        helper.setTextColor(R.id.tv_demand_zt, 0xFF4ABED0);
                        break;
                }

            }

        };
        lvDemand.setAdapter(mAdapter);
        // Pull-down reloads from page one and replaces the whole list.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Reaching the end of the list asks for the next page.
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                updateData();
            }
        });
    }

    private void initData() {
        // Resetting the page here keeps load-more numbering aligned with the fresh first page.
        mPage = 1;
        AppAPI.getDemandList(new ApiListener(getActivity(), mRefreshLayout) {
            @Override
            public void onSuccess(Result result) {
                if (mRefreshLayout == null) {
                    return; // the view was destroyed while the request ran
                }
                double total = Double.parseDouble(result.getResData().get("total").toString());
                double rp = Double.parseDouble(result.getResData().get("rp").toString());
                // The page count is rounded up: total 45 with rp 10 gives 4.5, so mTotal is 5,
                // while a total of exactly 40 gives 4.
                mTotal = (int) Math.ceil(total / rp);
                // The datalist value is serialized back to JSON and parsed with a TypeToken, so
                // Gson turns it into a List of Demand.
                String json = new Gson().toJson(result.getResData().get("datalist"));
                List<Demand> dataList = new Gson().fromJson(json, new TypeToken<List<Demand>>() {
                }.getType());
                // An empty first page switches the footer to its no-data text.
                mRefreshLayout.setTextMoreNoData(dataList.size() <= 0);
                mAdapter.replaceAll(dataList);
            }
        }, mPage);
    }

    private void updateData() {
        // At or past the last page no request is sent, and the footer only shows its all-loaded
        // state.
        if (mPage >= mTotal) {
            mRefreshLayout.setTextMoreByLoaded(mPage >= mTotal);
        } else {
            // ++mPage is applied before the request goes out, so onSuccess compares the page it
            // just fetched against mTotal; a failure steps it back.
            AppAPI.getDemandList(new ApiListener(getActivity(), mRefreshLayout) {
                @Override
                public void onSuccess(Result result) {
                    if (mRefreshLayout == null) {
                        return; // the view was destroyed while the request ran
                    }
                    String json = new Gson().toJson(result.getResData().get("datalist"));
                    List<Demand> mDemandList = new Gson().fromJson(json, new TypeToken<ArrayList<Demand>>() {
                    }.getType());
                    mAdapter.addAll(mDemandList);
                    // With mPage already raised, fetching page 5 of 5 turns the footer to its
                    // all-loaded state.
                    mRefreshLayout.setTextMoreByLoaded(mPage >= mTotal);
                }

                @Override
                public void onFailure(Result result) {
                    mPage--; // the failed page is asked for again by the next load
                    super.onFailure(result);
                }
            }, ++mPage);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls both bound views until the next onCreateView binds them again; an
        // answer that comes after that is dropped.
        ButterKnife.unbind(this);
    }

}
