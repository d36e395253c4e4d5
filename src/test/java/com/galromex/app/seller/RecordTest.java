/*
 * Exercises the record screen's three modes, records, ranking and card sales, reached from the
 * main screen's more tab, and provides list helpers that ReputationTest reuses. rows, row, footer
 * and scrollToEnd work on any ListView by id: rows counts data rows only, row scrolls a position
 * into view before reading its child, and scrollToEnd drags past the last row to load the next
 * page. Tests wait for a row count after each load or mode switch because answers arrive
 * asynchronously, and scroll back to row 0 before switching mode.
 */
package com.galromex.app.seller;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galromex.app.seller.ui.activity.MainActivity;
import com.galromex.app.seller.ui.activity.RecordActivity;
import com.galromex.app.seller.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Records, ranking and card sales. */
public class RecordTest extends AppTestBase {

    static int rows(Activity activity, int listId) {
        ListView lv = (ListView) activity.findViewById(listId);
        // Header and footer views are left out, so 10 records plus a loading footer count as 10;
        // with no adapter yet the count is 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount();
    }

    static void waitRows(final Activity activity, final int listId, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(activity, listId) == count;
            }
        });
    }

    /** The RefreshLayout's footer text under the list. */
    static String footer(Activity activity, int listId) {
        ListView lv = (ListView) activity.findViewById(listId);
        // The footer is the adapter's last position, drawn afresh with no convert view.
        return ((TextView) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getText().toString();
    }

    /** The row view at this position, scrolled into view (row 0 before a reload of fewer rows). */
    static View row(Activity activity, int listId, int position) {
        ListView lv = (ListView) activity.findViewById(listId);
        lv.setSelection(position);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A ListView holds children only for laid-out rows, so the position is offset by the first
        // visible one; a row not laid out gives null.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    static String cell(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its last row and drags it, as a user does to load the next page. */
    static void scrollToEnd(Activity activity, int listId) {
        ListView lv = (ListView) activity.findViewById(listId);
        // Selects the last data row, the one just before the footers.
        lv.setSelection(lv.getCount() - 1 - lv.getFooterViewsCount());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = lv.getWidth() / 2f;
        // The drag runs from near the bottom to near the top: on an 800-pixel list y goes 798,
        // 400, 2 at 0, 20 and 40 ms, then lifts at 80 ms.
        float[] ys = {lv.getHeight() - 2, lv.getHeight() / 2f, 2};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, ys[i], 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, 2, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecordActivity openRecords() {
        loginCertified();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_more_click_record);
        RecordActivity record = start(RecordActivity.class, nextStarted(RecordActivity.class));
        // The first page holds 10 records.
        waitRows(record, R.id.lv_record, 10);
        return record;
    }

    @Test
    public void recordsRankingAndCardSalesWithPaging() {
        RecordActivity record = openRecords();
        assertEquals("12", text(record, R.id.tv_set_record_counts));
        // 4 categories with a divider between each two: 7 table rows
        TableLayout table = (TableLayout) record.findViewById(R.id.tbl_record);
        assertEquals(7, table.getChildCount());
        assertEquals("装修公司", cell(table.getChildAt(0), R.id.tv_record_flmx_name));
        assertEquals("3", cell(table.getChildAt(0), R.id.tv_record_flmx_jls));
        assertEquals("业主李先生", cell(row(record, R.id.lv_record, 0), R.id.tv_record_mine_name));
        row(record, R.id.lv_record, 0).performClick();
        assertEquals("http://admin.shop.example/phone/demand.php?uuid=r01", nextStarted(WebActivity.class).getStringExtra("url"));
        // A page that fails (no network) is asked for again by the next load.
        loadFailsOffline(() -> scrollToEnd(record, R.id.lv_record));
        scrollToEnd(record, R.id.lv_record);
        // The retried second page adds 2 rows, 12 in all, matching the count shown at the top.
        waitRows(record, R.id.lv_record, 12);

        // Back to row 0 before switching mode, so positions after the reload start from the top,
        // as row describes.
        row(record, R.id.lv_record, 0);
        click(record, R.id.rb_record_b);
        waitRows(record, R.id.lv_record, 6);
        View first = row(record, R.id.lv_record, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_record_ranking).getVisibility());
        assertEquals("木作工坊", cell(first, R.id.tv_record_ranking_shopname));

        click(record, R.id.rb_record_c);
        waitRows(record, R.id.lv_record, 10);
        assertEquals("地板安装 9 折卡", cell(row(record, R.id.lv_record, 0), R.id.tv_record_mine_flmc));
        scrollToEnd(record, R.id.lv_record);
        // Card sales load 10 and then 3 more; once that shorter page arrives the footer reads
        // NO_MORE.
        waitRows(record, R.id.lv_record, 13);
        assertEquals(NO_MORE, footer(record, R.id.lv_record));
    }

    /** The answer still due for a mode left before it comes is dropped, not read with the new mode's keys. */
    @Test
    public void switchingModeDropsTheAnswerOfTheModeBefore() {
        RecordActivity record = openRecords();
        row(record, R.id.lv_record, 0);
        // Both mode clicks happen while backend answers are held, so the ranking answer can come
        // after records mode is active again; the rows must still show the records.
        whileBackendHolds(() -> {
            click(record, R.id.rb_record_b);
            click(record, R.id.rb_record_a);
        });
        waitRows(record, R.id.lv_record, 10);
        assertEquals("业主李先生", cell(row(record, R.id.lv_record, 0), R.id.tv_record_mine_name));
    }

    static final String NO_MORE = "没有更多数据了";

    @Test
    public void rankingTopThreeAreOrange() {
        RecordActivity record = openRecords();
        row(record, R.id.lv_record, 0);
        click(record, R.id.rb_record_b);
        waitRows(record, R.id.lv_record, 6);
        String[] shops = {"木作工坊", "安心水电", "居然好家", "匠心软装", "光影灯饰", "一品卫浴"};
        // Colours are resolved from the activity's resources, the same values the rows are checked
        // against.
        int orange = record.getResources().getColor(R.color.common_orange);
        int grey = record.getResources().getColor(R.color.dimgrey);
        for (int i = 0; i < shops.length; i++) {
            View row = row(record, R.id.lv_record, i);
            assertEquals(shops[i], cell(row, R.id.tv_record_ranking_shopname));
            TextView rank = (TextView) row.findViewById(R.id.tv_record_rank);
            assertEquals((i + 1) + "", rank.getText().toString());
            // Ranks start at 1: positions 0 to 2 show 1 to 3 in orange, the rest in grey.
            assertEquals(i < 3 ? orange : grey, rank.getCurrentTextColor());
        }
    }
}
