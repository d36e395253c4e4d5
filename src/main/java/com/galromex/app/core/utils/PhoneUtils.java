/*
 * Opens the system dialer with a number already filled in, using an ACTION_DIAL intent on a tel:
 * URI built from the given string.
 */
package com.galromex.app.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Description: 电话
 */
public class PhoneUtils {

    /**
     * 打开拨号界面并填入号码（不直接拨出，无需权限）。NEW_TASK lets a non-Activity context start
     * it.
     */
    public static void callView(Context context, String phone) {
        // The string is appended as it is, e.g. 123 becomes tel:123.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
