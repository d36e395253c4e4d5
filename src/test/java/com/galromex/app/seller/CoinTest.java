/*
 * Tests the coin screen: opening it from the main screen, recharging through the amount dialog,
 * and the WeChat payment gate. WXAPIFactory's test hook takes a number and a flag that decide how
 * the payment step answers. resetWeChat restores (0, false) after each test, so the next test
 * starts where recharge is refused. Balance and record rows are awaited by polling, because the
 * screen updates only after network answers.
 */
package com.galromex.app.seller;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.galromex.app.seller.ui.activity.CoinActivity;
import com.galromex.app.seller.ui.activity.MainActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Coins and recharge. */
public class CoinTest extends AppTestBase {

    @After
    public void resetWeChat() {
        WXAPIFactory.setInstalledForTest(0, false);
    }

    /**
     * Polls until the balance text equals balance exactly, e.g. "20" before any recharge.
     */
    private static void waitBalance(final CoinActivity coin, final String balance) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return balance.equals(text(coin, R.id.tv_set_coin_val));
            }
        });
    }

    /** Opens the amount dialog, picks an amount by its index and confirms. */
    private static void recharge(CoinActivity coin, int which) {
        // The amount dialog must be the latest dialog and showing. It is cast to the support
        // AlertDialog to reach its list and buttons.
        click(coin, R.id.ll_coin_add);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest.isShowing());
        AlertDialog dialog = (AlertDialog) latest;
        ListView items = dialog.getListView();
        // getChildAt(which) needs that row laid out as a child, so which must be a visible row.
        // The item click selects the amount and the positive button confirms it.
        items.performItemClick(items.getChildAt(which), which, items.getItemIdAtPosition(which));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static CoinActivity openCoins() {
        loginCertified();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_more_click_coin);
        CoinActivity coin = start(CoinActivity.class, nextStarted(CoinActivity.class));
        // The certified account opens with a balance of 20.
        waitBalance(coin, "20");
        return coin;
    }

    @Test
    public void rechargeThroughWeChatGrowsTheBalance() {
        CoinActivity coin = openCoins();
        RecordTest.waitRows(coin, R.id.lv_coin, 3);
        // the stand-in answers as with no WeChat installed
        recharge(coin, 0);
        waitForToast("目前只支持微信支付");

        // With 570425345 and true, payment goes through. Amount index 0 adds 100 (20 to 120), then
        // index 1 adds 300 (120 to 420).
        WXAPIFactory.setInstalledForTest(570425345, true);
        recharge(coin, 0);
        waitBalance(coin, "120");
        recharge(coin, 1);
        waitBalance(coin, "420");
        // 5 rows, 4 a page: the second page comes on scrolling to the end
        RecordTest.waitRows(coin, R.id.lv_coin, 4);
        RecordTest.scrollToEnd(coin, R.id.lv_coin);
        RecordTest.waitRows(coin, R.id.lv_coin, 5);
        // Row 0 is the newest record, the 300 just added.
        assertEquals("+300", ((Map<?, ?>) ((ListView) coin.findViewById(R.id.lv_coin)).getItemAtPosition(0)).get("yuezhaibi"));
        assertEquals(RecordTest.NO_MORE, RecordTest.footer(coin, R.id.lv_coin));
    }

    @Test
    public void rechargeNeedsTheWeChatPayApiLevel() {
        CoinActivity coin = openCoins();
        // 570425344, one less than the value that works, is still refused with the same toast.
        WXAPIFactory.setInstalledForTest(570425344, true);
        recharge(coin, 2);
        waitForToast("目前只支持微信支付");
        // supported, but the payment is cancelled: the order is made, the balance stays
        WXAPIFactory.setInstalledForTest(570425345, false);
        recharge(coin, 2);
        waitForToast("支付取消");
        // The balance stays 20.
        assertEquals("20", text(coin, R.id.tv_set_coin_val));
        // orderid is set, so the order was created before payment.
        assertNotNull(coin.orderid);
    }
}
