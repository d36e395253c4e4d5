/*
 * Drives the discount list screen and the discount template editor under Robolectric, checking
 * each screen's rows, toasts and started intents against what the backend returns through AppAPI.
 * Each test logs in as a certified seller first, may seed discounts with saveDiscount, and then
 * reads the backend back through discounts, uuids and items to confirm that UI actions were
 * stored. Screen input goes through small helpers: swipe for taps and slides, set for text fields,
 * save for the options-menu save item and sheetItem for action sheet rows. Asynchronous loads are
 * awaited with waitFor rather than assumed finished.
 */
package com.galromex.app.seller;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galromex.app.seller.ui.activity.TogetModuleActivity;
import com.galromex.app.seller.ui.activity.TogetherActivity;
import com.galromex.app.seller.widget.ActionSheet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discounts and the discount template. */
public class DiscountTest extends AppTestBase {

    @Test
    public void discountsListedSwipedDeletedAndAddedFromTheSheet() {
        loginCertified();
        saveDiscount("满5单送灯", false);
        saveDiscount("满3单减", true);
        TogetherActivity a = start(TogetherActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.lv_together);
        // Two saved discounts give a count and child count of 3, and after one delete the count is
        // 2 with one uuid left, so the list holds one entry beyond the saved discounts; its rows
        // follow the order of discounts().
        waitFor(() -> lv.getCount() == 3 && lv.getChildCount() == 3);
        assertEquals("满3单减", text(lv.getChildAt(1), R.id.tv_together_name));
        // Equal start and end x make the gesture a tap, which opens the row's template with its
        // type and uuid as extras.
        swipe(lv.getChildAt(1), 100, 100); // a tap
        Intent open = nextStarted(TogetModuleActivity.class);
        assertEquals("减免", open.getStringExtra("type"));
        assertEquals(uuids().get(1), open.getStringExtra("uuid"));
        // a left swipe shows delete, which removes the row
        View row = lv.getChildAt(0);
        // Sliding from x 150 to 100 moves 50 pixels left, passing 125 at the midpoint.
        swipe(row, 150, 100);
        View del = row.findViewById(R.id.tv_aitwx_slide_list_del);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        waitFor(() -> lv.getCount() == 2);
        assertEquals("满3单减", ((Map<?, ?>) lv.getItemAtPosition(0)).get("title"));
        assertEquals(1, uuids().size());
        // the add sheet
        a.findViewById(R.id.ll_together_add).performClick();
        // Sheet options sit at children 0, 2 and 4, so child 0 is the first option and child 2 the
        // second, as sheetItemsAreNumberedFromOne also shows.
        sheetItem(0).performClick();
        assertEquals("返礼", nextStarted(TogetModuleActivity.class).getStringExtra("type"));
        a.findViewById(R.id.ll_together_add).performClick();
        sheetItem(2).performClick();
        assertEquals("减免", nextStarted(TogetModuleActivity.class).getStringExtra("type"));
    }

    @Test
    public void newTemplateSavedBeforeItsFirstItemItemsAddedEditedDeletedSaveCloses() {
        loginCertified();
        TogetModuleActivity m = module(null, "返礼");
        ListView lv = (ListView) m.findViewById(R.id.lv_together_module);
        assertEquals("添加拼单模板", m.getTitle().toString());
        // Adding an item needs a name and a lowest price first; with both empty only a toast
        // appears.
        m.findViewById(R.id.btn_together_module_add).performClick();
        assertEquals("请填写名称和最低价!", ShadowToast.getTextOfLatestToast());
        save(m);
        assertEquals("请填写完整，无法保存", ShadowToast.getTextOfLatestToast());
        set(m, R.id.et_together_module_name, "满单送礼");
        set(m, R.id.et_together_module_lowest, "5000");
        // With name and lowest filled, the first add saves the template before opening the gift
        // item form, which is why one uuid exists before any item is saved.
        m.findViewById(R.id.btn_together_module_add).performClick();
        waitFor(() -> m.findViewById(R.id.ll_together_type_a).getVisibility() == View.VISIBLE);
        assertEquals("添加项目明细", m.getTitle().toString());
        assertEquals(1, uuids().size());
        String[][] items = {{"3", "台灯", "1", "200"}, {"6", "吊灯", "2", "500"}};
        for (int i = 0; i < items.length; i++) {
            // Each item after the first needs the add button again to reopen the item form.
            if (i > 0) m.findViewById(R.id.btn_together_module_add).performClick();
            set(m, R.id.et_together_a_soldcount, items[i][0]);
            set(m, R.id.et_together_a_giftname, items[i][1]);
            set(m, R.id.et_together_a_giftcount, items[i][2]);
            set(m, R.id.et_together_a_giftcost, items[i][3]);
            save(m);
            // The list counts one entry beyond the saved items: after the first save n is 2, after
            // the second 3.
            int n = i + 2;
            waitFor(() -> lv.getCount() == n && lv.getChildCount() == n);
        }
        // Item {6, 吊灯, 2, 500} renders as cost 500, name 吊灯 and gift count 2.
        assertEquals("送500元吊灯(数量:2)", text(lv.getChildAt(1), R.id.tv_together_item_content));
        // edit the first item
        ((CheckBox) lv.getChildAt(0).findViewById(R.id.cb_together_module)).setChecked(true);
        // The edit form comes back filled with the item's fields, as the giftname check shows.
        lv.getChildAt(0).findViewById(R.id.btn_together_module_edit).performClick();
        assertEquals("编辑项目明细", m.getTitle().toString());
        assertEquals("台灯", text(m.getWindow().getDecorView(), R.id.et_together_a_giftname));
        set(m, R.id.et_together_a_giftcount, "4");
        save(m);
        // Only the gift count of the first item changes, from 1 to 4, while cost 200 and name
        // stay.
        waitFor(() -> "送200元台灯(数量:4)".equals(text(lv.getChildAt(0), R.id.tv_together_item_content)));
        // delete the second
        lv.getChildAt(1).findViewById(R.id.btn_together_module_del).performClick();
        waitForToast("删除成功!");
        waitFor(() -> lv.getCount() == 2);
        // With no item form open, save keeps the template and finishes the screen.
        save(m);
        waitFor(m::isFinishing);
        Map<?, ?> saved = discounts().get(0);
        assertEquals("满单送礼", saved.get("title"));
        assertEquals("返礼", saved.get("type"));
        // One of the two items was deleted, so the backend keeps one gift item for this template.
        assertEquals(1, items(saved.get("uuid").toString(), false).size());
    }

    @Test
    public void reductionItemsAreSeparateFromGiftItems() {
        loginCertified();
        saveDiscount("满减", true);
        String uuid = uuids().get(0);
        // Opening with an existing uuid titles the screen for editing and labels the add button
        // for the reduction type.
        TogetModuleActivity m = module(uuid, "减免");
        ListView lv = (ListView) m.findViewById(R.id.lv_together_module);
        assertEquals("编辑拼单模板", m.getTitle().toString());
        assertEquals("添加减免项目", text(m.getWindow().getDecorView(), R.id.btn_together_module_add));
        m.findViewById(R.id.btn_together_module_add).performClick();
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_together_type_b).getVisibility());
        set(m, R.id.et_together_a_soldcount, "3"); // the gift form does not count
        set(m, R.id.et_together_b_soldcount, "3");
        // A reduction item reads only the type_b fields, so save fails while its subtract field is
        // still empty.
        save(m);
        assertEquals("缺少数据，无法保存！", ShadowToast.getTextOfLatestToast());
        set(m, R.id.et_together_b_subtract, "5");
        save(m);
        // Child count 2 after one item matches the one extra entry seen in the gift list.
        waitFor(() -> lv.getChildCount() == 2);
        // Sold count 3 and subtract 5 render as these two texts.
        assertEquals("满3单", text(lv.getChildAt(0), R.id.tv_together_item_count));
        assertEquals("每单再减5%", text(lv.getChildAt(0), R.id.tv_together_item_content));
        // Reduction and gift items are fetched separately by the flag, and this item lands only
        // under reduction.
        assertEquals(1, items(uuid, true).size());
        assertEquals(0, items(uuid, false).size());
        // The add button's label follows the type extra the screen is opened with, here the gift
        // type on the same uuid.
        assertEquals("添加返礼项目", text(module(uuid, "返礼").getWindow().getDecorView(), R.id.btn_together_module_add));
    }

    @Test
    public void sheetItemsAreNumberedFromOne() {
        loginCertified();
        TogetherActivity a = start(TogetherActivity.class);
        List<Integer> picked = new ArrayList<>();
        boolean[] cancelled = new boolean[1];
        for (int child : new int[]{4, 0, 6}) { // 丙, 甲, then 取消 (after a spacer)
            assertFalse(cancelled[0]);
            // Each round shows a fresh three-option sheet; the click listener gets options
            // numbered from 1, so 丙 gives 3 and 甲 gives 1, while the cancel row calls only the
            // cancel listener.
            ActionSheet.showSheet(a, picked::add, d -> cancelled[0] = true, "甲", "乙", "丙");
            sheetItem(child).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cancelled[0]);
        assertEquals("[3, 1]", picked.toString());
        // Indexes 0 and 3 lie outside the add sheet's two options and start no screen; in the
        // first test 1 and 2 opened 返礼 and 减免.
        a.onActionSheetClick(0);
        a.onActionSheetClick(3);
        assertNull(shadowOf(AppContext.getInstance()).getNextStartedActivity());
    }

    /**
     * Starts the template editor with the given uuid, null for a new template, and type; the name
     * and lowest extras are fixed at 满减 and 100.
     */
    private static TogetModuleActivity module(String uuid, String type) {
        return start(TogetModuleActivity.class, new Intent(AppContext.getInstance(), TogetModuleActivity.class)
                .putExtra("uuid", uuid).putExtra("type", type).putExtra("name", "满减").putExtra("lowest", "100"));
    }

    /**
     * Save is an options menu item, so the activity first fills a fresh menu and then its
     * action_settings item is passed to the selection handler.
     */
    private static void save(Activity m) {
        Menu menu = new MenuBuilder(m);
        m.onCreateOptionsMenu(menu);
        m.onOptionsItemSelected(menu.findItem(R.id.action_settings));
    }

    /**
     * The looper is idled so the sheet's dialog is showing before the latest dialog is read; the
     * sheet rows are the children of the content view's first child.
     */
    private static View sheetItem(int child) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(child);
    }

    /**
     * Sends down, a move to the midpoint and up at 0, 50 and 100 ms, all at y 10, then idles the
     * looper so work posted by the gesture runs; from 100 to 100 this is a tap.
     */
    private static void swipe(View row, float from, float to) {
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void set(Activity m, int id, String value) {
        ((EditText) m.findViewById(id)).setText(value);
    }

    /**
     * Saves a new discount with a null uuid and lowest 100; reduction true gives the 减免 type,
     * false the gift type.
     */
    private static void saveDiscount(String name, boolean reduction) {
        api(l -> AppAPI.saveDiscount(l, null, name, reduction, "100"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<?, ?>> discounts() {
        // Reads the discount list from the response's datalist, passing Y as getDiscount's second
        // argument.
        return (List<Map<?, ?>>) api(l -> AppAPI.getDiscount(l, "Y")).getResData().get("datalist");
    }

    /**
     * Uuids in the order the backend lists discounts, which the list screen's rows also follow.
     */
    private static List<String> uuids() {
        List<String> out = new ArrayList<>();
        for (Map<?, ?> d : discounts()) out.add(d.get("uuid").toString());
        return out;
    }

    /**
     * The items of one template, reduction or gift items by the flag.
     */
    private static List<?> items(String uuid, boolean reduction) {
        return (List<?>) api(l -> AppAPI.getDiscountItem(l, uuid, reduction)).getResData().get("datalist");
    }

}
