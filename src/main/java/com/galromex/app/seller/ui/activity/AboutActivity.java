/*
 * Shows the installed version name and offers three actions: replay the welcome screen, open the
 * merchant agreement in WebActivity, and check the server for a newer build. The update check
 * sends the local version code; when the reply says an update exists, a dialog shows the release
 * notes and, on confirm, starts UpdateService with the download address. Views must be bound in
 * onCreate before tvVersion is written.
 */
package com.galromex.app.seller.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galromex.app.core.utils.AppUtils;
import com.galromex.app.core.utils.CommonUtils;
import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;
import com.galromex.app.seller.service.UpdateService;

import java.util.Map;

/**
 * 描述:关于我们
 */
public class AboutActivity extends BaseActivity {

    @Bind(R.id.tv_about_version)
    TextView tvVersion;

    @OnClick(R.id.rl_about_welcome)
    void onWelcome() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("welcome",true);
        toActivity(intent);
    }

    @OnClick(R.id.rl_about_xy)
    void onXY() {
        Intent intent = new Intent(this, WebActivity.class);
        // WebActivity receives the page address under "url" and the bar title under "title".
        intent.putExtra("url", "http://admin.seller.example/phone/storeprotocol.html");
        intent.putExtra("title", "商家协议");
        toActivity(intent);
    }

    @OnClick(R.id.rl_about_update)
    void onUpdate() {
        // The local version code is the request argument; the server compares it and answers in
        // the result map read below.
        AppAPI.updateVersion(new ApiListener(this, false) {
            @Override
            public void onSuccess(Result result) {
                Map<String, Object> map = result.getResData();
                // Any value other than exactly "Y", such as "N", takes the up-to-date branch;
                // updateinfo and updateurl are only read when an update exists.
                String isupdate = map.get("isupdate").toString();
                if ("Y".equals(isupdate)) {
                    String updateinfo = map.get("updateinfo").toString();
                    String updateurl = map.get("updateurl").toString();
                    showView(updateinfo, updateurl);
                } else {
                    CommonUtils.showToast(AboutActivity.this, "已经是最新版本");
                }
            }
        }, AppUtils.getVerCode(this));
    }

    private void showView(String info, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("更新提示");
        builder.setMessage(info+"\n\n是否立即下载？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent it = new Intent(AboutActivity.this, UpdateService.class);
                // The server returns the package path without a host, so it is joined to the
                // server base address; a path "/apk/app.apk" becomes the base address followed by
                // "/apk/app.apk".
                it.putExtra("apk_url", "http://admin.seller.example" + url);
                startService(it);
            }
        }).setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding has to follow setContentView, because the views are looked up in that layout,
        // and come before the version text is set.
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_about);
        //获取版本号
        tvVersion.setText("版本 " + AppUtils.getVerName(this));
    }
}
