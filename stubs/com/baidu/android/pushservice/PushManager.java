/*
 * Stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice), which no package registry
 * serves. The push cloud is a server, so nothing goes over the network: startWork answers at once
 * with a successful bind broadcast to this app (a channel id generated once per install and kept in
 * SharedPreferences).
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 推送服务入口
 */
public class PushManager {

    private static final String PREFS = "pushservice";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_USER_ID = "user_id";

    /**
     * 绑定推送；结果以广播送到 PushMessageReceiver.onBind
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String channelId = prefs.getString(KEY_CHANNEL_ID, null);
        String userId = prefs.getString(KEY_USER_ID, null);
        if (channelId == null || userId == null) {
            channelId = UUID.randomUUID().toString().replace("-", "");
            userId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CHANNEL_ID, channelId).putString(KEY_USER_ID, userId).apply();
        }

        Intent intent = newResult(context, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_APP_ID, String.valueOf(apiKey.hashCode() & 0x7fffffff));
        intent.putExtra(PushConstants.EXTRA_USER_ID, userId);
        intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId);
        context.sendBroadcast(intent);
    }

    /** 发给本应用的接口结果广播，错误码 0 */
    private static Intent newResult(Context context, String method) {
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, method);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        return intent;
    }
}
