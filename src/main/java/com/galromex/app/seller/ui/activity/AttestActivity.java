/*
 * Shows a merchant's certification card once it has been fetched from the server. onCreate
 * inflates the layout, binds the views and starts getCertifiedInfo. Every view is filled in the
 * success callback: the text fields, a joined item line, a QR code of the store address made by
 * createQRImage, and a logo loaded with Picasso. A failed request shows a toast saying the
 * merchant is not certified and closes the screen.
 */
package com.galromex.app.seller.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galromex.app.core.utils.ActUtils;
import com.galromex.app.core.utils.LogUtils;
import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.picasso.Picasso;

import java.util.Hashtable;
import java.util.Map;

public class AttestActivity extends BaseActivity {

    @Bind(R.id.iv_set_attest_logo)
    ImageView ivAttestLogo;
    @Bind(R.id.iv_set_attest_zxing)
    ImageView ivAttestZxing;
    @Bind(R.id.tv_set_attest_content)
    TextView tvSetAttestContent;
    @Bind(R.id.tv_set_attest_name)
    TextView tvSetAttestName;
    @Bind(R.id.tv_set_attest_phone)
    TextView tvSetAttestPhone;
    @Bind(R.id.tv_set_attest_address)
    TextView tvSetAttestAddress;
    @Bind(R.id.tv_set_attest_time)
    TextView tvSetAttestTime;
    @Bind(R.id.tv_set_attest_item)
    TextView tvAttestItem;

    /**
     * Set only in the success callback, just before it is encoded into the QR image.
     */
    private String storeurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_attest);
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_attestation);

        // Nothing is filled before this callback runs, so until the response arrives the views
        // keep their layout defaults.
        ApiListener caLinstener=new ApiListener(this) {
            @Override
            public void onSuccess(Result result) {
                Map<String,Object> datamap = result.getResData();
                // With a storeurl key the value is the admin host followed by that path. Without
                // the key it falls back to the app host on its own, so the QR code always has
                // something to encode.
                storeurl=datamap.containsKey("storeurl") ? "http://admin.shop-portal.example" + datamap.get("storeurl").toString() :"http://app.shop-portal.example";
                tvSetAttestContent.setText(datamap.get("mainname").toString());
                tvSetAttestName.setText(datamap.get("shopname").toString());
                tvSetAttestPhone.setText(datamap.get("servicephone").toString());
                tvSetAttestAddress.setText(datamap.get("address").toString());
                tvSetAttestTime.setText(datamap.get("certifieddate").toString());
                // Joins the four parts in a fixed order: zxgs, cp, fw, then tk, skipping any that
                // are empty. For example, "A-", "", "B-" and "C" join to "A-B-C".
                String item="";
                String zxgs=datamap.get("zxgs").toString();
                String cp=datamap.get("cp").toString();
                String fw=datamap.get("fw").toString();
                String tk=datamap.get("tk").toString();
                if(!TextUtils.isEmpty(zxgs)){
                    item+=zxgs;
                }
                if(!TextUtils.isEmpty(cp)){
                    item+=cp;
                }
                if(!TextUtils.isEmpty(fw)){
                    item+=fw;
                }
                if(!TextUtils.isEmpty(tk)){
                    item+=tk;
                }
                // Every hyphen is then removed, so the example above shows as "ABC".
                tvAttestItem.setText(item.replace("-",""));
                // The bitmap is 300 by 300 pixels. If createQRImage returns null, the image view
                // is given null.
                Bitmap bitmap = createQRImage(storeurl, 300, 300);
                ivAttestZxing.setImageBitmap(bitmap);
                // The logo path from the response is appended to the admin host, and Picasso loads
                // that image into the view asynchronously.
                Picasso.with(AttestActivity.this).load("http://admin.shop-portal.example"+datamap.get("logo").toString()).into(ivAttestLogo);
            }
            @Override
            public void onFailure(Result result) {
                showToast("商家未认证！");
                ActUtils.getInstance().finishActivity(AttestActivity.this);
            }
        };
        AppAPI.getCertifiedInfo(caLinstener);

    }
    
    /**
     * Returns null for a null or empty url, and also when ZXing's encode throws WriterException.
     * Otherwise it returns a width by height ARGB_8888 bitmap with black modules on white.
     */
    public Bitmap createQRImage(String url, int width, int height) {
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            LogUtils.d(url);
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The content is encoded as UTF-8, so non-ASCII characters in the url are encoded as
            // UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, width, height, hints);
            // The pixels are stored row by row. With width 300, the pixel at x 2, y 1 is index
            // 1*300+2 = 302.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y))
                        pixels[y * width + x] = Color.BLACK;
                    else
                        pixels[y * width + x] = Color.WHITE;
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // The stride equals width because each row in pixels is exactly width entries long.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
