/*
 * Lets the merchant apply for a promotional activity: the typed text is checked for emptiness,
 * confirmed in a dialog, then sent with saveActivity. On success the user is told to await review
 * and the screen closes.
 */
package com.galromex.app.seller.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galromex.app.core.utils.ActUtils;
import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;

public class ActivityActivity extends BaseActivity {

    @Bind(R.id.et_info)
    EditText etInfo;
    @Bind(R.id.btn_act_submit)
    Button btnActSubmit;

    @OnClick(R.id.btn_act_submit)
    void onSubmit() {
        // TextUtils.isEmpty only rejects empty text; a field holding only spaces passes and is
        // submitted as is.
        if (TextUtils.isEmpty(etInfo.getText()))
            showToast("请填写活动内容！");
        else {
            new AlertDialog.Builder(this)
                    .setMessage("确定提交活动申请?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The text is read when the confirm button is pressed, so it is the
                            // field's content at that moment that is sent.
                            AppAPI.saveActivity(new ApiListener(ActivityActivity.this) {
                                @Override
                                public void onSuccess(Result result) {
                                    showToast("提交成功，请等待审核！");
                                    // The screen is closed through ActUtils after the toast, so
                                    // the message stays visible on the previous screen.
                                    ActUtils.getInstance().finishActivity(ActivityActivity.this);
                                }
                            }, etInfo.getText().toString());
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound right after the layout is set so etInfo and btnActSubmit exist before
        // any click can reach onSubmit.
        setContentView(R.layout.ui_activity);
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_activity);
    }
}
