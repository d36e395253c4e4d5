/*
 * Lets a new seller register with phone, verification code and password. onCodeClick requests a
 * code and, on success, starts a 60-second countdown on the code button. onSubmit checks that the
 * three inputs are filled, registers and logs the returned user in. It then swaps the screen for a
 * success view, which offers a restart or the auth screen. onDestroy cancels the timer, and the
 * code callback checks for that before starting it.
 */
package com.galromex.app.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galromex.app.core.utils.ActUtils;
import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.AppContext;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.bean.User;
import com.galromex.app.seller.network.api.ApiListener;
import com.galromex.app.seller.utils.SystemUtils;
import com.google.gson.Gson;

/**
 * Description : 注册界面
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.et_reg_no)
    EditText etRegisterPhone;
    @Bind(R.id.btn_reg_code)
    Button btnRegisterGetcode;
    @Bind(R.id.et_reg_code)
    EditText etRegisterCode;
    @Bind(R.id.et_reg_pwd)
    EditText etRegisterPass;
    @Bind(R.id.btn_reg_agreement)
    TextView tvRegAgreem;

    /**
     * Created on the first code request and reused after that. It is set to null in onDestroy,
     * which the code callback checks.
     */
    private CountDownTimer mCountDownTimer;
    //手机号和密码
    private String mPhone, mPass;

    /**
     * 注册获取验证码
     */
    @OnClick(R.id.btn_reg_code)
    void onCodeClick() {
        // The phone is read at click time and stored in mPhone, the value the code request sends.
        mPhone = etRegisterPhone.getText().toString();
        if (TextUtils.isEmpty(mPhone)) {
            showToast(getString(R.string.register_hint_phone));
        } else {
            if (mCountDownTimer == null) {
                // 60000 ms in steps of 1000 ms. Integer division makes a tick at 59500 ms show
                // "59秒". The button is not clickable during ticks and becomes clickable again in
                // onFinish.
                mCountDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btnRegisterGetcode.setClickable(false);
                        btnRegisterGetcode.setText(millisUntilFinished / 1000 + "秒");
                    }

                    @Override
                    public void onFinish() {
                        btnRegisterGetcode.setText(getString(R.string.login_hint_code_restart));
                        btnRegisterGetcode.setClickable(true);
                    }
                };
            }
            // The countdown starts only after the server answers success. A failed request leaves
            // the button clickable.
            AppAPI.getCode(new ApiListener(RegisterActivity.this) {
                @Override
                public void onSuccess(Result result) {
                    showToast(R.string.code_hint_success);
                    //开始计时（页面已关闭时定时器已清除，不再计时）
                    if (mCountDownTimer != null) {
                        mCountDownTimer.start();
                    }
                }
            }, mPhone, "0");
        }
    }

    /**
     * 点击提交注册
     */
    @OnClick(R.id.btn_reg_next)
    void onSubmit() {
        // Each input is read afresh on submit. mPass is kept because loadSuccessView shows it
        // later.
        mPhone = etRegisterPhone.getText().toString();
        mPass = etRegisterPass.getText().toString();
        String mCode = etRegisterCode.getText().toString();
        // Checks run in order phone, code, password; only the first empty field gets a toast.
        if (TextUtils.isEmpty(mPhone)) {
            showToast(getString(R.string.register_hint_phone));
        } else if (TextUtils.isEmpty(mCode)) {
            showToast(getString(R.string.register_hint_code));
        } else if (TextUtils.isEmpty(mPass)) {
            showToast(getString(R.string.register_hint_password));
        } else {
            AppAPI.register(new ApiListener(this, R.string.progress_register) {
                @Override
                public void onSuccess(Result result) {
                    String userJson = new Gson().toJson(result.getResData());
                    User user = new Gson().fromJson(userJson, User.class);
                    // The response is serialised back to JSON and then parsed into User. That user
                    // is logged in before the success view is shown.
                    AppContext.getInstance().Login(user);
                    //隐藏软键盘
                    SystemUtils.hideInput(RegisterActivity.this);
                    //提示信息
                    loadSuccessView(user.getAccount());
                }
            }, mPhone, mPass, mCode);
        }
    }

    /**
     * 点击同意条款
     */
    @OnClick(R.id.btn_reg_agreement)
    void onAgreement() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "http://admin.shop.example/phone/storeprotocol.html");
        intent.putExtra("title", "商家协议");
        toActivity(intent);
    }

    /**
     * 入口函数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_register);
        //注解类
        ButterKnife.bind(this);
        //标题栏
        setTitle(getString(R.string.title_activity_register));
        //设置支持详细文本
        String strA = getString(R.string.register_tv_val); //灰色
        String strB = getString(R.string.register_button_val); //蓝色
        // The grey span is set before the space and strB are appended. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps it from growing over them. For example, strA of 10 chars and strB of 4 give a
        // length of 15, and the blue span covers 11 to 15.
        SpannableStringBuilder builder = new SpannableStringBuilder(strA);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan grey = new ForegroundColorSpan(getResources().getColor(R.color.common_gray));
        builder.setSpan(grey, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ").append(strB);
        ForegroundColorSpan blue = new ForegroundColorSpan(getResources().getColor(R.color.mediumblue));
        builder.setSpan(blue, builder.length() - strB.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRegAgreem.setText(builder, TextView.BufferType.EDITABLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true). A logged-in user, as after registration, restarts the
        // application; otherwise the activity is closed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (AppContext.getInstance().isLogin()) {
                AppContext.getInstance().restartApplication();
            } else {
                ActUtils.getInstance().finishActivity();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 显示提示
     */
    public void loadSuccessView(String userID) {
        // Replaces the content view within the same activity, so the form views bound in onCreate
        // are no longer shown.
        setContentView(R.layout.ui_register_success);
        setTitle(R.string.title_activity_register_success);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        //初始化
        TextView tvUser = (TextView) findViewById(R.id.tv_register_succes_user);
        tvUser.setText("商户账号：" + userID + "\n账号密码：" + mPass);
        //事件
        Button btnSuccessOk = (Button) findViewById(R.id.btn_register_success_ok);
        btnSuccessOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.getInstance().restartApplication();
            }
        });
        Button btnSuccessNext = (Button) findViewById(R.id.btn_register_success_next);
        btnSuccessNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity before opening the auth screen; the "first" extra is passed
                // along with it.
                ActUtils.getInstance().finishActivity();
                Intent intent = new Intent(RegisterActivity.this, AuthActivity.class);
                intent.putExtra("first", true);
                toActivity(intent);
            }
        });

    }

    /**
     * 关闭定时器
     */
    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks. Setting the field to null tells a late code callback not
        // to start the timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}
