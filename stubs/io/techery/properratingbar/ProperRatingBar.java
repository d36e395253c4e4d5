/*
 * Stand-in for the ProperRatingBar library (io.techery.properratingbar), which no package registry
 * serves. Here it is a row of 5 star ticks; setRating(n) highlights the first n of them.
 */
package io.techery.properratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 评分条：5 个星，选中的为橙色，其余为灰色
 */
public class ProperRatingBar extends LinearLayout {

    private static final int TOTAL_TICKS = 5;
    private static final int COLOR_ON = Color.parseColor("#FF9800");
    private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

    private int mRating;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TOTAL_TICKS; i++) {
            TextView tick = new TextView(context);
            tick.setText("★");
            tick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            addView(tick);
        }
        setRating(0);
    }

    /**
     * 显示 rating 个选中的星
     */
    public void setRating(int rating) {
        mRating = rating;
        for (int i = 0; i < TOTAL_TICKS; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? COLOR_ON : COLOR_OFF);
        }
    }

    public int getRating() {
        return mRating;
    }
}
