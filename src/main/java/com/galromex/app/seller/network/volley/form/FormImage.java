package com.galromex.app.seller.network.volley.form;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: 上传表单中的一张图片（文件域 images，JPEG）
 */
public class FormImage {

    /**
     * Numbers the file names, so images of one process never share a name.
     */
    private static final AtomicInteger sCount = new AtomicInteger();

    private final Bitmap mBitmap;
    private final String mFileName;

    public FormImage(Bitmap bitmap) {
        mBitmap = bitmap;
        mFileName = "image" + sCount.incrementAndGet() + ".jpg";
    }

    /**
     * 表单域名称
     */
    public String getName() {
        return "images";
    }

    public String getFileName() {
        return mFileName;
    }

    public String getMime() {
        return "image/jpeg";
    }

    /**
     * 图片内容：JPEG，质量80。No bitmap (an unreadable file) gives an empty part.
     */
    public byte[] getValue() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (mBitmap != null) {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        }
        return bos.toByteArray();
    }
}
