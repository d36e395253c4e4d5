/*
 * A login form with two modes, password and SMS code, toggled by a text view. mIsCodeLogin drives
 * the hint, input type and code-button visibility. It also sets the empty-field message and the
 * flag passed to AppAPI.login. Requesting a code sends the phone number with action "1" and, once
 * the server succeeds, starts a countdown on the button. A successful login turns the response
 * into a User, stores it in AppContext and restarts the app. The countdown is cancelled in
 * onDestroy.
 */
package com.galromex.app.seller.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galromex.app.core.utils.CodeCountDownTimer;
import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.AppContext;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.bean.User;
import com.galromex.app.seller.network.api.ApiListener;
import com.google.gson.Gson;

/**
 * 登录界面：密码登录 / 验证码登录
 */
public class LoginActivity extends BaseActivity {

    private EditText mEtAccount;
    /**
     * Holds the password or the SMS code, depending on mIsCodeLogin.
     */
    private EditText mEtPass;
    private TextView mTvSwitch;
    private Button mBtnCode;

    //是否验证码登录
    private boolean mIsCodeLogin = false;
    /**
     * Kept so that a repeated request and onDestroy can cancel the running countdown.
     */
    private CodeCountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_login);
        setTitle(R.string.title_activity_login);

        mEtAccount = (EditText) findViewById(R.id.et_login_account);
        mEtPass = (EditText) findViewById(R.id.et_login_pass);
        mTvSwitch = (TextView) findViewById(R.id.tv_login_switch);
        mBtnCode = (Button) findViewById(R.id.btn_login_code);

        mTvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCodeLogin(!mIsCodeLogin);
            }
        });
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCodeClick();
            }
        });
        findViewById(R.id.btn_login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        // Starts in password mode and applies its hint and input type in code rather than relying
        // on the layout.
        setCodeLogin(false);
    }

    /**
     * 切换登录方式：验证码登录时显示获取验证码按钮
     */
    private void setCodeLogin(boolean isCodeLogin) {
        mIsCodeLogin = isCodeLogin;
        // Cleared on every switch so a typed password is never submitted as a code, or a code as a
        // password.
        mEtPass.setText("");
        if (isCodeLogin) {
            mEtPass.setHint(R.string.login_hint_keycode);
            // Shows a numeric keypad for the code.
            mEtPass.setInputType(InputType.TYPE_CLASS_NUMBER);
            mBtnCode.setVisibility(View.VISIBLE);
            // The toggle names the other way of logging in.
            mTvSwitch.setText(R.string.login_by_password);
        } else {
            mEtPass.setHint(R.string.login_hint_password);
            // CLASS_TEXT combined with the password variation masks the typed characters.
            mEtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mBtnCode.setVisibility(View.GONE);
            mTvSwitch.setText(R.string.login_by_code);
        }
    }

    /**
     * 登录获取验证码（action 1）
     */
    private void onCodeClick() {
        // The account field doubles as the phone number; only emptiness is checked.
        String phone = mEtAccount.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        AppAPI.getCode(new ApiListener(this) {
            @Override
            public void onSuccess(Result result) {
                showToast("验证码已发送");
                // Counts down only after the server has sent the code.
                if (mCountDownTimer != null) {
                    // A previous countdown is cancelled first, so two timers never drive the
                    // button at once.
                    mCountDownTimer.cancel();
                }
                mCountDownTimer = new CodeCountDownTimer(mBtnCode, 60000, 1000);
                mCountDownTimer.start();
            }
        }, phone, "1");
    }

    /**
     * 提交登录
     */
    private void onSubmit() {
        String mobile = mEtAccount.getText().toString();
        String pass = mEtPass.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(pass)) {
            // Names whichever secret the current mode expects in the shared field.
            showToast(mIsCodeLogin ? "请输入验证码" : "请输入密码");
        } else {
            // The mode flag tells the login call how to read the pass value.
            AppAPI.login(new ApiListener(this, R.string.progress_login) {
                @Override
                public void onSuccess(Result result) {
                    // resData is serialised back to JSON and parsed as User, turning Gson's
                    // generic structure into the typed bean.
                    String userJson = new Gson().toJson(result.getResData());
                    User user = new Gson().fromJson(userJson, User.class);
                    // Stored before the restart, because MainActivity sends a user who is not
                    // logged in to WelcomeActivity.
                    AppContext.getInstance().Login(user);
                    // 重启进入主界面
                    AppContext.getInstance().restartApplication();
                }
            }, mobile, pass, mIsCodeLogin);
        }
    }

    /**
     * 关闭定时器
     */
    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            // Cancelled so no tick touches the button after destroy, then nulled.
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}
