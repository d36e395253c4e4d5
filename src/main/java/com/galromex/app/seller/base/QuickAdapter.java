/*
 * Generic single-layout list adapter. getView gets a BaseAdapterHelper for the row, recycled when
 * possible, and passes it with the item to the subclass's convert. Items are held in an internal
 * ArrayList owned by the adapter. Each mutator changes that list and then calls
 * notifyDataSetChanged so the list redraws.
 */
package com.galromex.app.seller.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 通用Adapter，一个条目布局，convert中用BaseAdapterHelper填充条目
 *
 * @param <T> 条目数据类型
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final int mLayoutResId;
    protected final List<T> mData;

    public QuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    /**
     * The list is copied, so later changes go through this adapter only.
     */
    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        mContext = context;
        mLayoutResId = layoutResId;
        // A null list starts the adapter empty instead of failing.
        mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    /**
     * 填充一个条目
     */
    public abstract void convert(BaseAdapterHelper helper, T item);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position is passed so that a recycled helper reports the row it now shows.
        BaseAdapterHelper helper = BaseAdapterHelper.get(mContext, convertView, parent, mLayoutResId, position);
        convert(helper, getItem(position));
        return helper.getConvertView();
    }

    public void add(int location, T item) {
        mData.add(location, item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        // items must not be null; an empty list still triggers a redraw.
        mData.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 替换全部数据
     */
    public void replaceAll(List<T> items) {
        // Old rows are dropped before the new ones are added, so the list then holds exactly
        // items.
        mData.clear();
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        // Takes an index; an out-of-range index throws before any redraw is requested.
        mData.remove(index);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes only the first equal item. With no match, the list is unchanged but a redraw is
        // still requested.
        mData.remove(item);
        notifyDataSetChanged();
    }

    public void set(int index, T item) {
        mData.set(index, item);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
}
