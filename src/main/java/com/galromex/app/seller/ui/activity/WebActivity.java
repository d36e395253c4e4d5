/*
 * Shows the page named by the url extra in a WebView with JavaScript turned on, titled by the
 * title extra or by 浏览器 when that is empty. The toolbar home button and the hardware back key both
 * step back through the page history first. They close the activity through ActUtils only when
 * there is no history left.
 */
package com.galromex.app.seller.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;

import com.galromex.app.core.utils.ActUtils;
import com.galromex.app.core.utils.LogUtils;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;

/**
 * 公共浏览器：
 * 接收String类型字段url作为网页地址
 * 接受String类型字段title作为标题(可无)，不传的话默认显示【浏览器】作为标题
 */
public class WebActivity extends BaseActivity {

    private WebView mWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_web);

        String title = getStringExtra("title");
        if (TextUtils.isEmpty(title)) title = "浏览器";
        setTitle(title);

        mWeb = (WebView) findViewById(R.id.wb_Common);
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.loadUrl(getStringExtra("url"));
        LogUtils.d(mWeb.getUrl());
    }

    /**
     * 开启顶部返回键(toolbar的左上角)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resume = false;
        if (item.getItemId() == android.R.id.home) {
            if (mWeb.canGoBack()) {
                mWeb.goBack();
            } else {
                ActUtils.getInstance().finishActivity(this);
            }
            // Home is reported as handled in both branches, so the base class never acts on it.
            resume = true;
        } else {
            resume = super.onOptionsItemSelected(item);
        }

        return resume;
    }

    /**
     * 开启系统自带返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWeb.canGoBack()) {
                mWeb.goBack();
                return true;
            } else {
                // After finishing, control falls through to super.onKeyDown, so the default back
                // handling also runs.
                ActUtils.getInstance().finishActivity(this);
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
