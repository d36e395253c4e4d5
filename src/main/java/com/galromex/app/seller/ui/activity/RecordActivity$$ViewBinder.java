/*
 * Connects the record screen's layout to RecordActivity. It looks up four views by resource id,
 * casts them and stores them in the activity's fields. It also routes clicks on three radio
 * buttons to the one handler onRBClick. The handler tells the buttons apart by view id. unbind
 * clears the four fields.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galromex.app.seller.R;

public class RecordActivity$$ViewBinder<T extends RecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the id is missing from the inflated layout. The quoted
    // text names the field in that error.
    view = finder.findRequiredView(source, R.id.ref_record, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.ref_record, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_record, "field 'lvRecord'");
    target.lvRecord = finder.castView(view, R.id.lv_record, "field 'lvRecord'");
    view = finder.findRequiredView(source, R.id.tv_set_record_counts, "field 'tvSetRecordCounts'");
    target.tvSetRecordCounts = finder.castView(view, R.id.tv_set_record_counts, "field 'tvSetRecordCounts'");
    view = finder.findRequiredView(source, R.id.tbl_record, "field 'tblRecord'");
    target.tblRecord = finder.castView(view, R.id.tbl_record, "field 'tblRecord'");
    // All three buttons call the same handler, so the activity must switch on the clicked view's
    // id. The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread.
    view = finder.findRequiredView(source, R.id.rb_record_a, "method 'onRBClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRBClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_record_b, "method 'onRBClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRBClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_record_c, "method 'onRBClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRBClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.lvRecord = null;
    target.tvSetRecordCounts = null;
    target.tblRecord = null;
  }
}
