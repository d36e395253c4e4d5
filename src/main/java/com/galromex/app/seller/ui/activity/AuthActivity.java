/*
 * Merchant certification form. The user picks one logo image from the gallery, which is kept in
 * mPhotoInfo and previewed on the button, and fills five text fields. onSubmit checks the fields
 * and the photo in a fixed order and toasts the first one that is missing. When all are present it
 * uploads the decoded logo with the texts. A successful upload marks the logged-in user as
 * certified, saves that, and restarts the application. The "first" extra hides the Up button and
 * makes the back key do nothing.
 */
package com.galromex.app.seller.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.galromex.app.core.utils.ActUtils;
import com.galromex.app.core.utils.CommonUtils;
import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.AppContext;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.bean.User;
import com.galromex.app.seller.network.api.ApiListener;
import com.galromex.app.seller.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

//商家认证
public class AuthActivity extends BaseActivity {
	
    @Bind(R.id.imb_auth_picture)
	ImageButton imbAuthPicture;
    @Bind(R.id.etShopname)
    EditText etShopname;
    @Bind(R.id.etProjects)
    EditText etProjects;
    @Bind(R.id.etServicephone)
    EditText etServicephone;
    @Bind(R.id.etMainname)
    EditText etMainname;
    @Bind(R.id.etAddress)
    EditText etAddress;

    /**
     * Stays null until a gallery pick succeeds. A later pick replaces the earlier one.
     */
    private PhotoInfo mPhotoInfo;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_auth);
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_activity_auth));
        // 首次进入时不显示返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(!getBooleanExtra("first"));

    }

    @OnClick(R.id.imb_auth_picture)
    void onPictureClick(){
        // 1000 is the request code passed to GalleryFinal for a single-image pick.
        GalleryFinal.openGallerySingle(1000, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Only the first returned photo is kept.
                mPhotoInfo = resultList.get(0);

                // Only the preview is cropped to 90 by 90 here; the file on disk is left as it is.
                Picasso.with(AuthActivity.this)
                        .load(new File(mPhotoInfo.getPhotoPath()))
                        .resize(90, 90)
                        .centerCrop()
                        .into(imbAuthPicture);
            }
            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                CommonUtils.showToast(AuthActivity.this, errorMsg);
            }
        });
    }

    @OnClick(R.id.btn_auth_submit)
    void onSubmit(){
        // The checks run in this order and stop at the first empty field, so each tap shows at
        // most one toast. The photo is checked last.
        if(TextUtils.isEmpty(etShopname.getText())){
            showToast("请输入品牌/店铺名称");
        }else if(TextUtils.isEmpty(etProjects.getText())){
            showToast("请输入经营项目");
        }else if(TextUtils.isEmpty(etServicephone.getText())){
            showToast("请输入客服电话");
        }else if(TextUtils.isEmpty(etMainname.getText())){
            showToast("请输入主体信息");
        }else if(TextUtils.isEmpty(etAddress.getText())){
            showToast("请输入联系地址");
        }else if(mPhotoInfo==null||TextUtils.isEmpty(mPhotoInfo.getPhotoPath())){
            showToast("请上传认证图片");
        }else{
            // This listener is built with the progress_upload string resource, which it is given
            // alongside the activity.
            ApiListener upListener = new ApiListener(this,R.string.progress_upload) {
                @Override
                public void onSuccess(Result result) {
                    // Setting isrz to "1" and passing the user to updateUserInfo records the
                    // certification locally before the application restarts.
                    User user = AppContext.getInstance().getLoginUser();
                    user.setIsrz("1");
                    AppContext.getInstance().updateUserInfo(user);
                    showToast(R.string.register_auth_success);
                    AppContext.getInstance().restartApplication();
                }
            };

            // The logo sent is the picked file as BitmapUtils decodes it, not the file itself.
            Bitmap logo = BitmapUtils.getimage(mPhotoInfo.getPhotoPath());

            // The five texts are sent in this order: shop name, projects, service phone, main
            // name, address.
            AppAPI.updateAuthInfo(upListener,logo,etShopname.getText().toString(),etProjects.getText().toString(),etServicephone.getText().toString(),etMainname.getText().toString(),etAddress.getText().toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key whether or not the screen closes. When "first" is
        // set, pressing back does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 首次进入时屏蔽返回键
            if(!getBooleanExtra("first")){
                ActUtils.getInstance().finishActivity(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
