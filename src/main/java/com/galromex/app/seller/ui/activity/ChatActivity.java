/*
 * Shows one chat conversation with the user named in the "userId" extra, using the chat SDK's
 * conversation object. Every message in the conversation is listed with its time and text. The
 * send button builds a text message to that user, sends it, clears the input and reloads the list.
 * The list is reloaded only in onCreate and after a send.
 */
package com.galromex.app.seller.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.base.BaseAdapterHelper;
import com.galromex.app.seller.base.QuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天：与 userId 用户的会话，标题为 name_nick
 */
public class ChatActivity extends BaseActivity {

    private ListView mLvChat;
    private EditText mEtContent;

    private String mUserId;
    private EMConversation mConversation;
    private QuickAdapter<EMMessage> mAdapter;
    /**
     * Formats a message timestamp as month-day hour:minute, for example "03-07 14:05".
     */
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_chat);

        mUserId = getStringExtra("userId");
        // The conversation is fetched by user id and then used for the title fallback and for
        // every list reload.
        mConversation = EMChatManager.getInstance().getConversation(mUserId);
        // Without a nick name the title falls back to the user name.
        String nick = getStringExtra("name_nick");
        setTitle(TextUtils.isEmpty(nick) ? mConversation.getUserName() : nick);

        mLvChat = (ListView) findViewById(R.id.lv_chat);
        mEtContent = (EditText) findViewById(R.id.et_chat_content);
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });

        // Each row shows the message's send time and its text.
        mAdapter = new QuickAdapter<EMMessage>(this, R.layout.view_item_chat) {
            @Override
            public void convert(BaseAdapterHelper helper, EMMessage bean) {
                helper.setText(R.id.tv_chat_item_time, mTimeFormat.format(new Date(bean.getMsgTime())));
                helper.setText(R.id.tv_chat_item_content, bean.getText());
            }
        };
        mLvChat.setAdapter(mAdapter);
        // The first fill happens after the adapter is attached, so the scroll to the last row has
        // a list to act on.
        refreshMessages();
    }

    /**
     * 发送文本消息
     */
    private void sendText() {
        String content = mEtContent.getText().toString();
        // Only an empty string is rejected; whitespace-only input is still sent.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入消息内容");
            return;
        }
        // Addressed to the same user id the conversation was opened with.
        EMMessage message = EMMessage.createTxtSendMessage(content, mUserId);
        EMChatManager.getInstance().sendMessage(message);
        mEtContent.setText("");
        refreshMessages();
    }

    /**
     * 显示会话中的全部消息，停在最新一条
     */
    private void refreshMessages() {
        // A copy, so the adapter never clears the conversation's own list.
        mAdapter.replaceAll(new ArrayList<>(mConversation.getAllMessages()));
        if (mAdapter.getCount() > 0) {
            // Scrolls to the newest message; the count check skips setSelection(-1) on an empty
            // conversation.
            mLvChat.setSelection(mAdapter.getCount() - 1);
        }
    }
}
