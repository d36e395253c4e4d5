/*
 * Lets the user change their password. The submit handler checks that the old, new and
 * confirmation fields are filled and that both new entries match. It then sends the old and new
 * passwords through AppAPI.editPass, and on success closes this screen and UserActivity through
 * ActUtils. onCreate sets the layout before ButterKnife.bind so that the fields and button exist
 * when they are bound.
 */
package com.galromex.app.seller.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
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

//修改密码
public class EditPassActivity extends BaseActivity {
    @Bind(R.id.et_pass_oid) EditText etPassOid;
    @Bind(R.id.et_pass_new) EditText etPassNew;
    @Bind(R.id.et_pass_new_too) EditText etPassNewToo;

    /**
     * The checks run in order and only the first failure is shown. For example, with the old
     * password empty and the new entries mismatched, only the old-password prompt appears. The
     * confirmation value is compared but never sent.
     */
    @OnClick(R.id.btn_edit_pass) void onSumbit(){
        if (TextUtils.isEmpty(etPassOid.getText())) {
            showToast("请输入原密码!");
        } else if (TextUtils.isEmpty(etPassNew.getText())) {
            showToast("请输入新密码!");
        } else if (TextUtils.isEmpty(etPassNewToo.getText())) {
            showToast("请输入确认密码!");
        } else {
            String oid = etPassOid.getText().toString();
            String news = etPassNew.getText().toString();
            String newsT = etPassNewToo.getText().toString();
            if (!news.equals(newsT)) {
                showToast("两次密码不一致!");
            } else {
                AppAPI.editPass(new ApiListener(this) {
                    @Override
                    public void onSuccess(Result result) {
                        EditPassActivity.this.showToast("修改成功!");
                        // UserActivity is finished by class, so it closes along with this screen
                        // once the change succeeds.
                        ActUtils.getInstance().finishActivity(EditPassActivity.this);
                        ActUtils.getInstance().finishActivity(UserActivity.class);
                    }
                }, oid, news);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pass);
        ButterKnife.bind(this);

        setTitle(R.string.title_activity_edit_pass);
    }

}
