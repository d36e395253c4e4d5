/*
 * Butter Knife view binder for BiddActivity. bind stores the refresh layout and the list, and
 * attaches debouncing click listeners to two radio buttons. unbind clears the two fields.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galromex.app.seller.R;

public class BiddActivity$$ViewBinder<T extends BiddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swref_bidd, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swref_bidd, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_bidd, "field 'lvBidd'");
    target.lvBidd = finder.castView(view, R.id.lv_bidd, "field 'lvBidd'");
    // Both radio buttons call the same onRadioClick and pass the clicked view, so the handler
    // tells them apart by id.
    view = finder.findRequiredView(source, R.id.rb_bidd_a, "method 'onRadioClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRadioClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_bidd_b, "method 'onRadioClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRadioClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.lvBidd = null;
  }
}
