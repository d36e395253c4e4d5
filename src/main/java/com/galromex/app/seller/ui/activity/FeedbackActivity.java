/*
 * Collects feedback text and an optional contact, and submits them through AppAPI.feedBack. Only
 * the feedback text must be non-empty. When the server reports success, a thank-you toast is shown
 * and the screen is closed through ActUtils.
 */
package com.galromex.app.seller.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galromex.app.core.utils.ActUtils;
import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    private EditText mEtInfo;
    private EditText mEtContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_feedback);
        setTitle(R.string.title_activity_feedback);

        mEtInfo = (EditText) findViewById(R.id.et_feedback_info);
        mEtContact = (EditText) findViewById(R.id.et_feedback_contact);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
    }

    /**
     * 提交反馈，联系方式可不填
     */
    private void onSubmit() {
        String info = mEtInfo.getText().toString();
        String contact = mEtContact.getText().toString();
        // Only the feedback text is checked; contact is sent as typed, even when empty.
        if (TextUtils.isEmpty(info)) {
            showToast("请输入反馈内容");
        } else {
            // Arguments go in the order listener, feedback text, contact.
            AppAPI.feedBack(new ApiListener(this) {
                @Override
                public void onSuccess(Result result) {
                    showToast("提交成功，感谢您的反馈！");
                    // The screen closes only inside onSuccess, so the input stays on screen
                    // otherwise.
                    ActUtils.getInstance().finishActivity(FeedbackActivity.this);
                }
            }, info, contact);
        }
    }
}
