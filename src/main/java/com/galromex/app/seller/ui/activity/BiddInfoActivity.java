/*
 * Shows the bids placed on one tender and lets the seller settle pending bids. onCreate sets the
 * layout, binds views, titles the screen from the "xlmc" extra, builds the list adapter and then
 * fetches data keyed by the "uuid" extra. initData's response wires the two link rows to open
 * WebActivity and replaces the whole list. Each row shows a bidder's status, name and phone, and
 * can open a chat. A row in state "预约中" also exposes a checkbox and a radio group; a confirmed
 * choice saves the new status and reloads the list through initData.
 */
package com.galromex.app.seller.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.base.BaseAdapterHelper;
import com.galromex.app.seller.base.QuickAdapter;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 投标信息
 */
public class BiddInfoActivity extends BaseActivity {

    @Bind(R.id.tv_bidd_flmc)
    TextView tvBiddFlmc;//分类名称
    @Bind(R.id.tv_bidd_mates)
    TextView tvBiddMates;//竞标家数
    @Bind(R.id.tv_bidd_offername)
    TextView tvBiddOffername;//招标人
    @Bind(R.id.tv_bidd_price)
    TextView tvBiddPrice;//成交总额
    @Bind(R.id.lv_bidd_info)
    ListView lvBiddInfo;
    @Bind(R.id.ll_bidd_demandurl)
    LinearLayout llBiddDemandurl;
    @Bind(R.id.ll_bidd_offerurl)
    LinearLayout llBiddOfferurl;

    /**
     * Items are the raw maps parsed from the response's "datalist"; each initData swaps in a fresh
     * list.
     */
    private QuickAdapter<Map<String, Object>> quickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_bidd_info);
        ButterKnife.bind(this);
        setTitle(getStringExtra("xlmc"));
        // initView must come first so quickAdapter exists before initData's response calls
        // replaceAll on it.
        initView();
        initData();
    }

    private void initView() {
        quickAdapter = new QuickAdapter<Map<String, Object>>(this, R.layout.view_item_bidd_info) {
            @Override
            public void convert(final BaseAdapterHelper helper, Map<String, Object> bean) {
                // Each row must carry id, mobilephone and bespeakstatus, since they are read with
                // toString unchecked. name falls back to "" when the key is absent.
                final String id = bean.get("id").toString();
                final String name = bean.containsKey("name") ? bean.get("name").toString() : "";
                final String mobilephone = bean.get("mobilephone").toString();
                final String status = bean.get("bespeakstatus").toString();

                //跳转聊天页面
                // A recycled row's chat user is not this row's: its listener goes first.
                helper.setOnClickListener(R.id.ll_bidd_info, null);
                // Chat opens only when easemob_user_username is present and non-empty. Otherwise
                // the row keeps the null listener set just above.
                if (bean.containsKey("easemob_user_username")) {
                    final String easemob_user_username = bean.get("easemob_user_username").toString();
                    if (!TextUtils.isEmpty(easemob_user_username)) {
                        helper.setOnClickListener(R.id.ll_bidd_info, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The chat screen gets the chat user id and the bidder's name,
                                // which may be "".
                                startActivity(new Intent(BiddInfoActivity.this, ChatActivity.class)
                                        .putExtra("userId", easemob_user_username)
                                        .putExtra("name_nick", name));
                            }
                        });
                    }
                }

                // The String switch compares with equals: "无效" is red, "已成交" is green, and any
                // other status is demand_blue.
                switch (status) {
                    case "无效":
                        helper.setTextColorRes(R.id.tv_set_bidd_item_status, R.color.red);
                        break;
                    case "已成交":
                        helper.setTextColorRes(R.id.tv_set_bidd_item_status, R.color.green);
                        break;
                    default:
                        helper.setTextColorRes(R.id.tv_set_bidd_item_status, R.color.demand_blue);
                        break;
                }
                helper.setText(R.id.tv_set_bidd_item_status, status);
                helper.setText(R.id.tv_set_bidd_item_name, name);
                helper.setText(R.id.tv_set_bidd_item_phone, mobilephone);

                // Only pending rows show the dropdown area. The else branch hides it again for a
                // recycled view that showed it for an earlier pending row.
                if ("预约中".equals(status)) {
                    helper.setVisible(R.id.ll_bidd_xiala, true);

                    final CheckBox mCBBidd = helper.getView(R.id.cb_bidd_info_item);
                    // Checking reveals this row's operation panel and selects its position in the
                    // list, so the opened row scrolls into view. Unchecking hides the panel.
                    mCBBidd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                helper.setVisible(R.id.ll_bidd_info_caozuo, true);
                                // The position is read when the box is checked, not when the row
                                // was bound.
                                lvBiddInfo.setSelection(helper.getPosition());
                            } else {
                                helper.setVisible(R.id.ll_bidd_info_caozuo, false);
                            }
                        }
                    });

                    final RadioGroup mRG = helper.getView(R.id.rg_set_bidd_info_item);
                    mRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                            // RadioGroup reports -1 after clearCheck, as the cancel button below
                            // triggers, so that case does nothing.
                            if (checkedId != -1) {
                                RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
                                // The dialog opens only if the reported button really is checked.
                                if (checkedButton.isChecked()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(BiddInfoActivity.this);
                                    builder.setMessage("是否提交？");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The status code is "0" when ckb_bidd_wuxiao was
                                            // chosen and "2" for any other button. For example,
                                            // choosing ckb_bidd_wuxiao sends "0" and relabels the
                                            // row "无效".
                                            AppAPI.saveBespeakStatus(new ApiListener(BiddInfoActivity.this) {
                                                @Override
                                                public void onSuccess(Result result) {
                                                    // The row is updated at once: controls hidden and
                                                    // label set. initData then refetches and replaces
                                                    // every row with server data.
                                                    helper.setVisible(R.id.ll_bidd_xiala, false);
                                                    helper.setVisible(R.id.ll_bidd_info_caozuo, false);
                                                    helper.setText(R.id.tv_set_bidd_item_status, checkedId == R.id.ckb_bidd_wuxiao ? "无效" : "已成交");
                                                    initData();
                                                }
                                            }, id, checkedId == R.id.ckb_bidd_wuxiao ? "0" : "2");
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Clearing lets the same option be picked again. The
                                            // -1 callback this fires is skipped by the check
                                            // above.
                                            group.clearCheck();
                                        }
                                    });
                                    builder.create().show();
                                }
                            }
                        }
                    });
                } else {
                    helper.setVisible(R.id.ll_bidd_xiala, false);
                }
            }
        };

        lvBiddInfo.setAdapter(quickAdapter);
    }

    private void initData() {
        // The request is keyed by the "uuid" extra the launching screen put in the intent.
        AppAPI.getbiddinginfo(new ApiListener(this) {
            @Override
            public void onSuccess(final Result result) {
                // Both listeners capture this response, and each reload replaces them. The path
                // key is read only when a row is clicked.
                llBiddDemandurl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page address is a fixed host prefix followed by the relative path
                        // the server returned under "demandurl".
                        toWeb("http://admin.market.example" + result.getResData().get("demandurl").toString());
                    }
                });
                llBiddOfferurl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toWeb("http://admin.market.example" + result.getResData().get("offerurl").toString());
                    }
                });

                // "datalist" is serialized back to JSON and parsed again, turning whatever generic
                // structure resData holds into List<Map<String, Object>> for the adapter.
                String recommendjson = new Gson().toJson(result.getResData().get("datalist"));
                List<Map<String, Object>> dataList = new Gson().fromJson(recommendjson, new TypeToken<List<Map<String, Object>>>() {
                }.getType());
                quickAdapter.replaceAll(dataList);
            }
        }, getStringExtra("uuid"));
    }

    /**
     * Opens the in-app web screen, passing the full address as the "url" extra.
     */
    private void toWeb(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
