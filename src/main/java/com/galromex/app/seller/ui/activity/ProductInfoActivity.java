/*
 * Lets a seller add a product or edit one, with the edit values taken from intent extras. Photos
 * picked in the gallery are uploaded at once, and the returned URLs replace the stored picture
 * list. Promise options are fetched from the server once and cached. They are shown in a
 * multi-choice dialog, and the confirmed picks become a semicolon-separated string in a text view.
 * Submit checks the required fields and pictures, joins the URLs with commas and sends everything
 * to saveProduct, then closes the activity when that succeeds.
 */
package com.galromex.app.seller.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.galromex.app.core.utils.ActUtils;
import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;
import com.galromex.app.seller.network.volley.form.FormImage;
import com.galromex.app.seller.utils.BitmapUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductInfoActivity extends BaseActivity {

    //组件绑定
    @Bind(R.id.imv_quote)
    ImageView imvQuote;
    @Bind(R.id.tv_quote_i)
    TextView tvQuoteI;
    @Bind(R.id.et_quote_name)
    EditText etQuoteName;
    @Bind(R.id.et_quote_price)
    EditText etQuotePrice;
    @Bind(R.id.et_quote_title)
    EditText etQuoteTitle;
    @Bind(R.id.et_quote_brand)
    EditText etQuoteBrand;
    @Bind(R.id.et_quote_model)
    EditText etQuoteModel;
    @Bind(R.id.et_quote_material)
    EditText etQuoteMaterial;
    @Bind(R.id.et_quote_producingarea)
    EditText etQuoteProducingarea;
    @Bind(R.id.tv_quote_chengruo)
    TextView tvQuoteChengruo;

    //数据
    private boolean isEdit;
    /**
     * Type id from the "typeid" extra; it is passed unchanged to saveProduct.
     */
    private String mTypeID;
    /**
     * Server URLs of the product's pictures. The "pics" extra or an upload response replaces the
     * whole list, and submit refuses an empty list.
     */
    private List<String> picPathList;
    /**
     * Stays null until the first promise fetch succeeds; that null check decides whether the
     * server is called again.
     */
    private String[] promiseItems;
    /**
     * Checked state for each entry of promiseItems, same length. It is updated when the dialog is
     * confirmed and passed back in when the dialog is rebuilt, so reopening shows the last
     * confirmed picks.
     */
    private boolean[] promiseEnds;
    /**
     * List view of the most recently built promise dialog; the positive button reads the checked
     * rows from it.
     */
    private ListView areaCheckListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read before setTitle so the title matches the mode: edit or add.
        isEdit = getBooleanExtra("isedit");
        mTypeID = getStringExtra("typeid");
        setTitle(isEdit ? "编辑产品" : "添加产品");
        setContentView(R.layout.activity_product_info);
        // Views must be bound before initData, because initData writes into them.
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        picPathList = new ArrayList<>();
        if (isEdit) {
            // The comma-separated "pics" extra becomes the URL list; for example "u1,u2" gives two
            // entries and shows 2 as the uploaded count.
            picPathList = Arrays.asList(getStringExtra("pics").split(","));
            tvQuoteI.setText("已经上传" + picPathList.size() + "张图片");
            etQuoteName.setText(getStringExtra("title"));
            etQuotePrice.setText(getStringExtra("price"));
            etQuoteTitle.setText(getStringExtra("description"));
            etQuoteBrand.setText(getStringExtra("brand"));
            etQuoteModel.setText(getStringExtra("model"));
            etQuoteMaterial.setText(getStringExtra("material"));
            etQuoteProducingarea.setText(getStringExtra("producingarea"));
            tvQuoteChengruo.setText(getStringExtra("promise"));
        }
    }

    @OnClick({R.id.imb_quote_pic, R.id.ll_quote_click_chengnuo, R.id.btn_quote_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_quote_pic:
                // Request code 1000, with up to 5 photos per pick. Each pick starts a new upload,
                // and its result replaces all earlier pictures.
                GalleryFinal.openGalleryMuti(1000, 5, new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int requestCode, List<PhotoInfo> imagePathList) {
                        // An empty pick changes nothing, so the previous picture list and label
                        // stay.
                        if (imagePathList.size() > 0) {
                            List<FormImage> imageList = new ArrayList<>();
                            for (PhotoInfo p : imagePathList) {
                                Bitmap bitmap = BitmapUtils.getimage(p.getPhotoPath());
                                imageList.add(new FormImage(bitmap));
                            }
                            // Shows the selected count first; uploadPic changes the label to the
                            // uploaded count once the server answers.
                            tvQuoteI.setText("已经选择" + imageList.size() + "张图片");
                            uploadPic(imageList);
                        }
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                        showToast(errorMsg);
                    }
                });
                break;
            case R.id.ll_quote_click_chengnuo:
                if (promiseItems != null) {
                    showPromise();
                } else {
                    AppAPI.getPromise(new ApiListener(ProductInfoActivity.this) {
                        @Override
                        public void onSuccess(Result result) {
                            // The "promises" value is turned back into JSON and parsed as
                            // String[], which converts whatever structure resData holds into a
                            // typed array.
                            String jsonData = new Gson().toJson(result.getResData().get("promises"));
                            String[] dataList = new Gson().fromJson(jsonData, new TypeToken<String[]>() {
                            }.getType());
                            promiseItems = dataList;
                            // Starts with no promises checked, sized to the fetched list.
                            promiseEnds = new boolean[promiseItems.length];
                            showPromise();
                        }
                    });
                }
                break;
            case R.id.btn_quote_submit:
                submit();
                break;
        }
    }

    private void uploadPic(List<FormImage> imageList) {
        AppAPI.uploadImage(new ApiListener(ProductInfoActivity.this, false) {
            @Override
            public void onSuccess(Result result) {
                // The URL list is replaced, not appended to, so the label shows only this upload's
                // count.
                picPathList = (List<String>) result.getResData().get("urls");
                tvQuoteI.setText("已经上传" + picPathList.size() + "张图片");
            }
        }, imageList);
    }

    private void showPromise() {
        AlertDialog ad = new AlertDialog.Builder(ProductInfoActivity.this)
                .setTitle("请选择下列承诺：")
                .setMultiChoiceItems(promiseItems, promiseEnds, null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String promiseInfo = "";
                        for (int i = 0; i < promiseItems.length; i++) {
                            // Reads the checked state from the dialog's ListView row by row. For
                            // example, items x, y, z with rows 0 and 2 checked give "x;z;",
                            // keeping the trailing semicolon.
                            promiseEnds[i] = areaCheckListView.getCheckedItemPositions().get(i, false);
                            if (promiseEnds[i]) {
                                promiseInfo += areaCheckListView.getAdapter().getItem(i) + ";";
                            }
                        }
                        tvQuoteChengruo.setText(promiseInfo);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // The list view exists only after create(), and it is stored before show() so that it is
        // set by the time the positive button runs.
        areaCheckListView = ad.getListView();
        ad.show();
    }

    private void submit() {
        String name = etQuoteName.getText().toString();
        String price = etQuotePrice.getText().toString();
        String title = etQuoteTitle.getText().toString();
        String bd = etQuoteBrand.getText().toString();
        String md = etQuoteModel.getText().toString();
        String mt = etQuoteMaterial.getText().toString();
        String pa = etQuoteProducingarea.getText().toString();
        String cr = tvQuoteChengruo.getText().toString();

        // Only name, price and description are required; brand, model, material, area and promise
        // may be empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(price) || TextUtils.isEmpty(title)) {
            showToast("请填写完整的产品信息");
        } else if (picPathList != null && picPathList.size() <= 0) {
            showToast("请上传至少一张报价图片");
        } else {
            // Joins the URLs and then drops the final comma: for ["a","b"] the string grows "a,"
            // then "a,b," and becomes "a,b".
            String pics = "";
            for (String p : picPathList) {
                pics += p + ",";
            }
            pics = pics.substring(0, pics.length() - 1);
            // Sends the "product_id" extra together with the type id and the form values.
            AppAPI.saveProduct(new ApiListener(ProductInfoActivity.this) {
                @Override
                public void onSuccess(Result result) {
                    showToast("保存成功");
                    // The activity closes only on a successful save; otherwise the form stays
                    // open.
                    ActUtils.getInstance().finishActivity(ProductInfoActivity.this);
                }
            }, pics, getStringExtra("product_id"), mTypeID, name, price, title, bd, md, mt, pa, cr);

        }
    }
}
