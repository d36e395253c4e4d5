/*
 * Gson model of the logged-in seller, which AppContext also serialises into preferences. Setters
 * exist only for the certification flag and the channel id, and AppContext.updateUserInfo persists
 * a user changed this way.
 */
package com.galromex.app.seller.bean;

/**
 * Description: 登录商家（Gson从resData解析，字段名即JSON键）
 */
public class User {

    /**
     * 商户账号
     */
    private String account;
    /**
     * 登录令牌，每个请求都带上
     */
    private String token;
    /**
     * 是否认证："0" 未认证，"1" 已认证
     */
    private String isrz;
    /**
     * 推送channel id
     */
    private String channelId;

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getIsrz() {
        return isrz;
    }

    public void setIsrz(String isrz) {
        this.isrz = isrz;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
