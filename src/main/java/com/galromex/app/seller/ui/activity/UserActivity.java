/*
 * Shows the logged-in merchant's account and opens the change-password screen.
 */
package com.galromex.app.seller.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galromex.app.seller.AppContext;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;

/**
 * 账户信息：显示商户账号，进入修改密码
 */
public class UserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_user);
        setTitle(R.string.title_activity_user);

        TextView tvAccount = (TextView) findViewById(R.id.tv_user_account);
        // Reads the stored login user, so this screen expects a logged-in state.
        tvAccount.setText(AppContext.getInstance().getLoginUser().getAccount());

        // EditPassActivity closes this screen too once the password is changed.
        findViewById(R.id.ll_user_click_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(EditPassActivity.class);
            }
        });
    }
}
