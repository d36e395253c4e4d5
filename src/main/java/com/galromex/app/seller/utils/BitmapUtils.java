/*
 * Decodes an image file scaled down by a power-of-two factor until its long side is at most 800
 * pixels.
 */
package com.galromex.app.seller.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Description: 图片处理
 */
public class BitmapUtils {

    /**
     * 长边上限（像素）
     */
    private static final int MAX_SIDE = 800;

    /**
     * 按路径读取图片并按比例缩小（长边不超过800像素），供上传使用；文件不存在时返回null
     */
    public static Bitmap getimage(String path) {
        // A null path, a missing file or a directory all return null before any decoding.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只读尺寸
        options.inJustDecodeBounds = true;
        // Bounds-only pass: no bitmap is returned, only outWidth and outHeight are filled.
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        // Halves until the long side fits, e.g. 3000 px gives 4 (750 px).
        int sampleSize = 1;
        // An 800-pixel long side stays at 1; 801 gives 2 (400 px).
        while (longSide / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
