/*
 * Checks the reviews screen reached from the more tab: its four rounded scores, paging of the
 * review list, the bad and unreplied filters and saving a reply. It reuses RecordTest's list
 * helpers, waiting on row counts because each filter or page loads asynchronously, and scrolls to
 * row 0 before each filter click. pages walks one filter page by page and then checks that a
 * scroll past the last page adds nothing and shows the no-more footer.
 */
package com.galromex.app.seller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galromex.app.seller.ui.activity.MainActivity;
import com.galromex.app.seller.ui.activity.ReputationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import io.techery.properratingbar.ProperRatingBar;

import static org.junit.Assert.assertEquals;

/** Reviews. */
public class ReputationTest extends AppTestBase {

    private static ReputationActivity openReviews() {
        loginCertified();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tr_more_click_reputation);
        ReputationActivity rep = start(ReputationActivity.class, nextStarted(ReputationActivity.class));
        // The first page holds 5 reviews.
        RecordTest.waitRows(rep, R.id.lv_reputation, 5);
        return rep;
    }

    @Test
    public void reviewsScoresFiltersPagingAndReply() {
        final ReputationActivity rep = openReviews();
        // Waits until the customer rating is above zero, the sign that the scores have arrived.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ProperRatingBar) rep.findViewById(R.id.rbar_reputation_customer)).getRating() > 0;
            }
        });
        // general 4.5, service 4.6, quality 4.3, customer 4.8, rounded
        int[] texts = {R.id.tv_set_reputation_a, R.id.tv_set_reputation_b, R.id.tv_set_reputation_c, R.id.tv_set_reputation_d};
        int[] bars = {R.id.rbar_reputation, R.id.rbar_reputation_service, R.id.rbar_reputation_quality, R.id.rbar_reputation_customer};
        // 4.5 and 4.6 round to 5, 4.3 to 4 and 4.8 to 5; the text and the bar must show the same
        // whole number.
        int[] scores = {5, 5, 4, 5};
        for (int i = 0; i < 4; i++) {
            assertEquals(scores[i] + "", text(rep, texts[i]));
            assertEquals(scores[i], ((ProperRatingBar) rep.findViewById(bars[i])).getRating());
        }
        // A page that fails (no network) is asked for again by the next load.
        loadFailsOffline(() -> RecordTest.scrollToEnd(rep, R.id.lv_reputation));
        RecordTest.scrollToEnd(rep, R.id.lv_reputation);
        // After the failed load the retry brings the second page, 10 rows in all.
        RecordTest.waitRows(rep, R.id.lv_reputation, 10);

        // bad reviews: 钱, 陈 (replied: no reply button), 冯, 韩
        RecordTest.row(rep, R.id.lv_reputation, 0);
        click(rep, R.id.rb_reputation_b);
        RecordTest.waitRows(rep, R.id.lv_reputation, 4);
        String[] names = {"业主钱女士", "业主陈女士", "业主冯女士", "业主韩先生"};
        for (int i = 0; i < 4; i++) {
            View row = RecordTest.row(rep, R.id.lv_reputation, i);
            assertEquals(names[i], RecordTest.cell(row, R.id.tv_set_reputation_item_a));
            // Only the second bad review, already replied, hides its reply button.
            assertEquals(i == 1 ? View.GONE : View.VISIBLE, row.findViewById(R.id.btn_set_reputation_item_click).getVisibility());
        }

        // unreplied: the reply to the first one (李) is saved and shown
        RecordTest.row(rep, R.id.lv_reputation, 0);
        click(rep, R.id.rb_reputation_c);
        RecordTest.waitRows(rep, R.id.lv_reputation, 5);
        final View row = RecordTest.row(rep, R.id.lv_reputation, 0);
        assertEquals("业主李先生", RecordTest.cell(row, R.id.tv_set_reputation_item_a));
        View button = row.findViewById(R.id.btn_set_reputation_item_click);
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_reply)).setText("谢谢李先生");
        // The positive button sends the reply; the row changes only once the backend answers,
        // hence the wait.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "谢谢李先生".equals(RecordTest.cell(row, R.id.tv_set_reputation_item_edit));
            }
        });
        assertEquals(View.GONE, button.getVisibility());
        // the row drawn afresh from the adapter's data keeps the reply
        ListView lv = (ListView) rep.findViewById(R.id.lv_reputation);
        // getView with no convert view rebuilds the row from the adapter's data, so the reply must
        // be stored there and not only in the shown view.
        View fresh = lv.getAdapter().getView(0, null, lv);
        assertEquals("谢谢李先生", RecordTest.cell(fresh, R.id.tv_set_reputation_item_edit));
        assertEquals(View.GONE, fresh.findViewById(R.id.btn_set_reputation_item_click).getVisibility());
        // the backend holds it: reloaded, the unreplied filter starts with 钱 now
        click(rep, R.id.rb_reputation_c);
        // The replied review leaves the unreplied filter, so after the reload the first row is
        // another reviewer.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "业主钱女士".equals(RecordTest.cell(RecordTest.row(rep, R.id.lv_reputation, 0), R.id.tv_set_reputation_item_a));
            }
        });
    }

    @Test
    public void pageCountEndsLoadingAtTheLastPage() {
        ReputationActivity rep = openReviews();
        // 5 a page: 13 reviews in 3 pages, 9 unreplied in 2, 4 bad in 1
        pages(rep, 0, 5, 10, 13);
        pages(rep, R.id.rb_reputation_c, 5, 9);
        pages(rep, R.id.rb_reputation_b, 4);
    }

    private static void pages(ReputationActivity rep, int filter, int... counts) {
        // filter 0 keeps the filter already shown; otherwise the list is scrolled to the top
        // before switching.
        if (filter != 0) {
            RecordTest.row(rep, R.id.lv_reputation, 0);
            click(rep, filter);
        }
        // Each count is the total after one more page: for all reviews 5, 10 and 13 from pages of
        // 5, 5 and 3.
        for (int count : counts) {
            RecordTest.waitRows(rep, R.id.lv_reputation, count);
            RecordTest.scrollToEnd(rep, R.id.lv_reputation);
        }
        // past the last page loading ends at once: no request is sent
        assertEquals(RecordTest.NO_MORE, RecordTest.footer(rep, R.id.lv_reputation));
        // The final scroll added no rows to the last count.
        assertEquals(counts[counts.length - 1], RecordTest.rows(rep, R.id.lv_reputation));
    }
}
