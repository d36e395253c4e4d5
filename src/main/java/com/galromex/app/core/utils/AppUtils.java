/*
 * Reads this app's own package info from the package manager and exposes its version code and
 * version name. When the lookup fails, the getters fall back to 0 and an empty string.
 */
package com.galromex.app.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Description: 应用信息
 */
public class AppUtils {

    /**
     * 版本号(versionCode)，取不到时为0
     */
    @SuppressWarnings("deprecation")
    public static int getVerCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 版本名(versionName)，取不到时为空串
     */
    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Looks up the app's own package with no extra flags. A NameNotFoundException is printed and
     * turned into null, which both getters map to their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
