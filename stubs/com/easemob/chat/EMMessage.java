// Stand-in for the Easemob IM library, which is not served: it keeps conversations in memory and talks to no server.
package com.easemob.chat;

/**
 * A text message to one user.
 */
public class EMMessage {

    private final String mTo;
    private final String mText;
    private final long mMsgTime;

    private EMMessage(String to, String text) {
        mTo = to;
        mText = text;
        mMsgTime = System.currentTimeMillis();
    }

    /**
     * A text message to username, stamped with the current time.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(username, content);
    }

    public String getTo() {
        return mTo;
    }

    public String getText() {
        return mText;
    }

    public long getMsgTime() {
        return mMsgTime;
    }
}
