/*
 * Exercises the demand list on the main screen, a demand's detail screen and the quote form under
 * Robolectric, against seeded data. Most checks follow one pattern: act through a view, then poll
 * with waitFor or idle the main looper until rows, texts or a dialog show the asynchronous answer.
 * The list helpers treat the adapter's last item as the loading footer. Row counts therefore
 * subtract footer views, and scrolling to the end selects the item just before the footer. The
 * quote test follows the whole path from a list row through DemandDetailActivity into
 * DemandQuoteActivity and back, then checks the row's state and the stored offer.
 */
package com.galromex.app.seller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import com.android.volley.RequestQueue;
import com.galromex.app.seller.network.VolleySingleton;
import com.galromex.app.seller.network.volley.form.FormImage;
import com.galromex.app.seller.ui.activity.DemandDetailActivity;
import com.galromex.app.seller.ui.activity.DemandQuoteActivity;
import com.galromex.app.seller.ui.activity.MainActivity;
import com.galromex.app.seller.ui.activity.TogetherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The demand list, a demand's detail, quoting it; the rules they rest on. */
public class DemandTest extends AppTestBase {

    /**
     * Footer texts: MORE while further pages may follow, NO_MORE once the last page is in.
     */
    private static final String MORE = "加载中...";
    private static final String NO_MORE = "没有更多数据了";

    /** The demand list, with paging's end: 15 seed demands make pages of 6, 6 and 3. */
    @Test
    public void demandListPagesToTheEndAndRefreshes() throws Exception {
        loginCertified();
        MainActivity main = start(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.lv_demand);
        // The first page holds 6 rows.
        waitForRows(list, 6);
        // The first four rows' category labels use these frame drawables in order; the label of
        // rows 4 and 5 is not checked.
        int[] frames = {R.drawable.style_frame_blue, R.drawable.style_frame_green, R.drawable.style_frame_yellow,
                R.drawable.style_frame_red};
        int red = main.getResources().getColor(R.color.demand_red);
        // Status colour per row: the first four use demand_red, and rows 4 and 5 a fixed grey,
        // 0xFFBCBCBC.
        int[] colors = {red, red, red, red, 0xFFBCBCBC, 0xFFBCBCBC};
        for (int i = 0; i < 6; i++) {
            // getView with a null convertView inflates a fresh row, so the check does not depend
            // on which rows the ListView has laid out.
            View row = list.getAdapter().getView(i, null, list);
            TextView dlmc = (TextView) row.findViewById(R.id.tv_demand_dlmc);
            if (i < 4) {
                assertEquals(frames[i], shadowOf(dlmc.getBackground()).getCreatedFromResId());
            }
            assertEquals(colors[i], ((TextView) row.findViewById(R.id.tv_demand_zt)).getCurrentTextColor());
        }
        assertEquals("全包装修", rowText(list, 0, R.id.tv_demand_xlmc));
        assertEquals("5人结帮", rowText(list, 0, R.id.tv_demand_mates));
        // A page that fails (no network) is asked for again by the next load.
        loadFailsOffline(() -> scrollToEnd(list));
        // Jumping to the top and then to the end again triggers the next load. Reaching 12 rows
        // shows that page 2 was requested again rather than skipped.
        list.setSelection(0);
        scrollToEnd(list);
        waitForRows(list, 12);
        assertEquals(MORE, footer(list));
        scrollToEnd(list);
        // The third page holds the last 3 of the 15, so the footer flips to NO_MORE.
        waitForRows(list, 15);
        assertEquals("吸顶灯", rowText(list, 10, R.id.tv_demand_xlmc));
        assertEquals(NO_MORE, footer(list));
        // At the end a further scroll starts no load.
        list.setSelection(10);
        scrollToEnd(list);
        assertEquals(NO_MORE, footer(list));
        // Still 15 rows: no further page was appended.
        assertEquals(15, rows(list));

        // Pull to refresh: the page-1 answer replaces the list and load-more works again.
        list.setSelection(0);
        // Idles so the scroll back to the top settles before the pull; the refresh layout only
        // takes the gesture while the list is at its top.
        idle();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.ref_demand_list);
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        // The host does not play the spinner's animation, whose end calls the listener: call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh answer is page 1 alone: 6 rows replace the 15.
        waitForRows(list, 6);
        assertFalse(refresh.isRefreshing());
        assertEquals(MORE, footer(list));
        scrollToEnd(list);
        // Load-more resumes from page 2 after the refresh.
        waitForRows(list, 12);
    }

    /** A list answer that comes after the main screen is gone is dropped. */
    @Test
    public void demandListAnswerAfterTheScreenIsGoneIsDropped() {
        loginCertified();
        // The activity is set up, which asks for the list, and then paused, stopped and destroyed
        // inside the action given to whileBackendHolds, so any answer arrives after destroy. The
        // test passes if that late answer causes no failure.
        whileBackendHolds(() -> Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy());
    }

    /** A demand's detail: texts, banner, voice play/pause/replay, comments. */
    @Test
    public void demandDetailShowsItAndTakesAComment() {
        loginCertified();
        // Registers the clip's URL with the media player shadow: a duration of 1000 ms and a
        // preparation delay of 3000 ms, which the steps below rely on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppContext.getInstance(),
                Uri.parse("http://admin.seller.example/upload/seed/d01.amr")), new ShadowMediaPlayer.MediaInfo(1000, 3000));
        // detail() returns only once the end date is filled, so the loaded texts can be read
        // directly.
        DemandDetailActivity detail = detail("d01", "全包装修");
        assertEquals("新房三室两厅，想做简约北欧风，全包，希望年前完工。", text(detail, R.id.tv_demand_demandinfo));
        assertEquals("2/10", text(detail, R.id.tv_seller_bl));
        assertEquals("截止时间：2016-12-30", text(detail, R.id.tv_offer_enddate));
        assertEquals("120㎡", text(detail, R.id.tv_demand_area));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_demand_detail_zxgs).getVisibility());
        ViewGroup banner = (ViewGroup) detail.findViewById(R.id.convenientBanner_Net);
        // The banner's first child is its ViewPager, and 3 pages means three pictures.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // The clip prepares off the UI thread (3 s here): its controls show once it is ready.
        assertEquals(View.GONE, detail.findViewById(R.id.imb_demand_detail_media).getVisibility());
        // Advancing the main looper's clock by 3000 ms completes the 3000 ms preparation delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imb_demand_detail_media).getVisibility());
        // Each click toggles the clip, and the label names the next action. The first click starts
        // playback (暂停, pause), the second pauses (恢复, resume), and the third resumes (暂停).
        String[] labels = {"暂停", "恢复", "暂停"};
        for (String label : labels) {
            click(detail, R.id.imb_demand_detail_media);
            assertEquals(label, text(detail, R.id.tv_demand_detail_media));
        }
        // 1200 ms of further play passes the 1000 ms duration, so playback completes and the label
        // becomes 重播 (replay); the next click plays the clip again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("重播", text(detail, R.id.tv_demand_detail_media));
        click(detail, R.id.imb_demand_detail_media);
        assertEquals("暂停", text(detail, R.id.tv_demand_detail_media));

        // An empty comment is refused with a toast.
        click(detail, R.id.btn_send_info);
        waitForToast("评论内容不能为空");
        ((EditText) detail.findViewById(R.id.query)).setText("周末可以上门量房");
        click(detail, R.id.btn_send_info);
        waitForToast("评论成功！");
        ListView chat = (ListView) detail.findViewById(R.id.lv_demand_chat);
        // Three rows: the two existing comments plus the new one, appended last at index 2 under
        // the shop's name. The input is then cleared.
        assertEquals(3, chat.getAdapter().getCount());
        assertEquals("周末可以上门量房", rowText(chat, 2, R.id.tv_demand_detail_content));
        assertEquals("悦居装饰", rowText(chat, 2, R.id.tv_demand_detail_name));
        assertEquals("", text(detail, R.id.query));
    }

    /** Quoting: a 服务 demand quoted from its row: toasts, pictures, promises, 拼单惠, saved, row 已投标. */
    @Test
    public void quoteFromTheListIsSavedAndMarksTheRow() throws Exception {
        loginCertified();
        MainActivity main = start(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.lv_demand);
        waitForRows(list, 6);
        // Row 1 is the 服务 demand, d02. Clicking the row view goes through the list's item click,
        // which starts the detail screen.
        assertTrue(list.getChildAt(1).performClick());
        // Built by hand from the started intent and kept, because the test later checks that
        // saving the quote finishes it.
        DemandDetailActivity detail = Robolectric.buildActivity(DemandDetailActivity.class,
                nextStarted(DemandDetailActivity.class)).setup().get();
        // Waits until the loaded detail enables the quote button.
        waitFor(() -> detail.findViewById(R.id.btn_demand_detail_quote).isEnabled());
        click(detail, R.id.btn_demand_detail_quote);
        Intent intent = nextStarted(DemandQuoteActivity.class);
        assertEquals("服务", intent.getStringExtra("ctype"));
        DemandQuoteActivity quote = Robolectric.buildActivity(DemandQuoteActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, quote.findViewById(R.id.ll_quote_view_fw).getVisibility());

        // Toasts in validation order. After each toast the loop fills the field it asked for with
        // "98", so the next submit reaches the next check. At i = 0, for example, the missing
        // title is toasted and the title gets "98"; at i = 3 no field is left and the picture
        // prompt shows.
        String[] toasts = {"请填写名称！", "请填写特价！", "请填写单位！", "请上传至少一张报价图片哦！"};
        int[] fields = {R.id.et_quote_title, R.id.et_quote_price, R.id.et_quote_unit};
        for (int i = 0; i < toasts.length; i++) {
            click(quote, R.id.btn_quote_submit);
            waitForToast(toasts[i]);
            if (i < fields.length) {
                ((EditText) quote.findViewById(fields[i])).setText("98");
            }
        }
        ((EditText) quote.findViewById(R.id.et_quote_title)).setText("水电全包");
        ((EditText) quote.findViewById(R.id.et_quote_jinyan)).setText("十年");

        click(quote, R.id.imb_quote_pic);
        Activity pick = Robolectric.buildActivity(PhotoPickActivity.class, nextStarted(PhotoPickActivity.class)).setup().get();
        // Two image files returned through ClipData, as a multi-select picker answers; the screen
        // reports the count of 2.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(image("a")));
        clip.addItem(new ClipData.Item(Uri.fromFile(image("b"))));
        Intent data = new Intent();
        data.setClipData(clip);
        // The picker's next started intent is taken as the request being answered.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK, data);
        assertEquals("已经选择2张图片", text(quote, R.id.tv_quote_i));

        click(quote, R.id.ll_quote_click_chengnuo);
        // dialog() skips ProgressDialogs, so this is the promise choice and not a loading dialog.
        AlertDialog promises = dialog();
        // Checking items 0 and 2 and confirming writes their labels, each followed by ';'.
        check(promises, 0);
        check(promises, 2);
        press(promises, DialogInterface.BUTTON_POSITIVE);
        assertEquals("七天无理由退换;工期延误赔付;", text(quote, R.id.tv_quote_chengruo));

        // No 拼单惠 yet: the offer to add one opens TogetherActivity.
        click(quote, R.id.ll_quote_click_pdh);
        // OK on the offer dialog starts TogetherActivity. The test does not open it and saves two
        // discounts directly through AppAPI instead.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        nextStarted(TogetherActivity.class);
        api(l -> AppAPI.saveDiscount(l, null, "满五千送地漏", false, "5000"));
        api(l -> AppAPI.saveDiscount(l, null, "满一万减五百", true, "10000"));
        // The second open finds the two discounts and shows them as a list; item 1 is the second
        // one saved.
        click(quote, R.id.ll_quote_click_pdh);
        AlertDialog choice = dialog();
        assertEquals(2, choice.getListView().getAdapter().getCount());
        check(choice, 1);
        press(choice, DialogInterface.BUTTON_POSITIVE);
        assertEquals("满一万减五百", text(quote, R.id.tv_quote_pdh));
        // Reopened, the dialog shows that choice, and OK alone keeps it.
        click(quote, R.id.ll_quote_click_pdh);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("满一万减五百", text(quote, R.id.tv_quote_pdh));

        // Saving finishes both the quote and the detail screens. The list row, rebuilt with
        // getView, then shows 已投标 in 0xFF4ABED0.
        click(quote, R.id.btn_quote_submit);
        waitForToast("报价成功！");
        assertTrue(detail.isFinishing());
        assertTrue(quote.isFinishing());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("已投标", ((TextView) row.findViewById(R.id.tv_demand_zt)).getText().toString());
        assertEquals(0xFF4ABED0, ((TextView) row.findViewById(R.id.tv_demand_zt)).getCurrentTextColor());
        // Reads the stored demand back: isoffer is "1" for this account and offers now counts 2.
        Map<String, Object> info = api(l -> AppAPI.getDemandInfo(l, "d02")).getResData();
        assertEquals("1", info.get("isoffer"));
        assertEquals("2", info.get("offers"));
    }

    /** The quote button: 已经报价 before 已经结束 before 已经满标, else enabled. */
    @Test
    public void quoteButtonStates() {
        loginCertified();
        // A quote on d09 is saved first so its button reads 已经报价. The other three states come from
        // seed data.
        api(l -> AppAPI.saveOffers(l, images(), offer("d09"), "服务"));
        // Each pair is a demand and its expected button text, in the precedence order under test;
        // only d01 leaves the button enabled.
        String[][] cases = {{"d09", "已经报价"}, {"d06", "已经结束"}, {"d05", "已经满标"}, {"d01", "我要报价"}};
        for (String[] c : cases) {
            // The title extra is just the uuid, since only the button is checked.
            DemandDetailActivity detail = detail(c[0], c[0]);
            assertEquals(c[1], text(detail, R.id.btn_demand_detail_quote));
            assertEquals("d01".equals(c[0]), detail.findViewById(R.id.btn_demand_detail_quote).isEnabled());
        }
    }

    /** The quote form per category (装修公司's list and site pages), and saveOffers' endpoint per category. */
    @Test
    public void quoteCategorySwitch() {
        loginCertified();
        String[] types = {"服务", "装修公司", "产品", "同款"};
        // Expected visible section per type. 产品 and 同款 share the product section, so the check
        // compares section ids, not indexes.
        int[] shown = {R.id.ll_quote_view_fw, R.id.ll_quote_view_zxgs, R.id.ll_quote_view_cp, R.id.ll_quote_view_cp};
        // The three distinct sections. For each type exactly one must be VISIBLE and the others
        // GONE.
        int[] sections = {R.id.ll_quote_view_fw, R.id.ll_quote_view_zxgs, R.id.ll_quote_view_cp};
        DemandQuoteActivity zx = null;
        for (int i = 0; i < types.length; i++) {
            Intent intent = new Intent(AppContext.getInstance(), DemandQuoteActivity.class).putExtra("ctype", types[i]);
            DemandQuoteActivity quote = Robolectric.buildActivity(DemandQuoteActivity.class, intent).setup().get();
            for (int id : sections) {
                assertEquals(id == shown[i] ? View.VISIBLE : View.GONE, quote.findViewById(id).getVisibility());
            }
            // Keeps the 装修公司 form (index 1), which has the list and site sub-pages used below.
            zx = i == 1 ? quote : zx;
        }
        // The list sub-page hides the main form and retitles the screen; back returns to the main
        // form instead of finishing.
        click(zx, R.id.ll_quote_click_qindan);
        assertEquals(View.GONE, zx.findViewById(R.id.ll_quote_main).getVisibility());
        assertEquals("清单", zx.getTitle().toString());
        ((EditText) zx.findViewById(R.id.et_quote_dx)).setText("电线");
        ((EditText) zx.findViewById(R.id.et_quote_gc)).setText("管材");
        back(zx);
        assertEquals(View.VISIBLE, zx.findViewById(R.id.ll_quote_main).getVisibility());
        // The summary puts a space after each list entry, and unfilled entries add only their
        // space, which is why the text ends in seven spaces.
        assertEquals("电线 管材       ", text(zx, R.id.tv_quote_qingdan));
        click(zx, R.id.ll_quote_click_gongdi);
        assertEquals("工地", zx.getTitle().toString());
        ((EditText) zx.findViewById(R.id.et_quote_gd1)).setText("西溪");
        ((EditText) zx.findViewById(R.id.et_quote_mj1)).setText("90");
        ((EditText) zx.findViewById(R.id.et_quote_gd2)).setText("城西");
        ((EditText) zx.findViewById(R.id.et_quote_mj2)).setText("120");
        back(zx);
        // Site summary: each place is joined to its area and followed by a space.
        assertEquals("西溪90 城西120 ", text(zx, R.id.tv_quote_gongdi));
        // From the main form, back finishes the screen.
        back(zx);
        assertTrue(zx.isFinishing());

        final List<String> urls = new ArrayList<>();
        // Records the URL of each request the shared Volley queue finishes, so the test sees which
        // endpoint each saveOffers call used.
        RequestQueue.RequestFinishedListener<Object> recorder = r -> urls.add(r.getUrl());
        RequestQueue queue = VolleySingleton.getInstance(AppContext.getInstance()).getRequestQueue();
        queue.addRequestFinishedListener(recorder);
        try {
            String[] demands = {"d09", "d14", "d03", "d12"};
            for (int i = 0; i < types.length; i++) {
                final int n = i;
                api(l -> AppAPI.saveOffers(l, images(), offer(demands[n]), types[n]));
            }
        } finally {
            // Removed in finally so that no later test inherits a recorder on the shared queue.
            queue.removeRequestFinishedListener(recorder);
        }
        // 服务 and 装修公司 each have their own endpoint, while 产品 and 同款 both post to saveofferscp.php.
        String root = backend.getRoot();
        assertEquals(java.util.Arrays.asList(root + "saveoffersfw.php", root + "saveofferszx.php",
                root + "saveofferscp.php", root + "saveofferscp.php"), urls);
    }

    // ---------------------------------------------------------------- helpers

    private static DemandDetailActivity detail(String uuid, String title) {
        Intent intent = new Intent(AppContext.getInstance(), DemandDetailActivity.class)
                .putExtra("uuid", uuid).putExtra("title", title);
        DemandDetailActivity detail = start(DemandDetailActivity.class, intent);
        // The end date is filled by the detail load, so non-empty text means the answer has been
        // applied.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_offer_enddate)).length() > 0);
        return detail;
    }

    /**
     * Minimal offer fields for saveOffers: the demand uuid, title, price and unit.
     */
    private static Map<String, String> offer(String demand) {
        Map<String, String> params = new HashMap<>();
        params.put("demanduuid", demand);
        params.put("title", "报价");
        params.put("price", "100");
        params.put("unit", "项");
        return params;
    }

    /**
     * One 8x8 bitmap, since a quote needs at least one picture.
     */
    private static List<FormImage> images() {
        return Collections.singletonList(new FormImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Writes a 16x16 PNG to the cache dir; try-with-resources closes the stream before the file is
     * returned.
     */
    private static File image(String name) throws Exception {
        File file = new File(AppContext.getInstance().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The latest alert dialog once it shows (the loading dialogs are ProgressDialogs). */
    private static AlertDialog dialog() {
        // ProgressDialog extends AlertDialog, so a loading dialog can be the latest one. Polling
        // until a showing, non-progress dialog is latest keeps the test from pressing the wrong
        // buttons.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void check(AlertDialog dialog, int position) {
        ListView items = dialog.getListView();
        // Clicks with a freshly built row view, because the dialog's list may not have laid out
        // its children; the position is also passed as the id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    private static void press(AlertDialog dialog, int button) {
        // Fails if the button has no click handler; idling then runs whatever the click posted.
        assertTrue(dialog.getButton(button).performClick());
        idle();
    }

    private static void back(Activity activity) {
        // Calls the activity's onKeyDown directly, so its own back handling runs: closing a
        // sub-page or finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * A synthetic drag: down at y=10, moves every 30 px up to y=400, then up, all with one
     * timestamp, for a 390 px downward pull.
     */
    private static void pull(View layout) {
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        idle();
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String footer(ListView list) {
        // The footer is the adapter's last item and must be a TextView, or the cast fails.
        return ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getText().toString();
    }

    /** Scrolls the last row into view (the footer row itself is not selectable). */
    private static void scrollToEnd(ListView list) {
        // count - 2 is the last data row, because the footer sits at count - 1. Idling lets the
        // scroll handling run and start any load.
        list.setSelection(list.getAdapter().getCount() - 2);
        idle();
    }

    private static int rows(ListView list) {
        // Data rows only: the ListView's footer views are subtracted.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static void waitForRows(final ListView list, final int rows) {
        waitFor(() -> rows(list) == rows);
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
