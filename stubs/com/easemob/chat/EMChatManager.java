// Stand-in for the Easemob IM library, which is not served: it keeps conversations in memory and talks to no server.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * Chat manager: one in-memory conversation per user name.
 */
public class EMChatManager {

    private static EMChatManager sInstance;

    private final Map<String, EMConversation> mConversations = new HashMap<>();

    public static synchronized EMChatManager getInstance() {
        if (sInstance == null) {
            sInstance = new EMChatManager();
        }
        return sInstance;
    }

    /**
     * The conversation with username, made empty on first use.
     */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = mConversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            mConversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * "Sends" the message: it is appended to the conversation with its receiver.
     */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).addMessage(message);
    }
}
