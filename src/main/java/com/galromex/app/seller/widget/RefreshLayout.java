package com.galromex.app.seller.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Description: 下拉刷新、上拉加载更多。Holds a ListView; when its last row comes into view, the
 * OnLoadListener loads the next page, and a footer row tells whether more is coming.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    private static final String TEXT_LOADING = "加载中...";
    private static final String TEXT_NO_MORE = "没有更多数据了";

    private ListView mListView;
    private TextView mFooterView;
    private OnLoadListener mOnLoadListener;
    /**
     * 正在加载更多
     */
    private boolean mLoading;
    /**
     * 没有更多数据（空列表或已是最后一页），不再加载
     */
    private boolean mNoMore;
    /**
     * True while this layout lays out its list. The list reports a scroll on every layout; those
     * reports count only when the list is scrolled away from its top, so a short list that fits
     * the screen does not load page after page by itself.
     */
    private boolean mInLayout;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findListView();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mInLayout = true;
        try {
            super.onLayout(changed, left, top, right, bottom);
        } finally {
            mInLayout = false;
        }
        findListView();
    }

    /**
     * 找到第一个ListView子控件，加上底部提示并监听滚动
     */
    private void findListView() {
        if (mListView != null) {
            return;
        }
        mListView = findListView(this);
        if (mListView == null) {
            return;
        }
        mFooterView = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        mFooterView.setPadding(padding, padding, padding, padding);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterView.setTextColor(0xFF999999);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateFooter();
        // Not selectable: a tap on the footer reaches no item listener.
        mListView.addFooterView(mFooterView, null, false);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A drag on a list too short to scroll still reaches its end.
                if (scrollState != SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && (!mInLayout || firstVisibleItem > 0)) {
                    loadMore();
                }
            }
        });
    }

    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView listView = findListView((ViewGroup) child);
                if (listView != null) {
                    return listView;
                }
            }
        }
        return null;
    }

    /**
     * 到底部时加载更多：不在刷新、不在加载、还有数据，且列表已有数据
     */
    private void loadMore() {
        if (mOnLoadListener == null || mLoading || mNoMore || isRefreshing() || !hasItems()) {
            return;
        }
        // Set first: onLoad may end the load at once through setTextMoreByLoaded.
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    private boolean hasItems() {
        ListAdapter adapter = mListView.getAdapter();
        return adapter != null
                && adapter.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount() > 0;
    }

    private void updateFooter() {
        if (mFooterView != null) {
            mFooterView.setText(mNoMore ? TEXT_NO_MORE : TEXT_LOADING);
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    /**
     * 设置是否正在加载更多（接口返回时置为false）
     */
    public void setLoading(boolean loading) {
        mLoading = loading;
        updateFooter();
    }

    /**
     * 第一页返回后调用：true 表示没有数据，底部显示"没有更多数据了"；false 时恢复加载更多
     */
    public void setTextMoreNoData(boolean noData) {
        mLoading = false;
        mNoMore = noData;
        updateFooter();
    }

    /**
     * 加载更多后调用：true 表示已加载到最后一页，底部显示"没有更多数据了"；false 时显示"加载中..."，可继续加载
     */
    public void setTextMoreByLoaded(boolean loaded) {
        mLoading = false;
        mNoMore = loaded;
        updateFooter();
    }

    /**
     * 加载更多监听
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
