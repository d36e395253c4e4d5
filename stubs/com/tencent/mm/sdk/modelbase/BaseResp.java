/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no package registry serves.
 * Here it is the base of the answers given to IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * 微信的应答
 */
public abstract class BaseResp {

    /** 0 成功，-2 用户取消，其他为失败 */
    public int errCode;
}
