/*
 * Drives the bidding list, bidding info, chat, orders and bookings screens against the seeded
 * backend, checking texts, status colours, extras of started intents and paging. Lists load page
 * by page through RefreshLayout, so the helpers wait for rows and layout before reading views:
 * waitRows waits for a row count, scroll repeats scrollListBy inside waitFor until a condition
 * holds, and row brings a position into view before returning its child view. failNextPage makes
 * one page load fail with no network, so paging tests can check that the next load asks for that
 * page again. Bookings paid through dialogs change the backend's coin balance, which balance reads
 * back.
 */
package com.galromex.app.seller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galromex.app.seller.ui.activity.BiddActivity;
import com.galromex.app.seller.ui.activity.BiddInfoActivity;
import com.galromex.app.seller.ui.activity.ChatActivity;
import com.galromex.app.seller.ui.activity.MainActivity;
import com.galromex.app.seller.ui.activity.MakeActivity;
import com.galromex.app.seller.ui.activity.OrdersActivity;
import com.galromex.app.seller.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Biddings, bidding info, chat, and OrdersActivity and MakeActivity started by intent. */
public class BiddingTest extends AppTestBase {

    @Test
    public void biddingsFromMoreFilterPageAndOpenTheInfo() {
        loginCertified();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_main_tab_more);
        click(main, R.id.tr_more_click_bidding);
        BiddActivity bidd = start(BiddActivity.class, nextStarted(BiddActivity.class));
        // The first page holds five biddings.
        ListView lv = waitRows(bidd, R.id.lv_bidd, 5);
        assertEquals("全包装修", rowText(lv, 0, R.id.tv_bidd_type));
        assertEquals("预约3", rowText(lv, 0, R.id.tv_bidd_bespoke));
        assertEquals("成交1", rowText(lv, 0, R.id.tv_bidd_deal));
        // Status colours: running and ended biddings differ, checked on rows 0 and 2.
        assertEquals(0xFFE1575E, status(lv, 0, R.id.tv_bidd_status, "进行中"));
        assertEquals(0xFFBCBCBC, status(lv, 2, R.id.tv_bidd_status, "已结束"));

        // The filter button reloads from the first page; scrolling to six rows loads a second page
        // behind it.
        click(bidd, R.id.rb_bidd_b);
        lv = waitRows(bidd, R.id.lv_bidd, 5);
        scrollTo(lv, 6);
        assertEquals(Arrays.asList("全包装修", "水电改造", "吊灯同款", "智能马桶", "旧房翻新", "软装设计"), column(lv, "xlmc"));
        assertEquals(0xFFE1575E, status(lv, 1, R.id.tv_bidd_status, "进行中"));
        // A row click starts BiddInfoActivity with the bidding's uuid and xlmc as extras.
        row(lv, 1).performClick();
        Intent intent = nextStarted(BiddInfoActivity.class);
        assertEquals("b02", intent.getStringExtra("uuid"));
        assertEquals("水电改造", intent.getStringExtra("xlmc"));
    }

    @Test
    public void biddingInfoListsBookingsConfirmsTheDealAndOpensLinksAndChat() {
        loginCertified();
        BiddInfoActivity info = startInfo("b01");
        assertEquals("全包装修", info.getTitle().toString());
        ListView lv = waitRows(info, R.id.lv_bidd_info, 3);
        assertEquals(Arrays.asList("业主李先生", "业主钱女士", "业主孙先生"), column(lv, "name"));
        assertEquals("13911110001", rowText(lv, 0, R.id.tv_set_bidd_item_phone));
        // The drop-down area shows on the first booking only.
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.ll_bidd_xiala).getVisibility());
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.ll_bidd_xiala).getVisibility());

        // The checkbox opens the row's operation panel.
        row(lv, 0).findViewById(R.id.cb_bidd_info_item).performClick();
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.ll_bidd_info_caozuo).getVisibility());
        RadioGroup group = row(lv, 0).findViewById(R.id.rg_set_bidd_info_item);
        // Choosing the second option asks for confirmation; the negative button clears the choice
        // and leaves the status text as it was.
        group.getChildAt(1).performClick();
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(-1, group.getCheckedRadioButtonId());
        assertEquals("预约中", rowText(lv, 0, R.id.tv_set_bidd_item_status));
        group.getChildAt(1).performClick();
        // The positive button sends the change to the backend and the list reloads.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The colour comes only from the reloaded list, so this is the backend's new status.
        waitFor(() -> color(info, R.color.green) == ((TextView) row(lv, 0).findViewById(R.id.tv_set_bidd_item_status)).getCurrentTextColor());
        assertEquals("已成交", rowText(lv, 0, R.id.tv_set_bidd_item_status));
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.ll_bidd_xiala).getVisibility());

        // Each link starts WebActivity with a url built from the bidding uuid, and for the offer
        // also the seller account.
        click(info, R.id.ll_bidd_demandurl);
        assertEquals("http://admin.market.example/phone/demand.php?uuid=b01", nextStarted(WebActivity.class).getStringExtra("url"));
        click(info, R.id.ll_bidd_offerurl);
        assertEquals("http://admin.market.example/phone/offer.php?uuid=b01&shop=13800000001", nextStarted(WebActivity.class).getStringExtra("url"));

        // A booking with a chat user starts ChatActivity with its user id and nick name.
        row(lv, 1).findViewById(R.id.ll_bidd_info).performClick();
        Intent chat = nextStarted(ChatActivity.class);
        assertEquals("client_qian", chat.getStringExtra("userId"));
        assertEquals("业主钱女士", chat.getStringExtra("name_nick"));
        // 孙先生 has no chat user: his row opens nothing, also in a view that showed 钱女士's row.
        assertFalse(row(lv, 2).findViewById(R.id.ll_bidd_info).performClick());
        // Row 2 is bound into the view built for row 1; a click target from the old row must not
        // survive the rebinding.
        View recycled = lv.getAdapter().getView(2, lv.getAdapter().getView(1, null, lv), lv);
        assertFalse(recycled.findViewById(R.id.ll_bidd_info).performClick());
    }

    @Test
    public void chatIsTitledWithTheNameAndShowsSentMessages() {
        loginCertified();
        ListView lv = waitRows(startInfo("b02"), R.id.lv_bidd_info, 1);
        row(lv, 0).findViewById(R.id.ll_bidd_info).performClick();
        ChatActivity chat = start(ChatActivity.class, nextStarted(ChatActivity.class));
        assertEquals("业主王女士", chat.getTitle().toString());
        ListView messages = chat.findViewById(R.id.lv_chat);
        int before = messages.getCount();
        // An empty message shows a toast and adds no row.
        click(chat, R.id.btn_chat_send);
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, messages.getCount());
        EditText content = chat.findViewById(R.id.et_chat_content);
        content.setText("您好，明天上门量房");
        click(chat, R.id.btn_chat_send);
        content.setText("费用面议");
        click(chat, R.id.btn_chat_send);
        // Each send clears the input and appends one row after the existing messages.
        assertEquals("", content.getText().toString());
        assertEquals(before + 2, messages.getCount());
        assertEquals("您好，明天上门量房", rowText(messages, before, R.id.tv_chat_item_content));
        assertEquals("费用面议", rowText(messages, before + 1, R.id.tv_chat_item_content));
    }

    @Test
    public void bookingStatusColoursAndVoidSendsTheVoidCode() {
        loginCertified();
        BiddInfoActivity info = startInfo("b01");
        ListView lv = waitRows(info, R.id.lv_bidd_info, 3);
        // Each booking status has its own colour resource: booked, dealt and void.
        assertEquals(color(info, R.color.demand_blue), status(lv, 0, R.id.tv_set_bidd_item_status, "预约中"));
        assertEquals(color(info, R.color.green), status(lv, 1, R.id.tv_set_bidd_item_status, "已成交"));
        assertEquals(color(info, R.color.red), status(lv, 2, R.id.tv_set_bidd_item_status, "无效"));

        BiddInfoActivity other = startInfo("b02");
        ListView lv2 = waitRows(other, R.id.lv_bidd_info, 1);
        row(lv2, 0).findViewById(R.id.cb_bidd_info_item).performClick();
        // The void checkbox, once confirmed, sends the void code; the status then reloads red.
        row(lv2, 0).findViewById(R.id.ckb_bidd_wuxiao).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> color(other, R.color.red) == ((TextView) row(lv2, 0).findViewById(R.id.tv_set_bidd_item_status)).getCurrentTextColor());
        assertEquals("无效", rowText(lv2, 0, R.id.tv_set_bidd_item_status));
    }

    @Test
    public void biddingPagesEndAtTheLastPage() {
        loginCertified();
        BiddActivity bidd = start(BiddActivity.class);
        ListView lv = waitRows(bidd, R.id.lv_bidd, 5);
        // The failed page is asked for again on the next load, so rows continue without a gap:
        // index 5 is the first row of the second page.
        failNextPage(lv);
        scrollTo(lv, 12);
        assertEquals("局部改造", column(lv, "xlmc").get(5));
        assertEquals("软装设计", column(lv, "xlmc").get(11));
        // After the last page the footer switches to its no-more text.
        assertEquals("没有更多数据了", footer(lv));
        // Three more screen-height scrolls must load nothing, leaving twelve rows.
        for (int i = 0; i < 3; i++) {
            lv.scrollListBy(lv.getHeight());
            idle();
        }
        assertEquals(12, rows(lv));
    }

    @Test
    public void ordersByIntentCountUncontactedPageAndOpenTheInfo() {
        loginCertified();
        OrdersActivity orders = start(OrdersActivity.class);
        assertEquals("抢单管理", orders.getTitle().toString());
        ListView lv = waitRows(orders, R.id.lv_bidd, 5);
        assertEquals("抢单时间：2016-11-10 09:30", rowText(lv, 0, R.id.tv_orders_time));
        // Each order counts its uncontacted users, with its own text when none are left.
        assertEquals("2位用户未联系", rowText(lv, 0, R.id.tv_orders_bespoke));
        assertEquals("1位用户未联系", rowText(lv, 1, R.id.tv_orders_bespoke));
        assertEquals("所有用户已联系", rowText(lv, 2, R.id.tv_orders_bespoke));
        // Item click at position 1 with id 1, as the list would report a tap.
        lv.performItemClick(row(lv, 1), 1, 1);
        assertEquals("b02", nextStarted(BiddInfoActivity.class).getStringExtra("uuid"));
        failNextPage(lv);
        scrollTo(lv, 12);
        assertEquals("没有更多数据了", footer(lv));
    }

    @Test
    public void makeByIntentPaysFiveCoinsThenShowsPhoneCallAndChat() {
        loginCertified();
        MakeActivity make = start(MakeActivity.class);
        assertEquals("预约管理", make.getTitle().toString());
        // Ten bookings on the first page.
        ListView lv = waitRows(make, R.id.lv_make, 10);
        assertEquals("对接中", rowText(lv, 0, R.id.tv_set_bidd_item_status));
        // The phone number shows masked until the booking is paid.
        assertEquals("139****0001", rowText(lv, 0, R.id.tv_set_bidd_item_phone));
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.ll_bidd_goto).getVisibility());
        assertEquals("对接成功", rowText(lv, 1, R.id.tv_set_bidd_item_status));

        // Rows 0 and 2 are paid in turn; each dialog names the cost of five coins, and the row's
        // status changes only after the backend answers.
        for (int pos : new int[]{0, 2}) {
            row(lv, pos).findViewById(R.id.btn_bidd_pay).performClick();
            AlertDialog dialog = dialog();
            assertEquals("需要消费5个悦宅币进行对接？", Shadows.shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> "对接成功".equals(rowText(lv, pos, R.id.tv_set_bidd_item_status)));
        }
        // After payment the full phone number shows.
        assertEquals("13922220001", rowText(lv, 0, R.id.tv_set_bidd_item_phone));
        assertEquals("13922220003", rowText(lv, 2, R.id.tv_set_bidd_item_phone));
        View paid = row(lv, 0);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.ll_bidd_goto).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.ll_bidd_get).getVisibility());
        paid.findViewById(R.id.btn_bidd_call).performClick();
        Intent dial = Shadows.shadowOf(AppContext.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13922220001", dial.getDataString());
        paid.findViewById(R.id.btn_bidd_chat).performClick();
        assertEquals("client_li", nextStarted(ChatActivity.class).getStringExtra("userId"));
        // The seed holds 20 coins and two payments of 5 were made: 20 − 2 × 5 = 10.
        assertEquals(10.0, balance(), 0);
        scrollTo(lv, 12);
    }

    @Test
    public void makePayWithTooFewCoinsShowsTheBackendsMessage() {
        loginCertified();
        MakeActivity make = start(MakeActivity.class);
        ListView lv = waitRows(make, R.id.lv_make, 10);
        // Four bookings paid elsewhere take the seed's 20 coins.
        for (String id : new String[]{"m03", "m04", "m06", "m08"}) {
            // Four payments of 5 each use the seed's 20 coins.
            assertEquals(0, api(l -> AppAPI.biddPay(l, id)).getResCode());
        }
        row(lv, 0).findViewById(R.id.btn_bidd_pay).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The backend's refusal text shows as a toast; the row keeps its unpaid status and masked
        // phone, and the balance stays 0.
        waitForToast("悦宅币不足，请先充值");
        assertEquals("对接中", rowText(lv, 0, R.id.tv_set_bidd_item_status));
        assertEquals("139****0001", rowText(lv, 0, R.id.tv_set_bidd_item_phone));
        assertEquals(0.0, balance(), 0);
    }

    @Test
    public void makeChatOpensNothingForAPaidBookingWithoutChatUserOnARecycledRow() {
        loginCertified();
        MakeActivity make = start(MakeActivity.class);
        ListView lv = waitRows(make, R.id.lv_make, 10);
        // Down to the end and back: 吴女士's paid row (no chat user) then reuses 何先生's row view.
        scrollTo(lv, 12);
        footer(lv);
        // A third of the list height per step: up until the first row shows, then down until row 6
        // shows, so row 6 is bound onto a recycled view.
        int step = lv.getHeight() / 3;
        scroll(lv, -step, () -> lv.getFirstVisiblePosition() == 0);
        scroll(lv, step, () -> lv.getLastVisiblePosition() >= 6);
        // Clears earlier intents, so any chat start would be the only one left.
        Shadows.shadowOf(AppContext.getInstance()).clearNextStartedActivities();
        View row = row(lv, 6);
        assertEquals("业主吴女士", ((TextView) row.findViewById(R.id.tv_set_bidd_item_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_bidd_goto).getVisibility());
        row.findViewById(R.id.btn_bidd_chat).performClick();
        assertEquals(null, Shadows.shadowOf(AppContext.getInstance()).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    private static BiddInfoActivity startInfo(String uuid) {
        Intent intent = new Intent(AppContext.getInstance(), BiddInfoActivity.class);
        // The xlmc extra is the name the bidding list would pass for that uuid.
        return start(BiddInfoActivity.class, intent.putExtra("xlmc", "b01".equals(uuid) ? "全包装修" : "水电改造").putExtra("uuid", uuid));
    }

    private static void idle() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int rows(ListView lv) {
        // The adapter count without the footer; 0 while no adapter is set.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    private static ListView waitRows(Activity activity, int id, int n) {
        ListView lv = activity.findViewById(id);
        // Also waits for children and a finished layout, so row can read real views right after.
        waitFor(() -> rows(lv) == n && lv.getChildCount() > 0 && !lv.isLayoutRequested());
        return lv;
    }

    /** Scrolls like a user by dy at a time until done holds (each end reached loads the next page). */
    private static void scroll(ListView lv, int dy, Callable<Boolean> done) {
        // Each round returns true only once done holds and no layout is pending; otherwise it
        // scrolls by dy and waits another round, giving RefreshLayout's load answers time to
        // arrive.
        waitFor(() -> {
            if (lv.isLayoutRequested() || done.call()) {
                return !lv.isLayoutRequested();
            }
            lv.scrollListBy(dy);
            return false;
        });
    }

    /** The next page fails as with no network; the next load asks for that page again. */
    private void failNextPage(ListView lv) {
        // Scrolls until the failure toast shows; then row(lv, 0) brings the list back to its first
        // row.
        loadFailsOffline(() -> scroll(lv, lv.getHeight(), () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast())));
        row(lv, 0);
    }

    private static void scrollTo(ListView lv, int n) {
        // Asserts exactly n, so a load past n rows fails.
        scroll(lv, lv.getHeight(), () -> rows(lv) >= n);
        assertEquals(n, rows(lv));
    }

    private static String footer(ListView lv) {
        // Scrolls until the footer, the list's last position, is in view, then reads the last
        // child, which is the footer TextView.
        scroll(lv, lv.getHeight(), () -> lv.getLastVisiblePosition() == lv.getCount() - 1);
        return ((TextView) lv.getChildAt(lv.getChildCount() - 1)).getText().toString();
    }

    /** The shown row at pos, brought into view first. */
    private static View row(ListView lv, int pos) {
        if (pos < lv.getFirstVisiblePosition() || pos > lv.getLastVisiblePosition()) {
            // setSelection lays out again; the child index is the position minus the first visible
            // position.
            lv.setSelection(pos);
            waitFor(() -> !lv.isLayoutRequested());
        }
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    private static String rowText(ListView lv, int pos, int id) {
        return ((TextView) row(lv, pos).findViewById(id)).getText().toString();
    }

    private static int status(ListView lv, int pos, int id, String text) {
        assertEquals(text, rowText(lv, pos, id));
        return ((TextView) row(lv, pos).findViewById(id)).getCurrentTextColor();
    }

    private static List<Object> column(ListView lv, String key) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < rows(lv); i++) {
            // Each list item is a map keyed by the backend's field names.
            values.add(((Map<?, ?>) lv.getItemAtPosition(i)).get(key));
        }
        return values;
    }

    private static int color(Activity activity, int res) {
        return ContextCompat.getColor(activity, res);
    }

    private static AlertDialog dialog() {
        // The latest AlertDialog shown.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The coin balance the backend now holds. */
    private static double balance() {
        // Reads the yuezhaibi field of the getYZB answer, parsed as a double.
        return Double.parseDouble(api(l -> AppAPI.getYZB(l, 1)).getResData().get("yuezhaibi").toString());
    }
}
