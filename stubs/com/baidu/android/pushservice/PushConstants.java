/*
 * Stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice), which no package registry
 * serves. Here it names the login type and the broadcast actions and extras that PushManager sends
 * and PushMessageReceiver reads.
 */
package com.baidu.android.pushservice;

/**
 * 推送常量
 */
public class PushConstants {

    /** 以 API Key 方式绑定 */
    public static final int LOGIN_TYPE_API_KEY = 0;

    /** 接口调用结果（绑定、解绑、tag 操作），方法名在 EXTRA_METHOD */
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    /** 透传消息 */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    /** 通知被点击 */
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
    /** 通知到达 */
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";

    /** ACTION_RECEIVE 的方法名 */
    public static final String EXTRA_METHOD = "method";
    public static final String METHOD_BIND = "method_bind";
    public static final String METHOD_UNBIND = "method_unbind";
    public static final String METHOD_SET_TAGS = "method_set_tags";
    public static final String METHOD_DEL_TAGS = "method_del_tags";
    public static final String METHOD_LIST_TAGS = "method_list_tags";

    /** 错误码（int），0 为成功 */
    public static final String EXTRA_ERROR_CODE = "error_msg";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    /** tag 操作结果（ArrayList<String>） */
    public static final String EXTRA_SUCCESS_TAGS = "success_tags";
    public static final String EXTRA_FAIL_TAGS = "fail_tags";
    public static final String EXTRA_TAGS = "tags";

    /** 透传消息内容 */
    public static final String EXTRA_MESSAGE = "message";
    /** 通知标题、描述 */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    /** 自定义内容，json 字符串 */
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
}
