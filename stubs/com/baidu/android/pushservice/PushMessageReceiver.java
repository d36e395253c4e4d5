/*
 * Stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice), which no package registry
 * serves. Here it is the base receiver: onReceive turns the push broadcasts (see PushConstants) into
 * the eight callbacks the app's receiver overrides.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 推送消息接收器：按 action 和 method 分发到各回调
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PushConstants.ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra(PushConstants.EXTRA_METHOD);
            int errorCode = intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, 0);
            String requestId = intent.getStringExtra(PushConstants.EXTRA_REQUEST_ID);
            if (PushConstants.METHOD_BIND.equals(method)) {
                onBind(context, errorCode,
                        intent.getStringExtra(PushConstants.EXTRA_APP_ID),
                        intent.getStringExtra(PushConstants.EXTRA_USER_ID),
                        intent.getStringExtra(PushConstants.EXTRA_CHANNEL_ID),
                        requestId);
            } else if (PushConstants.METHOD_UNBIND.equals(method)) {
                onUnbind(context, errorCode, requestId);
            } else if (PushConstants.METHOD_SET_TAGS.equals(method)) {
                onSetTags(context, errorCode,
                        intent.getStringArrayListExtra(PushConstants.EXTRA_SUCCESS_TAGS),
                        intent.getStringArrayListExtra(PushConstants.EXTRA_FAIL_TAGS),
                        requestId);
            } else if (PushConstants.METHOD_DEL_TAGS.equals(method)) {
                onDelTags(context, errorCode,
                        intent.getStringArrayListExtra(PushConstants.EXTRA_SUCCESS_TAGS),
                        intent.getStringArrayListExtra(PushConstants.EXTRA_FAIL_TAGS),
                        requestId);
            } else if (PushConstants.METHOD_LIST_TAGS.equals(method)) {
                onListTags(context, errorCode,
                        intent.getStringArrayListExtra(PushConstants.EXTRA_TAGS),
                        requestId);
            }
        } else if (PushConstants.ACTION_MESSAGE.equals(action)) {
            onMessage(context,
                    intent.getStringExtra(PushConstants.EXTRA_MESSAGE),
                    intent.getStringExtra(PushConstants.EXTRA_CUSTOM_CONTENT));
        } else if (PushConstants.ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context,
                    intent.getStringExtra(PushConstants.EXTRA_TITLE),
                    intent.getStringExtra(PushConstants.EXTRA_DESCRIPTION),
                    intent.getStringExtra(PushConstants.EXTRA_CUSTOM_CONTENT));
        } else if (PushConstants.ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationArrived(context,
                    intent.getStringExtra(PushConstants.EXTRA_TITLE),
                    intent.getStringExtra(PushConstants.EXTRA_DESCRIPTION),
                    intent.getStringExtra(PushConstants.EXTRA_CUSTOM_CONTENT));
        }
    }

    /** PushManager.startWork 的结果 */
    public abstract void onBind(Context context, int errorCode, String appid,
                                String userId, String channelId, String requestId);

    /** 透传消息 */
    public abstract void onMessage(Context context, String message, String customContentString);

    /** 通知被点击 */
    public abstract void onNotificationClicked(Context context, String title,
                                               String description, String customContentString);

    /** 通知到达 */
    public abstract void onNotificationArrived(Context context, String title,
                                               String description, String customContentString);

    /** setTags 的结果 */
    public abstract void onSetTags(Context context, int errorCode,
                                   List<String> sucessTags, List<String> failTags, String requestId);

    /** delTags 的结果 */
    public abstract void onDelTags(Context context, int errorCode,
                                   List<String> sucessTags, List<String> failTags, String requestId);

    /** listTags 的结果 */
    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    /** PushManager.stopWork 的结果 */
    public abstract void onUnbind(Context context, int errorCode, String requestId);
}
