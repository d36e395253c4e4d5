/*
 * Exercises the seller's shop screens against the in-process backend. It covers the product list
 * with its type tabs, paging, long-press edit and delete, and adding a product with pictures and
 * promises; album types and edit mode; the activity application; card codes through AppAPI; and
 * RUtils lookups by resource name. Picture picking is answered by pick, which feeds generated JPEG
 * files back to PhotoPickActivity as the system picker's result. The product list lives in a
 * ViewPager fragment, so list finds it by the pager's fragment tag, and dialogItem clicks rows of
 * the latest long-press dialog.
 */
package com.galromex.app.seller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galromex.app.core.utils.RUtils;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.ui.activity.ActivityActivity;
import com.galromex.app.seller.ui.activity.AlbumActivity;
import com.galromex.app.seller.ui.activity.ProductActivity;
import com.galromex.app.seller.ui.activity.ProductInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Products, album, activity application, card coupons and RUtils. */
public class ShopTest extends AppTestBase {

    @Test
    public void productsTabsPagingLongPressEditDeleteAndAdd() throws Exception {
        loginCertified();
        // The controller is kept so the test can later pause and resume the list, as when a child
        // screen closes.
        ActivityController<ProductActivity> c = Robolectric.buildActivity(ProductActivity.class).setup();
        ProductActivity a = c.get();
        LinearLayout tabs = (LinearLayout) a.findViewById(R.id.ll_product_tab);
        // Waits for the three type tabs and for rows in the first tab's list, both of which load
        // asynchronously.
        waitFor(() -> tabs.getChildCount() == 3 && list(a, 0).getChildCount() > 0);
        assertEquals("卫浴", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(7, list(a, 0).getCount()); // 6 rows and the footer
        // Each poll moves the selection near the end to trigger the next page; the second page
        // adds one row, taking the count from 7 to 8.
        waitFor(() -> { // scrolled to the end: page 2
            list(a, 0).setSelection(list(a, 0).getCount() - 2);
            return list(a, 0).getCount() == 8;
        });
        // Scrolled back to the top and idled, so children 0 and 1 are the first two product rows.
        list(a, 0).setSelection(0);
        idle();
        // long press, 编辑: the form is filled; saved unchanged
        list(a, 0).getChildAt(0).performLongClick();
        // Item 0 of the long-press dialog is edit and item 1 is delete.
        dialogItem(0);
        ProductInfoActivity edit = start(ProductInfoActivity.class, nextStarted(ProductInfoActivity.class));
        // The edit form shows the existing product's name and its two pictures.
        assertEquals("已经上传2张图片", text(edit, R.id.tv_quote_i));
        assertEquals("橡木实木地板", text(edit, R.id.et_quote_name));
        ((EditText) edit.findViewById(R.id.et_quote_price)).setText("388");
        click(edit, R.id.btn_quote_submit);
        waitForToast("保存成功");
        // long press, 删除
        list(a, 0).getChildAt(1).performLongClick();
        dialogItem(1);
        waitForToast("删除成功");
        // Deleting one of the 8 entries brings the count back to 7.
        assertEquals(7, list(a, 0).getCount());
        // add under 卫浴: missing fields, pictures, promises
        tabs.getChildAt(1).performClick();
        shadowOf(a).clickMenuItem(R.id.action_product_add);
        Intent add = nextStarted(ProductInfoActivity.class);
        assertEquals("2", add.getStringExtra("typeid"));
        ProductInfoActivity p = start(ProductInfoActivity.class, add);
        click(p, R.id.btn_quote_submit);
        // Read without waiting, because the missing-field check answers on the screen before
        // anything is sent.
        assertEquals("请填写完整的产品信息", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.et_quote_name)).setText("浴室柜");
        ((EditText) p.findViewById(R.id.et_quote_price)).setText("1999");
        ((EditText) p.findViewById(R.id.et_quote_title)).setText("实木浴室柜");
        click(p, R.id.btn_quote_submit);
        assertEquals("请上传至少一张报价图片", ShadowToast.getTextOfLatestToast());
        click(p, R.id.imb_quote_pic);
        pick(2);
        waitFor(() -> "已经上传2张图片".equals(text(p, R.id.tv_quote_i)));
        click(p, R.id.ll_quote_click_chengnuo);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog promise = ShadowAlertDialog.getLatestAlertDialog();
        // Positions 0 and 2 select the first and third promise; the label joins the chosen ones,
        // each followed by a semicolon.
        promise.getListView().performItemClick(null, 0, 0);
        promise.getListView().performItemClick(null, 2, 2);
        promise.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("七天无理由退换;工期延误赔付;", text(p, R.id.tv_quote_chengruo));
        click(p, R.id.btn_quote_submit);
        waitForToast("保存成功");
        assertTrue(p.isFinishing());
        // Pausing and resuming the list acts as the return from the add screen and triggers the
        // reload.
        c.pause().resume(); // back on the list: both tabs reload
        // tab 0 already held 7 rows, so its reload shows in the edited price
        waitFor(() -> list(a, 1).getCount() == 4
                && "388".equals(((Map<?, ?>) list(a, 0).getItemAtPosition(0)).get("price")));
        // Still 7 after the reload, because the edit changed a row, not the count.
        assertEquals(7, list(a, 0).getCount());
        // The backend's saveProduct inserts a new product at the front, so it appears first in tab
        // 1.
        assertEquals("浴室柜", ((Map<?, ?>) list(a, 1).getItemAtPosition(0)).get("title"));
    }

    @Test
    public void pictureListsLoseOnlyTheTrailingComma() throws Exception {
        loginCertified();
        // One picture and three comma-joined pictures; each must come back from the backend
        // exactly as sent, with no trailing comma added and no inner comma lost.
        for (String pics : new String[]{"/upload/seed/p101a.jpg", "/upload/a.jpg,/upload/b.jpg,/upload/c.jpg"}) {
            Intent edit = new Intent().putExtra("isedit", true).putExtra("typeid", "1").putExtra("product_id", "p101")
                    .putExtra("pics", pics).putExtra("title", "t").putExtra("price", "1").putExtra("description", "d");
            ProductInfoActivity p = start(ProductInfoActivity.class, edit.setClass(AppContext.getInstance(), ProductInfoActivity.class));
            click(p, R.id.btn_quote_submit);
            waitForToast("保存成功");
            // Clearing toasts keeps the next iteration's wait from matching this iteration's
            // toast.
            ShadowToast.reset();
            assertEquals(pics, products("1").get(0).get("pic"));
        }
    }

    @Test
    public void albumTypesEditModeUploadAndDelete() throws Exception {
        loginCertified();
        AlbumActivity a = start(AlbumActivity.class);
        GridView grid = (GridView) a.findViewById(R.id.lv_album);
        // The default album type shows 2 pictures, type c shows none and type b shows one.
        waitFor(() -> grid.getCount() == 2);
        ((RadioButton) a.findViewById(R.id.rb_album_c)).setChecked(true);
        waitFor(() -> grid.getCount() == 0);
        ((RadioButton) a.findViewById(R.id.rb_album_b)).setChecked(true);
        waitFor(() -> grid.getCount() == 1);
        // A MenuBuilder lets the test create and select the options menu directly; selecting
        // action_settings toggles edit mode and its title.
        Menu menu = new MenuBuilder(a);
        a.onCreateOptionsMenu(menu);
        a.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        assertEquals("完成", menu.findItem(R.id.action_settings).getTitle().toString());
        // In edit mode, position 0 is the add entry, which has no item.
        assertNull(grid.getItemAtPosition(0)); // the add entry
        idle();
        grid.getChildAt(0).findViewById(R.id.imb_set_album_add).performClick();
        pick(2);
        waitForToast("上传成功!");
        // The add entry, the existing picture and the two uploads make 4.
        waitFor(() -> grid.getCount() == 4);
        idle();
        // Child 1 is the first picture after the add entry.
        grid.getChildAt(1).findViewById(R.id.iv_set_album_del).performClick();
        waitForToast("删除成功");
        assertEquals(3, grid.getCount());
        a.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        assertEquals("编辑", menu.findItem(R.id.action_settings).getTitle().toString());
        // Leaving edit mode drops the add entry: 3 − 1 = 2 pictures.
        assertEquals(2, grid.getCount());
        // The backend's album type "1" holds the same 2 pictures, so both the upload and the
        // delete were saved.
        assertEquals(2, ((List<?>) api(l -> AppAPI.getAlbum(l, "1")).getResData().get("urls")).size());
    }

    @Test
    public void activityApplicationNeedsTextAndIsSentOnConfirm() {
        loginCertified();
        ActivityActivity a = start(ActivityActivity.class);
        click(a, R.id.btn_act_submit);
        // Checked without waiting, because empty content is refused on the screen.
        assertEquals("请填写活动内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_info)).setText("双十一全场九折");
        click(a, R.id.btn_act_submit);
        // The confirmation appears before anything is sent; only its positive button submits.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定提交活动申请?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("提交成功，请等待审核！");
        assertTrue(a.isFinishing());
    }

    @Test
    public void cardCodeFindsItsSaleWhichIsUsedOnce() {
        loginCertified();
        // api sends each call straight to the backend and returns its Result; scanCard matches the
        // qrcode against the seeded card sales.
        Result sale = api(l -> AppAPI.scancardqrcode(l, "CARD-0002"));
        assertEquals(0, sale.getResCode());
        assertEquals("s02", sale.getResData().get("sale_id"));
        assertEquals(0, api(l -> AppAPI.usecardqrcode(l, "s02")).getResCode());
        // useCard marks the sale used in the backend's seed data, so the second use is refused
        // with resCode 1 and this message.
        assertEquals("卡券已使用", api(l -> AppAPI.usecardqrcode(l, "s02")).getResMsg());
        assertEquals("卡券不存在", api(l -> AppAPI.scancardqrcode(l, "CARD-9999")).getResMsg());
    }

    @Test
    public void resourceIdsAreFoundByName() {
        Activity c = Robolectric.setupActivity(Activity.class);
        assertEquals(R.layout.ui_album, RUtils.getLayout(c, "ui_album"));
        assertEquals(R.id.lv_album, RUtils.getId(c, "lv_album"));
        assertEquals(R.string.title_activity_product, RUtils.getString(c, "title_activity_product"));
        assertEquals(R.drawable.bg_demand, RUtils.getDrawable(c, "bg_demand"));
        assertEquals(R.style.loading_dialog, RUtils.getStyle(c, "loading_dialog"));
        // Styleable arrays are compared by length, not identity.
        assertEquals(R.styleable.ActionBar.length, RUtils.getStyleable(c, "ActionBar").length);
        assertEquals(R.styleable.ActionBar_title, RUtils.getStyleableAttribute(c, "ActionBar", "title"));
    }

    @Test
    public void missingResourceNamesGiveMinusOneOrNull() {
        Activity c = Robolectric.setupActivity(Activity.class);
        // Each missing or null name gives -1, and a missing styleable gives null.
        assertEquals(-1, RUtils.getLayout(c, "no_such_layout"));
        assertEquals(-1, RUtils.getString(c, null));
        assertEquals(-1, RUtils.getRaw(c, "no_such_raw"));
        assertNull(RUtils.getStyleable(c, "NoSuchStyleable"));
        assertEquals(-1, RUtils.getStyleableAttribute(c, "ActionBar", "no_such_attr"));
    }

    /** Answers the gallery stand-in's system picker with n image files. */
    private static void pick(int n) throws Exception {
        // Builds the picker screen from the intent the app started, then takes the request that
        // screen started for a result.
        Activity pick = Robolectric.buildActivity(PhotoPickActivity.class, nextStarted(PhotoPickActivity.class)).setup().get();
        Intent request = shadowOf(pick).getNextStartedActivityForResult().intent;
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            File f = new File(pick.getCacheDir(), "pic" + i + ".jpg");
            FileOutputStream out = new FileOutputStream(f);
            // Each bitmap is 20 pixels wide and 10 + i tall, so the n files differ.
            Bitmap.createBitmap(20, 10 + i, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            // The first item creates the ClipData and later ones are added to it; with n of 0 the
            // result carries no clip.
            if (clip == null) {
                clip = new ClipData("pics", new String[]{"image/jpeg"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivers RESULT_OK with the clip, as the system picker would.
        shadowOf(pick).receiveResult(request, Activity.RESULT_OK, data);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<?, ?>> products(String type) {
        // Reads page 1 of one product type straight from the backend.
        return (List<Map<?, ?>>) api(l -> AppAPI.getProductByType(l, type, 1)).getResData().get("datalist");
    }

    private static void dialogItem(int which) {
        idle();
        // The latest dialog must be a support AlertDialog with a list; getView builds the row, so
        // the click passes a real view.
        ListView lv = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        lv.performItemClick(lv.getAdapter().getView(which, null, lv), which, which);
    }

    private static ListView list(ProductActivity a, int tab) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; the
        // fragment must already exist, or this line throws.
        return (ListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_product + ":" + tab)
                .getView().findViewById(R.id.list_product);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
