/*
 * One banner page that loads an image from a path relative to a fixed server address.
 */
package com.galromex.app.seller.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.bigkoo.convenientbanner.holder.Holder;
import com.galromex.app.seller.network.VolleySingleton;

/**
 * Description: 轮播图的一页：网络图片
 */
public class NetworkImageHolderView implements Holder<String> {

    private NetworkImageView mImageView;

    @Override
    public View createView(Context context) {
        // UpdateUI writes into this view, so createView must run first.
        mImageView = new NetworkImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    /**
     * @param data 图片路径（相对后台地址）
     */
    @Override
    public void UpdateUI(Context context, int position, String data) {
        // The image goes through the shared Volley ImageLoader from VolleySingleton.
        mImageView.setImageUrl("http://admin.seller.example" + data,
                VolleySingleton.getInstance(context).getImageLoader());
    }
}
