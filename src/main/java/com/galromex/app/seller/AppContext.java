/*
 * Application subclass that holds a static reference to itself and keeps the logged-in seller. The
 * user is cached in a field, and getLoginUser reloads it from preferences whenever that field is
 * empty. Token and login checks both read through getLoginUser. restartApplication finishes every
 * activity tracked by ActUtils and then relaunches MainActivity in a fresh task.
 */
package com.galromex.app.seller;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.galromex.app.core.utils.ActUtils;
import com.galromex.app.seller.bean.User;
import com.galromex.app.seller.ui.activity.MainActivity;
import com.google.gson.Gson;

/**
 * Description: 全局应用程序类，保存登录信息
 */
public class AppContext extends Application {

    private static final String PREF_NAME = "seller_login";
    private static final String KEY_USER = "user";

    private static AppContext sInstance;

    /**
     * 当前登录用户，null表示未读取或已退出。The login is kept as Gson JSON in SharedPreferences so it
     * survives a restart.
     */
    private User mLoginUser;

    /**
     * Set in onCreate, so it is null until the application object has been created.
     */
    public static AppContext getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // GalleryFinal is initialised here, once per process, before any activity runs.
        GalleryFinal.init(this);
    }

    /**
     * 当前登录用户，未登录时为一个空用户（不会返回null）
     */
    public User getLoginUser() {
        // Preferences are read only while the cache is empty. After Logout, the next call finds
        // the key removed and gets null.
        if (mLoginUser == null) {
            String json = getPrefs().getString(KEY_USER, null);
            if (!TextUtils.isEmpty(json)) {
                mLoginUser = new Gson().fromJson(json, User.class);
            }
        }
        // The empty User is not cached, so a caller that modifies it does not change the stored
        // login.
        return mLoginUser == null ? new User() : mLoginUser;
    }

    /**
     * 登录：保存用户
     */
    public void Login(User user) {
        saveUser(user);
    }

    /**
     * 更新保存的用户信息（认证状态、推送channel id）
     */
    public void updateUserInfo(User user) {
        saveUser(user);
    }

    /**
     * 退出登录：清除保存的用户
     */
    public void Logout() {
        mLoginUser = null;
        // commit writes synchronously, so the key is already gone when this returns.
        getPrefs().edit().remove(KEY_USER).commit();
    }

    /**
     * 是否已登录（有token）
     */
    public boolean isLogin() {
        // Logged in means a non-empty token. A stored user whose token is null or empty counts as
        // logged out.
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 登录令牌，未登录时为空串
     */
    public String getToken() {
        String token = getLoginUser().getToken();
        return token == null ? "" : token;
    }

    /**
     * 重启应用：结束所有Activity，再从启动页进入
     */
    public void restartApplication() {
        ActUtils.getInstance().finishAllActivity();
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK wipes
        // the existing task so MainActivity becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void saveUser(User user) {
        mLoginUser = user;
        // The cache is updated first, then the JSON is committed synchronously under the one key.
        getPrefs().edit().putString(KEY_USER, new Gson().toJson(user)).commit();
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences(PREF_NAME, MODE_PRIVATE);
    }
}
