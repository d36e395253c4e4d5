/*
 * Shows a countdown on a button: each tick disables it and shows the whole seconds left, and when
 * the timer ends it re-enables the button with a fixed retry label.
 */
package com.galromex.app.core.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class CodeCountDownTimer extends CountDownTimer {

    private Button mBtnCode;

    public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public CodeCountDownTimer(Button btnCode, long millisInFuture, long countDownInterval) {
        this(millisInFuture, countDownInterval);
        // Only this constructor sets the button, and onTick and onFinish both update that button.
        mBtnCode = btnCode;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mBtnCode.setClickable(false);
        // Integer division drops the remainder, so 59400 ms left shows as 59 followed by the
        // suffix character.
        mBtnCode.setText((millisUntilFinished / 1000) + "″");
    }

    @Override
    public void onFinish() {
        mBtnCode.setText("重新验证");
        mBtnCode.setClickable(true);
    }

}
