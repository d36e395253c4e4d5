/*
 * Gson model of one comment on a demand, with the commenter's name, date, text and avatar path,
 * all readable only through getters.
 */
package com.galromex.app.seller.bean;

/**
 * Description: 需求评论（getdemandinfo / savecomment 的 pllist 项）
 */
public class Chat {

    private String name;
    private String comment_date;
    private String comment_content;
    /**
     * 头像路径（相对后台地址）
     */
    private String facepic;

    public String getName() {
        return name;
    }

    public String getComment_date() {
        return comment_date;
    }

    public String getComment_content() {
        return comment_content;
    }

    public String getFacepic() {
        return facepic;
    }
}
