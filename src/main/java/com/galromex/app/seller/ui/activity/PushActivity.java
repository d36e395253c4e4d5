/*
 * Shows three push-notification switches for the demand, bespeak and comment messages. Their
 * starting state comes from getPushSet, and after that each toggle sends its key and new state to
 * setPushSet.
 */
package com.galromex.app.seller.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;

import java.util.Map;

/**
 * 功能：消息推送
 */
public class PushActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    //组件绑定
    @Bind(R.id.sb_push_1)
    SwitchCompat sbPush1;
    @Bind(R.id.sb_push_2)
    SwitchCompat sbPush2;
    @Bind(R.id.sb_push_3)
    SwitchCompat sbPush3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_push);
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_push);

        // The switches stay in their layout default until this response arrives, and they send
        // nothing before then.
        AppAPI.getPushSet(new ApiListener(PushActivity.this) {
            @Override
            public void onSuccess(Result result) {
                Map<String, Object> val = result.getResData();
                // A switch starts on only when the value is exactly the string "1"; a missing key
                // or any other value leaves it off.
                sbPush1.setChecked("1".equals(val.get("demand")));
                sbPush2.setChecked("1".equals(val.get("bespeak")));
                sbPush3.setChecked("1".equals(val.get("comment")));
                // Listeners are attached after setChecked, so applying the loaded state does not
                // send the same values back to the server.
                sbPush1.setOnCheckedChangeListener(PushActivity.this);
                sbPush2.setOnCheckedChangeListener(PushActivity.this);
                sbPush3.setOnCheckedChangeListener(PushActivity.this);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Maps each switch id to its server key; a view that matches none of the three ids sends
        // an empty key.
        String pushmodel = "";

        switch (buttonView.getId()) {
            case R.id.sb_push_1:
                pushmodel = "demand";
                break;
            case R.id.sb_push_2:
                pushmodel = "bespeak";
                break;
            case R.id.sb_push_3:
                pushmodel = "comment";
                break;
        }

        // The response is ignored, so the switch keeps the state the user set whether or not the
        // call succeeds.
        AppAPI.setPushSet(new ApiListener(PushActivity.this){
            @Override
            public void onSuccess(Result result) {

            }
        }, pushmodel, isChecked);
    }
}
