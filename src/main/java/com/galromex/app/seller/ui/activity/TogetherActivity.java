/*
 * Shows the seller's discount entries in a list and lets the user open, add or delete them.
 * onCreate binds the views, then initView builds the footer "add" row and the adapter, and
 * initData fills that adapter from AppAPI.getDiscount. onRestart fetches the list again whenever
 * the activity comes back after being stopped, such as after TogetModuleActivity. Tapping a row
 * opens TogetModuleActivity with that entry's fields, while the footer opens an action sheet whose
 * choice starts the same screen with only a type. A left swipe on a row shows its delete button,
 * which calls AppAPI.deleteDiscount.
 */
package com.galromex.app.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.base.BaseAdapterHelper;
import com.galromex.app.seller.base.QuickAdapter;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;
import com.galromex.app.seller.widget.ActionSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 优惠设置
 */
public class TogetherActivity extends BaseActivity implements ActionSheet.OnActionSheetSelected {

    @Bind(R.id.lv_together)
    ListView lvTogether;

    /**
     * Holds the rows; each row is a map decoded from the server's datalist, read by convert under
     * the keys uuid, title, type, lowest and isgf.
     */
    private QuickAdapter<Map<String, Object>> mapQuickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_together);
        // Binding must come before initView, which uses lvTogether straight away.
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_together);
        initView();
        // initData runs after initView because its callback calls mapQuickAdapter.replaceAll.
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    /**
     * 初始化布局试图
     */
    public void initView() {
        LinearLayout mll = (LinearLayout) getLayoutInflater().inflate(
                R.layout.view_item_together_add, null);

        mll.findViewById(R.id.ll_together_add).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showActionSheet();
                    }
                });
        // The footer is added before setAdapter, which older ListView versions require for header
        // and footer views.
        lvTogether.addFooterView(mll);

        mapQuickAdapter = new QuickAdapter<Map<String, Object>>(this,
                R.layout.view_item_together) {

            // Swipe state shared by every row this adapter binds: x is the last press position, ux
            // the last release position, and mCurBtnDel the one delete button now shown, so a new
            // press anywhere can hide it first.
            private float x;
            private float ux;
            private Button mCurBtnDel;

            @Override
            public void convert(final BaseAdapterHelper helper, final Map<String, Object> bean) {
                // toString is called on each value, so a row missing any of these keys throws
                // while binding. If lowest arrives as a JSON number, Gson decodes it as a Double,
                // so 5 becomes "5.0".
                final String uuid = bean.get("uuid").toString();
                final String title = bean.get("title").toString();
                final String type = bean.get("type").toString();
                final String lowest = bean.get("lowest").toString();
                final String isgf = bean.get("isgf").toString();
                helper.setText(R.id.tv_together_name, title);
                ImageView imvType = helper.getView(R.id.iv_together_type);
                // Only the exact type string 减免 gets bg_together_s; every other value, including
                // 返礼, gets bg_together_n.
                if ("减免".equals(type)) {
                    imvType.setBackgroundResource(R.drawable.bg_together_s);
                } else {
                    imvType.setBackgroundResource(R.drawable.bg_together_n);
                }

                final Button mBtnDel = helper.getView(R.id.tv_aitwx_slide_list_del);
                // The convert view may be reused for another entry, so the delete button is hidden
                // again on each bind; otherwise a shown button would appear on whatever entry
                // reuses the view.
                mBtnDel.setVisibility(View.GONE);
                mBtnDel.setClickable(false);
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TogetherActivity.this, TogetModuleActivity.class);
                        intent.putExtra("uuid", uuid);
                        intent.putExtra("name", title);
                        intent.putExtra("type", type);
                        intent.putExtra("lowest", lowest);
                        toActivity(intent);
                    }
                });
                // Returning true consumes the event, so the view's own handling, and with it the
                // click listener above, does not see it.
                helper.getConvertView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // If another row's delete button is showing, a press only hides it and is
                        // consumed, so that press cannot also open an entry.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            x = event.getX();
                            if (mCurBtnDel != null && mCurBtnDel.getVisibility() == View.VISIBLE) {
                                mCurBtnDel.setVisibility(View.GONE);
                                return true;
                            }

                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            // Moves are consumed, so the choice between tap and swipe is made only
                            // at release.
                            return true;
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            ux = event.getX();

                            // Example: a press at x=300 and a release at 250 gives 50 > 20, which
                            // shows this row's button and consumes the release. A rightward or
                            // shorter move returns false, and the tap can open the entry.
                            if (mBtnDel != null && x - ux > 20) {
                                // 向左滑动显示删除按钮
                                mBtnDel.setVisibility(View.VISIBLE);
                                mCurBtnDel = mBtnDel;
                                return true;
                            }
                        }
                        return false;
                    }
                });

                mBtnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCurBtnDel != null)
                            mCurBtnDel.setVisibility(View.GONE);

                        // uuid names the entry for the server. Only onSuccess is overridden, so
                        // the row stays in the list unless the request succeeds.
                        AppAPI.deleteDiscount(new ApiListener(TogetherActivity.this) {
                            @Override
                            public void onSuccess(Result result) {
                                // Only the local row is removed, once the server confirms; the
                                // list is not reloaded. The entry itself is removed, since the
                                // helper may show another row by then.
                                mapQuickAdapter.remove(bean);
                            }
                        }, uuid);
                    }
                });
            }
        };
        lvTogether.setAdapter(mapQuickAdapter);
    }

    /**
     * 加载数据
     */
    private void initData() {
        // replaceAll swaps in the whole result, so a reload after onRestart does not add duplicate
        // rows.
        AppAPI.getDiscount(new ApiListener(this) {
            @Override
            public void onSuccess(Result result) {
                // datalist is written back to JSON and parsed through a TypeToken to get a typed
                // list of maps. If datalist is absent, toJson gives "null", fromJson returns null,
                // and replaceAll receives null.
                String dataJson = new Gson().toJson(result.getResData().get("datalist"));
                List<Map<String, Object>> datas = new Gson().fromJson(dataJson, new TypeToken<List<Map<String, Object>>>() {
                }.getType());
                mapQuickAdapter.replaceAll(datas);
            }
        }, "Y");
    }

    /**
     * 显示选择对话框
     */
    public void showActionSheet() {
        ActionSheet.showSheet(this, this, null, "返礼", "减免");
    }

    @Override
    public void onActionSheetClick(int whichButton) {
        // Unlike a row tap, no uuid, name or lowest is added, so TogetModuleActivity receives only
        // a type.
        Intent intent = new Intent(this, TogetModuleActivity.class);
        // Index 1 maps to 返礼 and 2 to 减免, following the order the labels are passed in
        // showActionSheet; any other index starts nothing.
        switch (whichButton) {
            case 1:
                intent.putExtra("type", "返礼");
                toActivity(intent);
                break;
            case 2:
                intent.putExtra("type", "减免");
                toActivity(intent);
                break;
        }
    }
}
