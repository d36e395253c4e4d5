/*
 * Two static shortcuts: one shows a short toast with the given text, the other starts an activity
 * by class through an explicit intent from the given context.
 */
package com.galromex.app.core.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Description: 常用工具
 */
public class CommonUtils {

    /**
     * 显示短提示
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开Activity
     */
    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
