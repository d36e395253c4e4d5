/*
 * Stand-in for the GalleryFinal library (cn.finalteam.galleryfinal), which no package registry serves.
 * Here it opens the system image picker through PhotoPickActivity and hands the picked images back to
 * the caller's callback as file paths.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

/**
 * 图片选择入口：init 保存应用 Context，openGallerySingle / openGalleryMuti 启动选择页面。
 */
public class GalleryFinal {

    private static Context sContext;

    /** 等待结果的请求：同一时刻只有一个 */
    static OnHanlderResultCallback sCallback;
    static int sRequestCode;
    static int sMaxSize;

    /**
     * 由 Application.onCreate 调用，保存应用 Context 用来启动选择页面
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * 选择一张图片
     */
    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        open(requestCode, 1, callback);
    }

    /**
     * 选择多张图片，最多 maxSize 张
     */
    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        open(requestCode, maxSize, callback);
    }

    private static void open(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        sCallback = callback;
        sRequestCode = requestCode;
        sMaxSize = maxSize;
        Intent intent = new Intent(sContext, PhotoPickActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }

    /**
     * 选择结果回调
     */
    public interface OnHanlderResultCallback {
        /** 选择成功，resultList 为所选图片 */
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        /** 取消或没有选择图片 */
        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
