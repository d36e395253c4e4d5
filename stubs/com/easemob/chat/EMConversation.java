// Stand-in for the Easemob IM library, which is not served: it keeps conversations in memory and talks to no server.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one user, oldest first.
 */
public class EMConversation {

    private final String mUserName;
    private final List<EMMessage> mMessages = new ArrayList<>();

    EMConversation(String userName) {
        mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }

    public List<EMMessage> getAllMessages() {
        return mMessages;
    }

    void addMessage(EMMessage message) {
        mMessages.add(message);
    }
}
