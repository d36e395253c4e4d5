package com.galromex.app.seller.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.galromex.app.core.utils.LogUtils;
import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.AppContext;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.bean.User;
import com.galromex.app.seller.network.api.ApiListener;
import com.galromex.app.seller.ui.activity.BiddInfoActivity;
import com.galromex.app.seller.ui.activity.DemandDetailActivity;
import com.galromex.app.seller.ui.activity.ReputationActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Push消息处理receiver。onBind用来处理startWork返回值，并上传channel id；
 * onNotificationClicked在通知被点击时打开对应页面； onUnbind是stopWork接口的返回值回调
 */
public class PushReceiver extends PushMessageReceiver {


    /**
     * 调用PushManager.startWork后，sdk将对push服务器发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id。errorCode非0时为null
     * @param userId    应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, final String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        LogUtils.d(responseString);

        // 绑定成功，设置已绑定flag，可以有效的减少不必要的绑定请求
        if (!TextUtils.isEmpty(channelId)) {
            final User user = AppContext.getInstance().getLoginUser();

            if (TextUtils.isEmpty(user.getChannelId())) {
                AppAPI.onBindPush(new ApiListener(context, false) {
                    @Override
                    public void onSuccess(Result result) {
                        LogUtils.d("绑定成功!");
                        user.setChannelId(channelId);
                        AppContext.getInstance().updateUserInfo(user);
                    }
                }, channelId);
            }
        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        //重启app
        AppContext.getInstance().restartApplication();

        Intent intent = null;

        Map<String, String> val = new Gson().fromJson(customContentString, new TypeToken<Map<String, String>>() {
        }.getType());
        // No custom content, or none with a model: the app only restarts.
        switch (val == null || val.get("model") == null ? "" : val.get("model")) {
            case "demand":
                intent = new Intent(context, DemandDetailActivity.class);
                intent.putExtra("title", val.get("title"));
                intent.putExtra("uuid", val.get("uuid"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "comment":
                intent = new Intent(context, ReputationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "bespeak":
                intent = new Intent(context, BiddInfoActivity.class);
                intent.putExtra("xlmc", val.get("title"));
                intent.putExtra("uuid", val.get("uuid"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param sucessTags 设置成功的tag
     * @param failTags   设置失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param sucessTags 成功删除的tag
     * @param failTags   删除失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "错误码: " + errorCode
                + ";分配给对云推送的请求的id: " + requestId;
        LogUtils.d(responseString);
    }
}
