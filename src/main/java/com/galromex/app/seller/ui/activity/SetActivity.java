/*
 * Offers a menu: four entries each open another activity, one opens the phone dialer, and the exit
 * button logs out through the server and restarts the app. All handlers are attached by
 * ButterKnife.bind in onCreate, after the layout is set.
 */
package com.galromex.app.seller.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.AppContext;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;

public class SetActivity extends BaseActivity {

    @OnClick(R.id.tab_set_user)
    void onUser() {
        toActivity(UserActivity.class);
    }

    @OnClick(R.id.tab_set_push)
    void onPush() {
        toActivity(PushActivity.class);
    }

    @OnClick(R.id.tab_set_about)
    void onAbout() {
        toActivity(AboutActivity.class);
    }

    @OnClick(R.id.tab_set_feedback)
    void onFeedBack() {
        toActivity(FeedbackActivity.class);
    }
    
    @OnClick(R.id.btn_set_exit)
    void onExit() {
        // onFailure hands off to onSuccess, so the local logout, the app restart and finish run
        // whether or not the server accepts the token.
        AppAPI.logout(new ApiListener(this, R.string.progress_logout) {
            @Override
            public void onSuccess(Result result) {
                AppContext.getInstance().Logout();
                AppContext.getInstance().restartApplication();
                finish();
            }

            @Override
            public void onFailure(Result result) {
                onSuccess(result);
            }
        }, AppContext.getInstance().getToken());
    }

    @OnClick(R.id.tab_set_seller_phone)
    void onPhone() {
        // ACTION_DIAL only fills the number into the dialer and leaves placing the call to the
        // user, so no call permission is needed.
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010000000000"));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_activity_set);
        setContentView(R.layout.ui_set);
        ButterKnife.bind(this);
    }
}
