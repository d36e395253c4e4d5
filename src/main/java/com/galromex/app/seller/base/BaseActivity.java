/*
 * Base class for the seller screens. Each screen registers itself in ActUtils on create, leaves on
 * destroy, and finishes through ActUtils.finishActivity on back. The toolbar home button is routed
 * into onKeyDown, so a subclass that overrides back handling covers both buttons. It also adds
 * helpers for starting activities, showing toasts and reading intent extras.
 */
package com.galromex.app.seller.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.galromex.app.core.utils.ActUtils;
import com.galromex.app.core.utils.CommonUtils;

/**
 * Description: Activity基类。加入ActUtils栈，标题栏显示返回键
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActUtils.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The entry is removed before super.onDestroy, so the stack does not hold an activity past
        // its destroy callback.
        ActUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 设置布局，并开启标题栏返回键
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // A subclass (AuthActivity on its first visit) can still hide it after this call.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * 标题栏返回键与系统返回键相同：交给onKeyDown，子类对返回的处理（如首次认证时屏蔽返回）同样生效
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A synthetic ACTION_DOWN event is built so that it passes the action check in
            // onKeyDown.
            onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 返回键：通过ActUtils结束本页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action is handled. Returning true consumes the key, so the back press goes
        // only through ActUtils.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActUtils.getInstance().finishActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    public void toActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showToast(String msg) {
        CommonUtils.showToast(this, msg);
    }

    public void showToast(int resId) {
        // The string resource is resolved with getString before the toast is shown.
        CommonUtils.showToast(this, getString(resId));
    }

    public String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    /**
     * 未传时为false
     */
    public boolean getBooleanExtra(String key) {
        return getIntent().getBooleanExtra(key, false);
    }
}
