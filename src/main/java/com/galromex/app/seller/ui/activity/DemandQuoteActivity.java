/*
 * Lets a seller answer one demand with a quote. The "ctype" extra picks which section of the form
 * shows; the user fills in fields, may pick promises, a discount and up to five photos, and
 * onSubmit validates and uploads everything. For the "装修公司" category, two sub-pages replace the
 * main form in place. getBack, reached from both the toolbar home button and the hardware back
 * key, folds their input into summary text views and restores the main form before it will finish
 * the activity. State shared between the dialogs and onSubmit lives in fields: cached promise
 * items and their check flags, the discount index, the chosen images, and the text and tag of
 * tvQuoteChengRuo and tvQuotePdh.
 */
package com.galromex.app.seller.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.galromex.app.core.utils.ActUtils;
import com.galromex.app.core.utils.CommonUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 需求-报价
 * 步骤： 1.依据需求品类选定菜单布局。
 * 2.填定文本框。
 * 3.装修公司时可打开清单和工地输入页，返回时将输入拼接显示在主页面。
 * 4.上传图片。
 * 5.上传成功。返回。
 */
public class DemandQuoteActivity extends BaseActivity {
    /**
     * Index into areaPdh of the confirmed discount. It starts at 0, so the first discount is
     * preselected on the first opening. It is kept across openings even though the list is fetched
     * again on every tap.
     */
    private int areasPdhSelect = 0;//拼单惠选中位置。
    /**
     * Holds the radio choice while the dialog is open. Only the confirm button copies it into
     * areasPdhSelect, so cancelling leaves the earlier choice in force.
     */
    private int areasTemlSelect = 0;//临时选择位置。
    private String[] areaPdh;//拼单惠菜单
    /**
     * Parallel to promiseItems and of the same length. It is created when the promises arrive and
     * rewritten from the list's checks on confirm, so reopening the dialog shows the last
     * confirmed ticks.
     */
    private boolean[] promiseEnds;//全部承诺是否选中。
    private String[] promiseItems;//全部承诺菜单
    /**
     * Taken from the dialog in showPromise and read in its confirm button, because the checked
     * positions live in the dialog's ListView.
     */
    private ListView areaCheckListView;//全部承诺列表
    /**
     * Stays null until the first non-empty gallery result. Each later non-empty result replaces
     * the whole list rather than adding to it.
     */
    private List<FormImage> formImageList;//图片
    //输入框
    @Bind(R.id.et_quote_title)
    EditText etQuoteTitle;//名称
    @Bind(R.id.et_quote_price)
    EditText etQuotePrice;//特价
    @Bind(R.id.et_quote_unit)
    EditText etQuoteUnit;//单位
    @Bind(R.id.et_quote_brand)
    EditText etQuoteBrand;//品牌
    @Bind(R.id.et_quote_model)
    EditText etQuoteModel;//型号
    @Bind(R.id.et_quote_material)
    EditText etQuoteMaterial;//材料
    @Bind(R.id.et_quote_producingarea)
    EditText etQuoteProducingarea;//产地
    @Bind(R.id.et_quote_jinyan)
    EditText etQuoteJinyan;// 阅历
    @Bind(R.id.et_quote_qibuj)
    EditText etQuoteQibuj;// 起步价
    @Bind(R.id.tv_quote_qingdan)
    TextView tvQuoteQingdan;// 清单
    @Bind(R.id.tv_quote_gongdi)
    TextView tvQuoteGongdi;// 工地
    //菜单UI==商品
    @Bind(R.id.ll_quote_view_cp)
    LinearLayout llQuoteViewCp;
    //菜单UI==服务
    @Bind(R.id.ll_quote_view_fw)
    LinearLayout llQuoteViewFw;
    //点击工地和清单
    @Bind(R.id.ll_quote_click_qindan)
    LinearLayout llQuoteClickQindan;
    @Bind(R.id.ll_quote_click_gongdi)
    LinearLayout llQuoteClickGongdi;
    //菜单UI==装修公司
    @Bind(R.id.ll_quote_view_zxgs)
    LinearLayout llQuoteViewZxgs;
    @Bind(R.id.tv_quote_pdh)
    TextView tvQuotePdh;                        //显示拼单惠
    @Bind(R.id.tv_quote_chengruo)
    TextView tvQuoteChengRuo;               //显示承诺
    @Bind(R.id.ll_quote_main)
    LinearLayout llQuoteMain;//清单/工地/主菜单布局1
    @Bind(R.id.ll_quote_main_qindan)
    LinearLayout llQuoteMainQindan;//打开清单
    @Bind(R.id.ll_quote_main_gongdi)
    LinearLayout llQuoteMainGongdi;//打开工地
    @Bind(R.id.et_quote_gongqi)
    EditText etQuoteGongqi;//工期
    /**
     * The nine fields from etQuoteDx to etQuoteQt belong to the list sub-page. showQuoteView joins
     * their text with single spaces into tvQuoteQingdan, and onSubmit sends each under its own key
     * for "装修公司" quotes.
     */
    @Bind(R.id.et_quote_dx)
    EditText etQuoteDx;
    @Bind(R.id.et_quote_gc)
    EditText etQuoteGc;
    @Bind(R.id.et_quote_bc)
    EditText etQuoteBc;
    @Bind(R.id.et_quote_yq)
    EditText etQuoteYq;
    @Bind(R.id.et_quote_cg)
    EditText etQuoteCg;
    @Bind(R.id.et_quote_db)
    EditText etQuoteDb;
    @Bind(R.id.et_quote_cz)
    EditText etQuoteCz;
    @Bind(R.id.et_quote_ju)
    EditText etQuoteJu;
    @Bind(R.id.et_quote_qt)
    EditText etQuoteQt;
    /**
     * The three gd/mj pairs follow the same pattern. showQuoteView writes each gd text immediately
     * followed by its mj text, and onSubmit sends them as gd1 through mj3.
     */
    @Bind(R.id.et_quote_gd1)
    EditText etQuoteGd1;//工地
    @Bind(R.id.et_quote_mj1)
    EditText etQuoteMj1;
    @Bind(R.id.et_quote_gd2)
    EditText etQuoteGd2;//工地
    @Bind(R.id.et_quote_mj2)
    EditText etQuoteMj2;
    @Bind(R.id.et_quote_gd3)
    EditText etQuoteGd3;//工地
    @Bind(R.id.et_quote_mj3)
    EditText etQuoteMj3;
    //图片
    @Bind(R.id.imv_quote)
    ImageView imvQuote;
    @Bind(R.id.tv_quote_i)
    TextView tvQuoteI;                             //显示图片个数。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_demand_quote);
        // Binding must follow setContentView, because the binder looks views up in the inflated
        // layout; initView then relies on the bound fields.
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_dqa);
        initView();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button goes through getBack just as the back key does, so it also
        // leaves a sub-page before closing the screen.
        if (id == android.R.id.home) {
            getBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 初始化菜单的布局。
     */
    public void initView() {
        //根据需求品类加载不同的布局
        switch (getStringExtra("ctype")) {
            // The category string is matched exactly. Any value other than the two named ones
            // falls to default and shows the goods section.
            case "服务":
                llQuoteViewFw.setVisibility(View.VISIBLE);
                break;
            case "装修公司":
                //装修公司显示清单和工地入口。
                llQuoteViewZxgs.setVisibility(View.VISIBLE);
                // Opening a sub-page only swaps visibility and the title. The entered values stay
                // in their EditTexts, where showQuoteView and onSubmit read them later.
                llQuoteClickQindan.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        llQuoteMain.setVisibility(View.GONE);
                        llQuoteMainQindan.setVisibility(View.VISIBLE);
                        setTitle("清单");
                    }
                });
                llQuoteClickGongdi.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        llQuoteMain.setVisibility(View.GONE);
                        llQuoteMainGongdi.setVisibility(View.VISIBLE);
                        setTitle("工地");
                    }
                });

                break;
            default:
                llQuoteViewCp.setVisibility(View.VISIBLE);
                break;
        }


    }

    /**
     * 图片
     */
    @OnClick(R.id.imb_quote_pic)
    void onClickImage() {
        // Opens GalleryFinal's multi-photo picker with request code 1000 and a limit of 5. The
        // callback reports either the chosen photos or an error message.
        GalleryFinal.openGalleryMuti(1000, 5, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // An empty result keeps the previous selection and label. A non-empty one rebuilds
                // formImageList by decoding each photo path through BitmapUtils.getimage. For
                // example, picking 2 photos after an earlier 3 leaves 2, and the label reads
                // "已经选择2张图片".
                if (resultList.size() > 0) {
                    formImageList = new ArrayList<FormImage>();
                    for (PhotoInfo item : resultList) {
                        Bitmap img = BitmapUtils.getimage(item.getPhotoPath());
                        formImageList.add(new FormImage(img));
                    }
                    tvQuoteI.setText("已经选择" + formImageList.size() + "张图片");
                }

            }

            @Override
            public void onHanlderFailure(int reqeustCode, String errorMsg) {

                // A failure only shows the picker's message; formImageList is left as it was.
                CommonUtils.showToast(DemandQuoteActivity.this, errorMsg);
            }
        });

    }

    /**
     * 选择承诺和拼单惠
     */
    @OnClick({R.id.ll_quote_click_chengnuo, R.id.ll_quote_click_pdh})
    void onQuoteCLPDH(View v) {
        switch (v.getId()) {
            case R.id.ll_quote_click_chengnuo://点击承诺信息
                // Promises are fetched once per activity instance. The first tap loads and caches
                // them; later taps reuse promiseItems along with the flags already in promiseEnds.
                if (promiseItems != null) {//不为空表示已加载过承诺
                    showPromise();
                } else {
                    //获取全部承诺。
                    AppAPI.getPromise(new ApiListener(this) {
                        @Override
                        public void onSuccess(Result result) {
                            // The "promises" entry round-trips through Gson, serialized to JSON
                            // and parsed back, to turn the response value into a String[].
                            String json = new Gson().toJson(result.getResData().get("promises"));
                            String[] dataList = new Gson().fromJson(json, new TypeToken<String[]>() {
                            }.getType());
                            promiseItems = dataList;
                            // A new all-false array, sized to the fresh items, makes the first
                            // dialog open with nothing ticked.
                            promiseEnds = new boolean[dataList.length];
                            //展示结果
                            showPromise();
                        }
                    });
                }


                break;
            // Unlike promises, discounts are requested again on every tap of this row, so the
            // dialog is built from the latest response each time.
            case R.id.ll_quote_click_pdh://点击拼单惠
                //获取拼单惠
                AppAPI.getDiscount(new ApiListener(DemandQuoteActivity.this) {
                    @Override
                    public void onSuccess(Result result) {
                        String json = new Gson().toJson(result.getResData().get("datalist"));
                        final List<Map<String, String>> mDiscountList = new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                        //判断有无拼单惠
                        if (mDiscountList.size() > 0) {
                            //跳出弹窗显示拼单惠。
                            areaPdh = new String[mDiscountList.size()];
                            // areaPdh keeps only the titles for the radio list. mDiscountList is
                            // kept final so the confirm button can look up the uuid at the same
                            // index.
                            for (int i = 0; i < mDiscountList.size(); i++)
                                areaPdh[i] = mDiscountList.get(i).get("title");

                            //展示单选框菜单
                            areasTemlSelect = areasPdhSelect;//临时选择从当前选中位置开始。
                            new AlertDialog.Builder(DemandQuoteActivity.this)
                                    .setTitle("请选择下列拼单惠：")
                                    .setSingleChoiceItems(areaPdh, areasPdhSelect, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //记录临时选择，确定时生效。
                                            areasTemlSelect = which;
                                        }
                                    })
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // With titles A and B and B tapped, areasTemlSelect is
                                            // 1. Confirm then sets areasPdhSelect to 1, shows "B",
                                            // and stores B's uuid as the tag, which onSubmit later
                                            // sends as discountid.
                                            areasPdhSelect = areasTemlSelect;
                                            tvQuotePdh.setText(areaPdh[areasPdhSelect]);
                                            tvQuotePdh.setTag(mDiscountList.get(areasPdhSelect).get("uuid"));
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        } else {
                            //没有拼单惠，提示是否添加拼单惠。
                            new AlertDialog.Builder(DemandQuoteActivity.this)
                                    .setMessage("暂无拼单惠，是否添加?")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            toActivity(TogetherActivity.class);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        }
                    }
                }, "N");


                break;
        }

    }

    /**
     * 提交
     */
    @OnClick(R.id.btn_quote_submit)
    void onSubmit() {
        //公共
        String quoteTitle = etQuoteTitle.getText().toString();
        String quotePrice = etQuotePrice.getText().toString();
        String quoteUnit = etQuoteUnit.getText().toString();
        // Checks run in order and stop at the first failure; with title and price both empty, only
        // the title message shows. At least one photo is also required, while every other field
        // may be left empty.
        if (TextUtils.isEmpty(quoteTitle)) {
            showToast("请填写名称！");
        } else if (TextUtils.isEmpty(quotePrice)) {
            showToast("请填写特价！");
        } else if (TextUtils.isEmpty(quoteUnit)) {
            showToast("请填写单位！");
        } else if (formImageList == null || formImageList.size() <= 0) {
            showToast("请上传至少一张报价图片哦！");
        } else {
            //提交数据
            String promises = "";//承诺
            String discountid = "";//拼单惠
            // Promises are sent as the displayed text, for example "b;c;" with its trailing
            // semicolon. The discount id is read from the tag only when tvQuotePdh has text, since
            // the confirm button sets text and tag together.
            if (!TextUtils.isEmpty(tvQuoteChengRuo.getText()))
                promises = tvQuoteChengRuo.getText().toString();
            if (!TextUtils.isEmpty(tvQuotePdh.getText()))
                discountid = tvQuotePdh.getTag().toString();
            Map<String, String> mParams = new HashMap<String, String>();//请求参数
            mParams.put("demanduuid", getStringExtra("demanduuid"));
            mParams.put("title", quoteTitle);
            mParams.put("price", quotePrice);
            mParams.put("unit", quoteUnit);
            mParams.put("promise", promises);
            mParams.put("discountid", discountid);
            String ctype = getStringExtra("ctype");
            // Category-specific keys are added on top of the shared ones. The same "ctype"
            // branches as initView are used, so the fields sent match the section that was shown.
            switch (ctype) {
                case "服务":
                    String jinyan = etQuoteJinyan.getText().toString();//阅历。
                    String qitubj = etQuoteQibuj.getText().toString();//起步价
                    mParams.put("experience", jinyan);//读取阅历
                    mParams.put("startprice", qitubj);//起步价
                    break;
                case "装修公司":
                    // These read the sub-page EditTexts directly, so their values are sent even if
                    // the user never went back through showQuoteView to build the summaries.
                    String dx = etQuoteDx.getText().toString();
                    String gc = etQuoteGc.getText().toString();
                    String bc = etQuoteBc.getText().toString();
                    String yq = etQuoteYq.getText().toString();
                    String cg = etQuoteCg.getText().toString();
                    String db = etQuoteDb.getText().toString();
                    String cz = etQuoteCz.getText().toString();
                    String ju = etQuoteJu.getText().toString();
                    String qt = etQuoteQt.getText().toString();
                    String gd1 = etQuoteGd1.getText().toString();
                    String mj1 = etQuoteMj1.getText().toString();
                    String gd2 = etQuoteGd2.getText().toString();
                    String mj2 = etQuoteMj2.getText().toString();
                    String gd3 = etQuoteGd3.getText().toString();
                    String mj3 = etQuoteMj3.getText().toString();
                    String gq = etQuoteGongqi.getText().toString();//工期
                    mParams.put("dx", dx);
                    mParams.put("gc", gc);
                    mParams.put("bc", bc);
                    mParams.put("yq", yq);
                    mParams.put("cg", cg);
                    mParams.put("db", db);
                    mParams.put("cz", cz);
                    mParams.put("ju", ju);
                    mParams.put("qt", qt);
                    mParams.put("gd1", gd1);
                    mParams.put("mj1", mj1);
                    mParams.put("gd2", gd2);
                    mParams.put("mj2", mj2);
                    mParams.put("gd3", gd3);
                    mParams.put("mj3", mj3);
                    mParams.put("gq", gq);

                    break;
                default://商品类
                    String brand = etQuoteBrand.getText().toString();//品牌
                    String model = etQuoteModel.getText().toString();//型号
                    String material = etQuoteMaterial.getText().toString();//材料
                    String producingarea = etQuoteProducingarea.getText().toString();//产地
                    mParams.put("brand", brand);
                    mParams.put("model", model);
                    mParams.put("material", material);
                    mParams.put("producingarea", producingarea);

                    break;
            }
            //提交信息
            AppAPI.saveOffers(new ApiListener(false, this, "正在上传...") {
                @Override
                public void onSuccess(Result result) {
                    showToast("报价成功！");
                    // saveOffers uploads the images, the parameters and the category together
                    // behind a progress message. On success it closes the demand detail screen,
                    // asks MainActivity to refresh its demand list, and then finishes this
                    // activity.
                    ActUtils.getInstance().finishActivity(DemandDetailActivity.class);
                    MainActivity mainActivity = (MainActivity) ActUtils.getActivity(MainActivity.class);
                    mainActivity.refreshDemand();//更新需求单。
                    ActUtils.getInstance().finishActivity(DemandQuoteActivity.this);
                }
            }, formImageList, mParams, getStringExtra("ctype"));


        }
    }


    /**
     * 呈现报价信息
     */
    private void showQuoteView() {
        setTitle(R.string.title_activity_dqa);
        // Each sub-page is summarized only if it is the one currently showing. With gd1 "A", mj1
        // "80" and the rest empty, tvQuoteGongdi reads "A80" followed by two spaces, because the
        // separators are added regardless.
        if (llQuoteMainGongdi.getVisibility() == View.VISIBLE) {
            String gd1 = etQuoteGd1.getText().toString();//工地
            String mj1 = etQuoteMj1.getText().toString();
            String gd2 = etQuoteGd2.getText().toString();//工地
            String mj2 = etQuoteMj2.getText().toString();
            String gd3 = etQuoteGd3.getText().toString();//工地
            String mj3 = etQuoteMj3.getText().toString();
            tvQuoteGongdi.setText(gd1 + mj1 + " " + gd2 + mj2 + " " + gd3 + mj3);
            llQuoteMainGongdi.setVisibility(View.GONE);
        }
        if (llQuoteMainQindan.getVisibility() == View.VISIBLE) {
            String dx = etQuoteDx.getText().toString();
            String gc = etQuoteGc.getText().toString();
            String bc = etQuoteBc.getText().toString();
            String yq = etQuoteYq.getText().toString();
            String cg = etQuoteCg.getText().toString();
            String db = etQuoteDb.getText().toString();
            String cz = etQuoteCz.getText().toString();
            String ju = etQuoteJu.getText().toString();
            String qt = etQuoteQt.getText().toString();
            tvQuoteQingdan.setText(dx + " " + gc + " " + bc + " " + yq + " " + cg + " " + db + " " + cz + " " + ju + " " + qt);
            llQuoteMainQindan.setVisibility(View.GONE);
        }
        setTitle(R.string.title_activity_dqa);
        llQuoteMain.setVisibility(View.VISIBLE);
    }

    /**
     * 加载承诺信息
     */
    private void showPromise() {
        //展示全部承诺复选框菜单
        AlertDialog ad = new AlertDialog.Builder(this)
                .setTitle("请选择下列承诺：")
                .setMultiChoiceItems(promiseItems, promiseEnds, null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //获取选中
                        String promiseInfo = "";
                        for (int i = 0; i < promiseItems.length; i++) {
                            // Copies each position's checked state back into promiseEnds and
                            // appends each checked item followed by a semicolon. With items a, b,
                            // c and b and c ticked, the text becomes "b;c;".
                            promiseEnds[i] = areaCheckListView.getCheckedItemPositions().get(i, false);
                            if (promiseEnds[i]) {
                                promiseInfo += (areaCheckListView.getAdapter().getItem(i) + ";");
                            }
                        }
                        //展示承诺信息。
                        tvQuoteChengRuo.setText(promiseInfo);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // The flags passed to setMultiChoiceItems preset the boxes, and no per-click listener is
        // given, so choices are read back only on confirm. getListView runs after create() and
        // before show(), so areaCheckListView is set before confirm can be pressed.
        areaCheckListView = ad.getListView();
        ad.show();
    }

    /**
     * 返回：在清单或工地页时回到报价主页面，否则关闭页面。
     */
    private void getBack() {
        // Only llQuoteMain's visibility is checked; any other state means a sub-page is open, and
        // showQuoteView hides it and brings the main form back.
        if (llQuoteMain.getVisibility() == View.VISIBLE) {
            //主页面显示时关闭页面。
            ActUtils.getInstance().finishActivity(this);
        } else {
            //呈现报价信息
            showQuoteView();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here keeps the default handling from closing the activity while a
        // sub-page is open; other keys fall through to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            getBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
