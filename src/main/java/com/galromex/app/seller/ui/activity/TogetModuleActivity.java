/*
 * Edits a group-order template and its list of tiered items in one screen. The template is either
 * gift-based or reduction-based, fixed at start from the "type" extra. The screen swaps between
 * the template view (name, lowest value and item list) and one item form, and which one is showing
 * is judged by the visibility of llTogetherModule. The title, the meaning of back and the target
 * of the save action all depend on that visibility. mModuleID decides whether the template is new,
 * and mModuleItemID decides whether the item form creates or edits an item. AppAPI calls save,
 * load and delete templates and items, and their success callbacks update these fields, the
 * adapter and the visible panel.
 */
package com.galromex.app.seller.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galromex.app.core.utils.ActUtils;
import com.galromex.app.seller.AppAPI;
import com.galromex.app.seller.R;
import com.galromex.app.seller.base.BaseActivity;
import com.galromex.app.seller.base.BaseAdapterHelper;
import com.galromex.app.seller.base.QuickAdapter;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.network.api.ApiListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TogetModuleActivity extends BaseActivity {

    /**
     * These fields are filled by the generated ViewBinder during ButterKnife.bind in onCreate.
     * They are null before that call.
     */
    @Bind(R.id.et_together_module_name)
    EditText etTogetherModuleName;
    @Bind(R.id.et_together_module_lowest)
    EditText etTogetherModuleLowest;
    @Bind(R.id.lv_together_module)
    ListView lvTogetherModule;
    @Bind(R.id.ll_together_module)
    LinearLayout llTogetherModule;
    @Bind(R.id.ll_together_type_a)
    LinearLayout llTogetherTypeA;
    @Bind(R.id.ll_together_type_b)
    LinearLayout llTogetherTypeB;

    @Bind(R.id.et_together_a_soldcount)
    EditText etTogetherASoldCount;
    @Bind(R.id.et_together_a_giftname)
    EditText etTogetherAGifName;
    @Bind(R.id.et_together_a_giftcount)
    EditText etTogetherAGiftCount;
    @Bind(R.id.et_together_a_giftcost)
    EditText etTogetherAGiftCost;

    @Bind(R.id.et_together_b_soldcount)
    EditText etTogetherBSoldCount;
    @Bind(R.id.et_together_b_subtract)
    EditText etTogetherBSubTract;

    /**
     * Each row is a map holding "id" and "soldcount", plus "subtract" in reduction mode or
     * "giftname", "giftcount" and "giftcost" in gift mode.
     */
    private QuickAdapter<Map<String, String>> mQuickAdapter;

    /**
     * mModuleID is the template's server id, empty or null while the template is unsaved.
     * mModuleItemID is the id of the item being edited, empty for a new item.
     */
    private String mModuleID, mModuleItemID;
    private boolean mIsReduction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_together_module);
        ButterKnife.bind(this);

        // A missing or empty "uuid" extra means a new template; see isModuleEdit.
        mModuleID = getStringExtra("uuid");
        // The mode is set once here and never changes afterwards. It selects which form, which row
        // text and which request flag are used everywhere else.
        mIsReduction = "减免".equals(getStringExtra("type"));

        // This runs before any panel is toggled, so the title follows the initial visibility that
        // the layout gives llTogetherModule.
        updateTitle();

        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action_settings item from this menu acts as the save button in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_toget_module, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        // Toolbar home uses the same two-step back as the hardware back key. Save is routed
        // through saveBack, which picks the template or item save.
        if (id == android.R.id.home) {
            justBack();
            result = true;
        } else if (id == R.id.action_settings) {
            saveBack();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void initView() {
        // When editing, the name and lowest value are prefilled from the extras passed in with the
        // uuid.
        if (isModuleEdit()) {
            etTogetherModuleName.setText(getStringExtra("name"));
            etTogetherModuleLowest.setText(getStringExtra("lowest"));
        }

        // The add button sits in a footer row, so it stays below the last item.
        LinearLayout llAdd = (LinearLayout) getLayoutInflater().inflate(R.layout.view_item_together_module_add, null);
        final Button btnTogetherModuleAdd = (Button) llAdd.findViewById(R.id.btn_together_module_add);
        btnTogetherModuleAdd.setText(!mIsReduction ? "添加返礼项目" : "添加减免项目");
        btnTogetherModuleAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the item id makes the form that opens next a new item: the title reads
                // as add, and the save sends an empty id.
                mModuleItemID = "";
                String name = etTogetherModuleName.getText().toString();
                String lowest = etTogetherModuleLowest.getText().toString();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(lowest)) {
                    // An existing template opens the item form directly. A new one is saved first
                    // so that items have a template id to attach to. For example, with mModuleID
                    // empty and both fields filled, saveDiscount runs, the returned uuid is
                    // stored, and only then does the form open.
                    if (isModuleEdit()) {
                        showModuleItemView();
                    } else {
                        AppAPI.saveDiscount(new ApiListener(TogetModuleActivity.this, "正在保存模板...") {
                            @Override
                            public void onSuccess(Result result) {
                                // From here on isModuleEdit is true, so later template saves send
                                // this id rather than creating a second template.
                                mModuleID = result.getResData().get("uuid").toString();
                                showModuleItemView();
                            }
                        }, mModuleID, name, mIsReduction, lowest);
                    }
                } else {
                    showToast("请填写名称和最低价!");
                }
            }
        });

        // The footer is added before setAdapter, which older Android releases require for footer
        // views.
        lvTogetherModule.addFooterView(llAdd);
        mQuickAdapter = new QuickAdapter<Map<String, String>>(this, R.layout.view_item_together_module) {
            @Override
            public void convert(final BaseAdapterHelper helper, final Map<String, String> bean) {
                // id of the item shown in this row
                final String itemId = bean.get("id");
                final String soldcount = bean.get("soldcount").toString();
                String subtract = "", giftname = "", giftcount = "", giftcost = "";
                // Both modes show the sold-count threshold. The second line shows either the
                // subtract percentage or the gift's cost, name and count.
                if (mIsReduction) {
                    subtract = bean.get("subtract").toString();
                    helper.setText(R.id.tv_together_item_count, "满" + soldcount + "单");
                    helper.setText(R.id.tv_together_item_content, "每单再减" + subtract + "%");
                } else {
                    giftname = bean.get("giftname").toString();
                    giftcount = bean.get("giftcount").toString();
                    giftcost = bean.get("giftcost").toString();
                    helper.setText(R.id.tv_together_item_count, "满" + soldcount + "单");
                    helper.setText(R.id.tv_together_item_content, "送" + giftcost + "元" + giftname + "(数量:" + giftcount + ")");
                }
                final CheckBox mCBTogetModule = helper.getView(R.id.cb_together_module);
                // Checking a row's box shows that row's delete/edit panel, and unchecking hides
                // it. The listener is set again on every convert call.
                mCBTogetModule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        helper.setVisible(R.id.ll_together_module_caozuo, isChecked);
                    }
                });
                // Before the request is sent, the panel is closed and the box is unchecked. The
                // row is removed only after the server confirms the delete.
                helper.setOnClickListener(R.id.btn_together_module_del, new View.OnClickListener() {//删除
                    @Override
                    public void onClick(View v) {
                        helper.setVisible(R.id.ll_together_module_caozuo, false);
                        mCBTogetModule.setChecked(false);
                        AppAPI.delDisCountItem(new ApiListener(TogetModuleActivity.this) {
                            @Override
                            public void onSuccess(Result result) {
                                showToast("删除成功!");
                                // The entry itself is removed, since by the time the delete
                                // succeeds the helper may show another row.
                                remove(bean);
                            }
                        }, mIsReduction, itemId);
                    }
                });
                // Final copies are needed because the originals are reassigned above, and the
                // click handler below captures these values.
                final String finalSubtract = subtract;
                final String finalGiftname = giftname;
                final String finalGiftcount = giftcount;
                final String finalGiftcost = giftcost;
                helper.setOnClickListener(R.id.btn_together_module_edit, new View.OnClickListener() {//修改
                    @Override
                    public void onClick(View v) {
                        helper.setVisible(R.id.ll_together_module_caozuo, false);
                        mCBTogetModule.setChecked(false);
                        // Setting the item id turns the form into an edit: the title changes, and
                        // the save sends this id. The mode's fields are then filled from the row
                        // before the form is shown.
                        mModuleItemID = itemId;
                        if (mIsReduction) {
                            etTogetherBSoldCount.setText(soldcount);
                            etTogetherBSubTract.setText(finalSubtract);
                        } else {
                            etTogetherASoldCount.setText(soldcount);
                            etTogetherAGifName.setText(finalGiftname);
                            etTogetherAGiftCount.setText(finalGiftcount);
                            etTogetherAGiftCost.setText(finalGiftcost);
                        }
                        showModuleItemView();
                    }
                });
            }
        };
        lvTogetherModule.setAdapter(mQuickAdapter);
    }

    /**
     * 修改
     */
    private void initData() {
        // Items are loaded only for a saved template. A new template starts with an empty list.
        if (isModuleEdit()) {
            AppAPI.getDiscountItem(new ApiListener(this) {
                @Override
                public void onSuccess(Result result) {
                    // The datalist is serialised back to JSON and parsed again, which turns
                    // whatever getResData returned into a list of maps for the adapter.
                    String datalist = new Gson().toJson(result.getResData().get("datalist"));
                    List<Map<String, String>> listVal = new Gson().fromJson(datalist, new TypeToken<List<Map<String, Object>>>() {
                    }.getType());

                    // replaceAll swaps out every row, so calling initData again after a save
                    // reloads the whole list instead of appending.
                    mQuickAdapter.replaceAll(listVal);
                }
            }, mModuleID, mIsReduction);
        }
    }

    /**
     * 显示item项目设置界面
     */
    private void showModuleItemView() {
        // All three panels are hidden first, and then only the current mode's form is shown.
        llTogetherModule.setVisibility(View.GONE);
        llTogetherTypeA.setVisibility(View.GONE);
        llTogetherTypeB.setVisibility(View.GONE);

        // The title must be updated after llTogetherModule is hidden, because updateTitle reads
        // that visibility to choose the item-form title.
        updateTitle();

        if (mIsReduction) {
            llTogetherTypeB.setVisibility(View.VISIBLE);
        } else {
            llTogetherTypeA.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示主模板列表界面
     */
    private void showModuleView() {
        // Here the title is updated after the list is made visible, so it picks the template
        // title.
        llTogetherModule.setVisibility(View.VISIBLE);
        llTogetherTypeA.setVisibility(View.GONE);
        llTogetherTypeB.setVisibility(View.GONE);

        updateTitle();

        // Both forms are cleared so the next new item starts empty. The edit path refills its own
        // fields before opening the form.
        etTogetherASoldCount.setText("");
        etTogetherAGiftCount.setText("");
        etTogetherAGifName.setText("");
        etTogetherAGiftCost.setText("");
        etTogetherBSoldCount.setText("");
        etTogetherBSubTract.setText("");

        // peekDecorView returns null when the window has no decor yet, and in that case there is
        // no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 保存主模板(创建，修改)
     */
    private void submitModuleInfo() {
        String name = etTogetherModuleName.getText().toString();
        String lowest = etTogetherModuleLowest.getText().toString();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(lowest)) {
            // The same call creates or updates the template, depending on whether mModuleID is
            // empty. On success the activity is closed.
            AppAPI.saveDiscount(new ApiListener(TogetModuleActivity.this, false) {
                @Override
                public void onSuccess(Result result) {
                    ActUtils.getInstance().finishActivity(TogetModuleActivity.this);
                }
            }, mModuleID, name, mIsReduction, lowest);
        } else {
            showToast("请填写完整，无法保存");
        }
    }

    /**
     * 保存item数据
     */
    private void submitModuleItem() {
        String mValCount = etTogetherASoldCount.getText().toString();
        String mValName = etTogetherAGifName.getText().toString();
        String mValCounts = etTogetherAGiftCount.getText().toString();
        String mValPrice = etTogetherAGiftCost.getText().toString();
        String mValBCount = etTogetherBSoldCount.getText().toString();
        String mValBPrice = etTogetherBSubTract.getText().toString();
        // Only the active mode's fields are checked. The other form's fields are ignored, even
        // when they are empty.
        if ((!mIsReduction && (TextUtils.isEmpty(mValCount) || TextUtils.isEmpty(mValName) || TextUtils.isEmpty(mValCounts) || TextUtils.isEmpty(mValPrice)))
                || (mIsReduction && (TextUtils.isEmpty(mValBCount) || TextUtils.isEmpty(mValBPrice)))) {
            showToast("缺少数据，无法保存！");
        } else {
            Map<String, String> val = new HashMap<>();
            // The id is empty for a new item and holds the row's id when editing, as set by the
            // add or edit click.
            val.put("id", mModuleItemID);
            if (mIsReduction) {
                val.put("soldcount", mValBCount);
                val.put("subtract", mValBPrice);
            } else {
                val.put("soldcount", mValCount);
                val.put("giftname", mValName);
                val.put("giftcount", mValCounts);
                val.put("giftcost", mValPrice);
            }
            AppAPI.saveDisCountItem(new ApiListener(TogetModuleActivity.this) {
                @Override
                public void onSuccess(Result result) {
                    showToast("保存成功!");
                    // After a save, the item id is reset, the list is reloaded from the server and
                    // the template view returns.
                    mModuleItemID = "";
                    initData();
                    showModuleView();
                }
            }, mIsReduction, mModuleID, val);
        }
    }

    /**
     * 更新标题
     */
    private void updateTitle() {
        // There are four titles. If the list panel is visible, a non-empty mModuleID selects the
        // edit-template title and an empty one the add-template title. If the list panel is
        // hidden, a non-empty mModuleItemID selects the edit-item title and an empty one the
        // add-item title.
        setTitle(isModuleView() ? (isModuleEdit() ? "编辑拼单模板" : "添加拼单模板") : (isModuleItemEdit() ? "编辑项目明细" : "添加项目明细"));
    }

    /**
     * 是否修改主模板
     */
    private boolean isModuleEdit() {
        // mModuleID comes from the "uuid" extra or from the saveDiscount result in the add
        // handler.
        return !TextUtils.isEmpty(mModuleID);
    }

    /**
     * 是否修改item项目
     */
    private boolean isModuleItemEdit() {
        return !TextUtils.isEmpty(mModuleItemID);
    }

    /**
     * 是否主模板设置界面
     */
    private boolean isModuleView() {
        // The visibility of the list panel serves as the record of which screen is showing, and no
        // separate flag exists.
        return llTogetherModule.getVisibility() == View.VISIBLE;
    }

    /**
     * 返回逻辑
     */
    private void justBack() {
        // Back works in two steps: from an item form it returns to the list without saving, and
        // from the list it closes the activity.
        if (isModuleView()) {
            ActUtils.getInstance().finishActivity(this);
        } else {
            showModuleView();
        }
    }

    /**
     * 保存逻辑
     */
    private void saveBack() {
        // Save follows the same split as back: on the list it saves the template, and on a form it
        // saves the item.
        if (isModuleView()) {
            submitModuleInfo();
        } else {
            submitModuleItem();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is handled here. It is consumed by returning true so
        // the default finish does not run, and other keys and actions go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            justBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
