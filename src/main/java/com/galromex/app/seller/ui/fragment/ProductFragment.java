/*
 * Lists products of one type, given as the first argument, in pages of string maps from the
 * server, with pull-to-refresh and load-more like the demand list. Page one is loaded from
 * onCreateView and again on every onResume; updateData appends later pages while mPage and mTotal
 * track the position. A long press on a row opens a dialog that either edits the product in
 * ProductInfoActivity or deletes it on the server and then from the adapter.
 */
package com.galromex.app.seller.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.galromex.app.seller.base.BaseAdapterHelper;
import com.galromex.app.seller.base.QuickAdapter;
import com.galromex.app.core.utils.CommonUtils;
import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.R;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;
import com.galromex.app.seller.ui.activity.ProductInfoActivity;
import com.galromex.app.seller.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * Use the {@link ProductFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProductFragment extends Fragment {
    /**
     * Argument keys: newInstance writes them and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Product type id, sent with every list request and passed as typeid when editing.
     */
    private String mParam1;
    private String mParam2;
    /**
     * A raw QuickAdapter whose items are maps of product fields; replaceAll, addAll and remove are
     * all applied to it.
     */
    private QuickAdapter mQuickAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * Reset to 1 by initData, raised before a load-more request and lowered if that request fails.
     */
    private int mPage = 1;
    /**
     * Page count from the last first-page response; 0 until one arrives.
     */
    private int mTotal;

    public ProductFragment() {
        // Required empty public constructor
    }

    /**
     * The values go into the arguments Bundle so they survive the system recreating the fragment
     * through the empty constructor.
     */
    public static ProductFragment newInstance(String param1, String param2) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both params stay null, and the list request then goes out with a null
        // type.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        // Found directly in the inflated view; initData, called at the end, needs mRefreshLayout
        // set first.
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.ref_product_list);
        ListView listView = (ListView)view.findViewById(R.id.list_product);
        // Each item is one product map with keys such as title, description, price and pic.
        mQuickAdapter = new QuickAdapter<Map<String,String>>(getContext(),R.layout.view_item_product) {
            @Override
            public void convert(final BaseAdapterHelper helper, Map<String, String> bean) {
                helper.setText(R.id.tv_product_title,bean.get("title"));
                helper.setText(R.id.tv_product_description,bean.get("description"));
                // The price is shown with a yen sign in front, e.g. "99" becomes "¥99".
                helper.setText(R.id.tv_product_price, "¥" + bean.get("price"));
                // pic holds comma-separated paths, and only the first is appended to the image
                // host: "/p/1.jpg,/p/2.jpg" loads host + "/p/1.jpg", with bg_demand shown until it
                // arrives.
                Picasso.with(getContext()).load("http://img.shop.example" + bean.get("pic").split(",")[0])
                        .placeholder(R.drawable.bg_demand).into((ImageView)helper.getView(R.id.iv_product_pic));
                // Set on every convert because rows are recycled; when pressed, the item is looked
                // up by the row's current position rather than taken from bean.
                helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        doProduct(getItem(helper.getPosition()));
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        };
        listView.setAdapter(mQuickAdapter);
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
        initData();
        return view;
    }

    /**
     * Passes the product's fields to ProductInfoActivity with isedit true and this fragment's type
     * id as typeid; pics carries the full comma-separated list.
     */
    private void editProduct(Map<String, String> item) {
        Intent intent = new Intent(getContext(),ProductInfoActivity.class);
        intent.putExtra("isedit", true);
        intent.putExtra("pics", item.get("pic"));
        intent.putExtra("typeid",mParam1);
        intent.putExtra("product_id",item.get("id"));
        intent.putExtra("title",item.get("title"));
        intent.putExtra("price",item.get("price"));
        intent.putExtra("description",item.get("description"));
        intent.putExtra("brand",item.get("brand"));
        intent.putExtra("model",item.get("model"));
        intent.putExtra("material",item.get("material"));
        intent.putExtra("producingarea",item.get("producingarea"));
        intent.putExtra("promise",item.get("promise"));
        startActivity(intent);
    }

    /**
     * Menu index 0 edits and 1 deletes; the row leaves the adapter only after the server reports
     * the delete as successful.
     */
    private void doProduct(final Map<String, String> item) {
        new AlertDialog.Builder(getContext())
                .setTitle("操作")
                .setItems(new String[]{"编辑", "删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                editProduct(item);
                                break;
                            case 1:
                                AppAPI.delProduct(new ApiListener(getContext()) {
                                    @Override
                                    public void onSuccess(Result result) {
                                        CommonUtils.showToast(getContext(),"删除成功");
                                        mQuickAdapter.remove(item);
                                    }
                                },item.get("id"));
                                break;
                        }

                    }
                })
                .show();
    }

    /**
     * Reloads page one every time the fragment resumes, so returning from the edit screen shows
     * current data; this runs in addition to the load in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // A refresh always restarts paging from page one.
        mPage = 1;
        AppAPI.getProductByType(new ApiListener(getContext(),mRefreshLayout){
            @Override
            public void onSuccess(Result result) {
                double total = Double.parseDouble(result.getResData().get("total").toString());
                double rp = Double.parseDouble(result.getResData().get("rp").toString());
                // The page count is rounded up: total 23 with rp 10 gives 2.3, so mTotal is 3.
                mTotal = (int) Math.ceil(total / rp);
                // datalist is turned back into JSON so Gson can parse it as a list of string maps.
                String json = new Gson().toJson(result.getResData().get("datalist"));
                List<Map<String,String>> dataList = new Gson().fromJson(json,new TypeToken<List<Map<String,String>>>(){}.getType());
                // An empty first page switches the footer to its no-data text.
                mRefreshLayout.setTextMoreNoData(dataList.size() <= 0);
                mQuickAdapter.replaceAll(dataList);
            }
        },mParam1, mPage);
    }

    private void updateData() {

        if (mPage >= mTotal) { //当前页 >= 总页数
            // No request is sent; the footer only shows that everything is loaded.
            mRefreshLayout.setTextMoreByLoaded(mPage >= mTotal);
        } else {
            // ++mPage is applied before the call, so onSuccess tests the fetched page against
            // mTotal; a failure steps it back.
            AppAPI.getProductByType(new ApiListener(getContext(), mRefreshLayout) {
                @Override
                public void onSuccess(Result result) {
                    String json = new Gson().toJson(result.getResData().get("datalist"));
                    List<Map<String,String>> mDemandList = new Gson().fromJson(json, new TypeToken<List<Map<String,String>>>() {
                    }.getType());
                    mQuickAdapter.addAll(mDemandList);
                    // Uses the already raised mPage: after fetching page 3 of 3, the footer shows
                    // that everything is loaded.
                    mRefreshLayout.setTextMoreByLoaded(mPage >= mTotal);
                }

                @Override
                public void onFailure(Result result) {
                    mPage--; // the failed page is asked for again by the next load
                    super.onFailure(result);
                }
            }, mParam1,++mPage);
        }
    }

}
