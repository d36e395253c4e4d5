/*
 * Opens the main screen's more tab and clicks every entry, first as one account and then as a
 * second account whose entries all open, checking which screen each click starts. For the first
 * account the settings and attestation entries open directly, while the rest ask to certify in a
 * dialog and start nothing unless confirmed. drain empties the queue of started intents so each
 * check reads only what the last click started.
 */
package com.galromex.app.seller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.galromex.app.seller.ui.activity.ActivityActivity;
import com.galromex.app.seller.ui.activity.AlbumActivity;
import com.galromex.app.seller.ui.activity.AttestActivity;
import com.galromex.app.seller.ui.activity.AuthActivity;
import com.galromex.app.seller.ui.activity.BiddActivity;
import com.galromex.app.seller.ui.activity.CoinActivity;
import com.galromex.app.seller.ui.activity.MainActivity;
import com.galromex.app.seller.ui.activity.ProductActivity;
import com.galromex.app.seller.ui.activity.RecordActivity;
import com.galromex.app.seller.ui.activity.ReputationActivity;
import com.galromex.app.seller.ui.activity.SetActivity;
import com.galromex.app.seller.ui.activity.TogetherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The more tab, for an uncertified and then a certified seller. */
public class MoreMenuTest extends AppTestBase {

    /**
     * Parallel to SCREENS, index for index: the first two entries open for any seller, from index
     * 2 on they ask for certification first.
     */
    private static final int[] ENTRIES = {R.id.ll_more_click_set, R.id.ll_more_click_attestation, R.id.ll_more_click_record,
            R.id.ll_more_click_coin, R.id.tr_more_click_bidding, R.id.tr_more_click_reputation,
            R.id.tr_more_click_more_val_product, R.id.tr_more_click_album, R.id.tr_more_click_togother,
            R.id.ll_more_click_activity};
    private static final Class<?>[] SCREENS = {SetActivity.class, AttestActivity.class, RecordActivity.class,
            CoinActivity.class, BiddActivity.class, ReputationActivity.class, ProductActivity.class, AlbumActivity.class,
            TogetherActivity.class, ActivityActivity.class};

    @Test
    public void moreEntriesFollowCertification() {
        login("13800000002", "123456");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_main_tab_more);
        assertEquals("更多", main.getTitle().toString());
        // Drops intents started while opening the tab so nextStarted sees only the click's intent.
        drain();
        click(main, R.id.ll_more_click_set);
        nextStarted(SetActivity.class);
        click(main, R.id.ll_more_click_attestation);
        Intent auth = nextStarted(AuthActivity.class);
        // From the more tab attestation opens AuthActivity with first set to false, not left out.
        assertTrue(auth.hasExtra("first"));
        assertFalse(auth.getBooleanExtra("first", true));
        for (int i = 2; i < ENTRIES.length; i++) {
            click(main, ENTRIES[i]);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(ask.isShowing());
            assertNull(shadowOf(AppContext.getInstance()).getNextStartedActivity());
            assertEquals("此功能为审核中或已认证的商户开通，是否立即认证?", shadowOf(ask).getTitle().toString());
            // Only the first gated entry, index 2, confirms: its positive button opens
            // AuthActivity without the first extra, while the other entries cancel and start
            // nothing.
            ask.getButton(i == 2 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(ask.isShowing());
            if (i == 2) {
                assertFalse(nextStarted(AuthActivity.class).hasExtra("first"));
            }
        }

        login("13800000001", "123456");
        for (int i = 0; i < ENTRIES.length; i++) {
            drain();
            click(main, ENTRIES[i]);
            Intent intent = shadowOf(AppContext.getInstance()).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), intent.getComponent().getClassName());
            // The started screen must also get through setup with that intent without finishing at
            // once.
            assertFalse(Robolectric.buildActivity(SCREENS[i].asSubclass(android.app.Activity.class), intent)
                    .setup().get().isFinishing());
        }
    }

    /**
     * Each getNextStartedActivity call consumes one queued intent, so the loop needs no body and
     * ends when the queue is empty.
     */
    private static void drain() {
        while (shadowOf(AppContext.getInstance()).getNextStartedActivity() != null) {
            // the started intents so far
        }
    }
}
