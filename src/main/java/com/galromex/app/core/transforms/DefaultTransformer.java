/*
 * Ignores the scroll position and sets every page to full opacity, zero translation and unit
 * scale, so pages move as the pager's plain slide.
 */
package com.galromex.app.core.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Description: 默认翻页效果（普通滑动），清除其它效果留下的透明度、位移和缩放
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScaleX(1);
        view.setScaleY(1);
    }
}
