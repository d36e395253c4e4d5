/*
 * Gson model of a demand order, used both in lists and in the detail view. Every field is a string
 * except the picture array and the nested comment list. Only zt has a setter; all other fields are
 * read-only after parsing.
 */
package com.galromex.app.seller.bean;

import java.util.List;

/**
 * Description: 需求单（列表项与详情，字段名即JSON键）
 */
public class Demand {

    private String uuid;
    /**
     * 大类名称：服务/产品/装修公司/同款
     */
    private String dlmc;
    /**
     * 小类名称
     */
    private String xlmc;
    /**
     * 状态：进行中/已满标/已结束/已投标
     */
    private String zt;
    /**
     * "1" 表示本商家已报价
     */
    private String isoffer;
    /**
     * 图片路径，至少一项（无图时为""）
     */
    private String[] pic;
    /**
     * 语音路径
     */
    private String voice;
    private String demandinfo;
    /**
     * 结帮人数
     */
    private String mates;
    /**
     * 已报价数 / 报价上限
     */
    private String offers;
    private String topoffers;
    private String offer_enddate;
    private String modemc;
    private String areamc;
    private String hardbudgetmc;
    /**
     * 评论列表
     */
    private List<Chat> pllist;

    public String getUuid() {
        return uuid;
    }

    public String getDlmc() {
        return dlmc;
    }

    public String getXlmc() {
        return xlmc;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getIsoffer() {
        return isoffer;
    }

    /**
     * Returns the parsed array itself, so changes a caller makes to it show in this object.
     */
    public String[] getPic() {
        return pic;
    }

    public String getVoice() {
        return voice;
    }

    public String getDemandinfo() {
        return demandinfo;
    }

    public String getMates() {
        return mates;
    }

    public String getOffers() {
        return offers;
    }

    public String getTopoffers() {
        return topoffers;
    }

    public String getOffer_enddate() {
        return offer_enddate;
    }

    public String getModemc() {
        return modemc;
    }

    public String getAreamc() {
        return areamc;
    }

    public String getHardbudgetmc() {
        return hardbudgetmc;
    }

    /**
     * Null when the JSON has no pllist key, since Gson leaves a missing field unset.
     */
    public List<Chat> getPllist() {
        return pllist;
    }
}
