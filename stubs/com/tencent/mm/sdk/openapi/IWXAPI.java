/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no package registry serves.
 * Here it is the app's handle on WeChat: its API level (0 = not installed) and sending a request
 * whose answer goes to the given handler.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 微信接口
 */
public interface IWXAPI {

    /** 已安装微信支持的 API 级别，未安装为 0 */
    int getWXAppSupportAPI();

    /** 把应用注册到微信 */
    boolean registerApp(String appId);

    /** 发送请求，应答在主线程交给 handler.onResp；未能发送时返回 false */
    boolean sendReq(BaseReq req, IWXAPIEventHandler handler);
}
