/*
 * Row holder for QuickAdapter. On the first bind it inflates the row layout and stores itself as
 * the row's tag. Later binds with a recycled view fetch it back from that tag and only update the
 * position. Child lookups by id are cached per row, and each setter returns the helper so calls
 * can be chained in convert.
 */
package com.galromex.app.seller.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.galromex.app.seller.network.VolleySingleton;

/**
 * Description: QuickAdapter的条目帮助类。One helper per row view, kept in the view's tag and reused
 * with it; the looked-up child views are cached.
 */
public class BaseAdapterHelper {

    private final Context mContext;
    private final View mConvertView;
    /**
     * Cache from view id to child view. A miss stores whatever findViewById returned, including
     * null.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    /**
     * 当前绑定的位置，条目复用时更新
     */
    private int mPosition;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        mContext = context;
        mPosition = position;
        // The parent supplies layout params, but the view is not attached, as an AdapterView
        // requires.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is how get finds the helper again when the view is recycled.
        mConvertView.setTag(this);
    }

    /**
     * 取得条目的helper：convertView为空时新建条目，否则复用它的helper
     */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A non-null convertView must have been made by this class. Otherwise the tag cast fails,
        // or a null tag causes a NullPointerException. With one layout per adapter this holds.
        if (convertView == null) {
            return new BaseAdapterHelper(context, parent, layoutId, position);
        }
        BaseAdapterHelper helper = (BaseAdapterHelper) convertView.getTag();
        helper.mPosition = position;
        return helper;
    }

    /**
     * 按id取子控件，类型由接收变量决定
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // E.g. the first setText on an id in a row calls findViewById, and later binds of that
        // recycled row hit the cache.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so if the id's real view type differs from the target type, a
        // ClassCastException is thrown at the caller's assignment.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public BaseAdapterHelper setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseAdapterHelper setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseAdapterHelper setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // The colour resource is resolved through ContextCompat against the context given at
        // creation.
        view.setTextColor(ContextCompat.getColor(mContext, textColorRes));
        return this;
    }

    public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * true 显示，false 隐藏（GONE）
     */
    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE also removes the view from layout, so the space it took is given up, unlike
        // INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 用Volley的NetworkImageView加载网络图片
     */
    public BaseAdapterHelper setNetworkImageUrl(int viewId, String url, Context context) {
        NetworkImageView view = getView(viewId);
        // The context only locates the shared VolleySingleton, whose image loader and 20-entry
        // memory cache serve every row.
        view.setImageUrl(url, VolleySingleton.getInstance(context).getImageLoader());
        return this;
    }
}
