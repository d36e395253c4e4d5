package com.galromex.app.seller.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Description: 景深翻页效果。The page moving left slides away as usual; the page coming from the
 * right stays in place, fading in and growing from MIN_SCALE, so it seems to rise from behind.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) {
            // 已完全移出左侧
            view.setAlpha(0);
        } else if (position <= 0) {
            // 向左移动的页面：普通滑动
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            // 右侧进入的页面：抵消滑动，淡入并放大
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // 已完全移出右侧
            view.setAlpha(0);
        }
    }
}
