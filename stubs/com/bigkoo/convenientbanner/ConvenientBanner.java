/*
 * Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner), which no package registry
 * serves. Here it is a ViewPager of pages made by the caller's Holders, with a row of indicator dots
 * that follows the current page, and a timer that turns to the next page (wrapping around).
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：翻页、指示点、自动翻页
 */
public class ConvenientBanner<T> extends FrameLayout {

    /** 指示点的位置 */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final BannerViewPager mViewPager;
    private final LinearLayout mPointView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator<? extends Holder<T>> mHolderCreator;
    /** [普通, 选中] */
    private int[] mIndicatorIds;
    private final List<ImageView> mPoints = new ArrayList<>();

    private boolean mTurning;
    private long mAutoTurningTime;

    /** 自动翻到下一页，最后一页之后回到第一页 */
    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) {
                return;
            }
            int count = mDatas.size();
            if (count > 1) {
                // ConvenientBanner loops endlessly by default. This stub instead wraps by jumping
                // back to page 0, so the last-to-first turn scrolls back across every page, and
                // manual swipes stop at both ends.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            mHandler.postDelayed(this, mAutoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new BannerViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mPointView = new LinearLayout(context);
        mPointView.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(mPointView, lp);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
            }
        });
    }

    /**
     * 设置页面：每页由 holderCreator 创建的 Holder 显示 datas 中对应的数据
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        mViewPager.setAdapter(new BannerAdapter());
        if (mIndicatorIds != null) {
            setPageIndicator(mIndicatorIds);
        }
        return this;
    }

    /**
     * 设置指示点图片：[普通, 选中]，每页一个点
     */
    public ConvenientBanner<T> setPageIndicator(int[] page_indicatorId) {
        mIndicatorIds = page_indicatorId;
        mPointView.removeAllViews();
        mPoints.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(dp(5), 0, dp(5), 0);
            mPoints.add(point);
            mPointView.addView(point);
        }
        updatePoints(mViewPager.getCurrentItem());
        return this;
    }

    /**
     * 设置指示点的位置
     */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) mPointView.getLayoutParams();
        switch (align) {
            case ALIGN_PARENT_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case ALIGN_PARENT_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            default:
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }
        mPointView.setLayoutParams(lp);
        return this;
    }

    /**
     * 设置翻页动画
     */
    public ConvenientBanner<T> setPageTransformer(ViewPager.PageTransformer transformer) {
        mViewPager.setPageTransformer(true, transformer);
        return this;
    }

    /**
     * 显示或隐藏指示点
     */
    public void setPointViewVisible(boolean visible) {
        mPointView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否可以手动滑动翻页
     */
    public void setManualPageable(boolean manualPageable) {
        mViewPager.mManualPageable = manualPageable;
    }

    /**
     * 开始自动翻页，间隔 autoTurningTime 毫秒
     */
    public void startTurning(long autoTurningTime) {
        stopTurning();
        mAutoTurningTime = autoTurningTime;
        mTurning = true;
        // ConvenientBanner stops turning while a finger is down and resumes on release. This stub
        // keeps turning during touches.
        mHandler.postDelayed(mTurnTask, autoTurningTime);
    }

    /**
     * 停止自动翻页
     */
    public void stopTurning() {
        mTurning = false;
        mHandler.removeCallbacks(mTurnTask);
    }

    private void updatePoints(int position) {
        if (mIndicatorIds == null) {
            return;
        }
        for (int i = 0; i < mPoints.size(); i++) {
            mPoints.get(i).setImageResource(i == position ? mIndicatorIds[1] : mIndicatorIds[0]);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * 每页一个 Holder：createView 后 UpdateUI
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Holder<T> holder = mHolderCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), position, mDatas.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 不可手动翻页时忽略滑动
     */
    private static class BannerViewPager extends ViewPager {

        boolean mManualPageable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mManualPageable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mManualPageable && super.onTouchEvent(ev);
        }
    }
}
