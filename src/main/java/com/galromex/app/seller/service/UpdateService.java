/*
 * A started service that downloads an installer package from the "apk_url" extra. The download
 * runs on a new thread into the cache directory. The result is posted back to the main thread,
 * which either opens the package installer or shows a failure toast. Each start then stops itself
 * with its own start id. A missing URL stops the service at once.
 */
package com.galromex.app.seller.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.galromex.app.core.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description: 下载新版本安装包（extra apk_url），完成后打开安装界面
 */
public class UpdateService extends Service {

    /**
     * Bound to the main looper so install and the toast run on the UI thread after the background
     * download.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String apkUrl = intent == null ? null : intent.getStringExtra("apk_url");
        if (TextUtils.isEmpty(apkUrl)) {
            // stopSelf with this start id stops the service only if no newer start has arrived.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The network read runs off the main thread, where Android forbids network access.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download(apkUrl);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (apk != null) {
                            install(apk);
                        } else {
                            CommonUtils.showToast(UpdateService.this, "下载失败");
                        }
                        // Stopping happens only after the result is handled, so the service lives
                        // for the whole download.
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        // Not sticky: a killed service is not restarted to resume the download.
        return START_NOT_STICKY;
    }

    /**
     * 下载到缓存目录的seller.apk，失败返回null
     */
    private File download(String apkUrl) {
        // External cache is preferred; it is null when external storage is unavailable, so the
        // internal cache is used instead.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // A fixed name, so each download overwrites the previous package.
        File apk = new File(dir, "seller.apk");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            // A stall longer than 15 seconds throws an IOException, which yields null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 returns null without touching the file; the finally block
            // still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            return apk;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 打开安装界面
     */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is required because the activity is started from a Service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
