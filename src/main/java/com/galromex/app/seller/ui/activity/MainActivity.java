/*
 * The launch screen. A user who is not logged in is sent to WelcomeActivity and this screen is
 * finished. Otherwise it builds a two-page ViewPager, demand and more, with a text-view tab for
 * each page, and starts the push service. Swipes and tab clicks both end in selectTab, which marks
 * the tab, colours it and sets the title. refreshDemand lets another screen ask the demand page to
 * update.
 */
package com.galromex.app.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.galromex.app.core.utils.ActUtils;
import com.galromex.app.seller.AppContext;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.ui.fragment.DemandFragment;
import com.galromex.app.seller.ui.fragment.MoreFragment;

/**
 * 主界面：需求、更多两个标签页（启动页）
 */
public class MainActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TextView mTabDemand;
    private TextView mTabMore;

    /**
     * Created once in initView and returned by the adapter, so refreshDemand reaches the same
     * instance the pager uses.
     */
    private DemandFragment mDemandFragment;
    private MoreFragment mMoreFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 未登录时进入欢迎页
        if (!AppContext.getInstance().isLogin()) {
            startActivity(new Intent(this, WelcomeActivity.class));
            // Leaves the activity stack too, so ActUtils never hands out this finished screen.
            ActUtils.getInstance().finishActivity(this);
            // Returning here skips setContentView and initView, so on this path the views and
            // fragments stay null.
            return;
        }

        setContentView(R.layout.ui_main);
        // 主界面不显示返回键
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        initView();

        // 开启推送
        PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, "YOUR_PUSH_API_KEY");
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_main);
        mTabDemand = (TextView) findViewById(R.id.tv_main_tab_demand);
        mTabMore = (TextView) findViewById(R.id.tv_main_tab_more);

        mDemandFragment = new DemandFragment();
        mMoreFragment = new MoreFragment();
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the demand page; any other position gives the more page.
                return position == 0 ? mDemandFragment : mMoreFragment;
            }

            @Override
            public int getCount() {
                // A fixed two pages, matching the two tabs.
                return 2;
            }
        });
        // Swipes update the tabs; tab clicks call setCurrentItem, which also ends here, so both
        // paths share selectTab.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        mTabDemand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
        mTabMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
        // The initial tab state is set directly rather than through the page listener.
        selectTab(0);
    }

    /**
     * 标记当前标签（0 需求，1 更多），标题随之切换
     */
    private void selectTab(int position) {
        mTabDemand.setSelected(position == 0);
        mTabMore.setSelected(position == 1);
        // Orange marks the selected tab and gray the other; the colours are read from resources on
        // each call.
        int on = getResources().getColor(R.color.common_orange);
        int off = getResources().getColor(R.color.common_gray);
        mTabDemand.setTextColor(position == 0 ? on : off);
        mTabMore.setTextColor(position == 1 ? on : off);
        // The action bar title follows the selected tab.
        setTitle(position == 0 ? R.string.main_tab_demand : R.string.main_tab_more);
    }

    /**
     * 报价成功后更新需求单（DemandQuoteActivity 调用）
     */
    public void refreshDemand() {
        // Delegates to the demand page kept in mDemandFragment.
        mDemandFragment.updateQuote();
    }
}
