/*
 * Loads product categories from the server and builds one clickable tab and one ProductFragment
 * page per category. mTypeList, mTabViews and the pager positions share indexes: entry i is tab i
 * and page i. selectTab keeps the tab marking in step with swipes and clicks. The add menu item
 * opens ProductInfoActivity for the category of the current page.
 */
package com.galromex.app.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;
import com.galromex.app.seller.ui.fragment.ProductFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 产品管理：每个产品分类一页
 */
public class ProductActivity extends BaseActivity {

    private LinearLayout mLlTab;
    private ViewPager mViewPager;

    //分类（id、name）
    private List<Map<String, String>> mTypeList = new ArrayList<>();
    /**
     * Index i is the tab for category i and page i; selectTab relies on that match.
     */
    private List<TextView> mTabViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_product);
        setTitle(R.string.title_activity_product);

        mLlTab = (LinearLayout) findViewById(R.id.ll_product_tab);
        mViewPager = (ViewPager) findViewById(R.id.vp_product);
        // Registered before any adapter exists, so every later swipe updates the tabs.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        initData();
    }

    /**
     * 获取产品分类，每个分类一个 ProductFragment
     */
    private void initData() {
        AppAPI.getProductType(new ApiListener(this) {
            @Override
            public void onSuccess(Result result) {
                // The "datalist" value is serialised and re-parsed with a TypeToken into a list of
                // string maps; later code reads each map's "id" and "name".
                String json = new Gson().toJson(result.getResData().get("datalist"));
                List<Map<String, String>> dataList = new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                // Until this response arrives the list is empty, so the add menu only shows a
                // toast.
                mTypeList = dataList;
                initTab();
            }
        });
    }

    private void initTab() {
        // Old tabs are removed first, so a second load does not duplicate them.
        mLlTab.removeAllViews();
        mTabViews.clear();
        for (int i = 0; i < mTypeList.size(); i++) {
            TextView tv = new TextView(this);
            tv.setText(mTypeList.get(i).get("name"));
            tv.setTextSize(16);
            // Padding is in raw pixels, not dp.
            tv.setPadding(30, 20, 30, 20);
            // A final copy of the index for the click listener.
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mLlTab.addView(tv);
            mTabViews.add(tv);
        }

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // param1 is the type id the fragment lists, param2 its name.
                Map<String, String> type = mTypeList.get(position);
                return ProductFragment.newInstance(type.get("id"), type.get("name"));
            }

            @Override
            public int getCount() {
                // The page count follows the category list; an empty list gives no pages.
                return mTypeList.size();
            }
        });
        // Marks the first tab; with no categories the loop in selectTab does nothing.
        selectTab(0);
    }

    /**
     * 标记当前分类
     */
    private void selectTab(int position) {
        int on = getResources().getColor(R.color.common_orange);
        int off = getResources().getColor(R.color.common_gray);
        for (int i = 0; i < mTabViews.size(); i++) {
            // Exactly the tab at position is selected and coloured orange; all others turn gray.
            mTabViews.get(i).setSelected(i == position);
            mTabViews.get(i).setTextColor(i == position ? on : off);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product, menu);
        return true;
    }

    /**
     * 添加：在当前分类下新增产品
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_product_add) {
            // Guards against indexing an empty list below.
            if (mTypeList.size() <= 0) {
                showToast("暂无产品分类");
            } else {
                Intent intent = new Intent(this, ProductInfoActivity.class);
                // isedit false opens the product screen in add mode.
                intent.putExtra("isedit", false);
                // getCurrentItem indexes mTypeList directly, relying on the shared ordering.
                intent.putExtra("typeid", mTypeList.get(mViewPager.getCurrentItem()).get("id"));
                toActivity(intent);
            }
            // Returning true consumes the item, so the superclass never sees it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
