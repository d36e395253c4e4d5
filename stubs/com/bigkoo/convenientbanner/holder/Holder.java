/*
 * Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner), which no package registry
 * serves. Here it is one banner page: it makes the page's view and fills it with that page's data.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 一页的视图
 */
public interface Holder<T> {

    /** 创建这一页的视图 */
    View createView(Context context);

    /** 用 position 页的数据填充视图 */
    void UpdateUI(Context context, int position, T data);
}
