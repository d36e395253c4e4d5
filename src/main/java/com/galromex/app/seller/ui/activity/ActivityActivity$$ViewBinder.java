/*
 * Finds the activity's text field and submit button, stores both on the target, and routes clicks
 * on the button to onSubmit; unbind clears both fields.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galromex.app.seller.R;

public class ActivityActivity$$ViewBinder<T extends com.galromex.app.seller.ui.activity.ActivityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_info, "field 'etInfo'");
    target.etInfo = finder.castView(view, R.id.et_info, "field 'etInfo'");
    // One lookup serves both the field and the click handler, so the description names both for
    // the missing-view error.
    view = finder.findRequiredView(source, R.id.btn_act_submit, "field 'btnActSubmit' and method 'onSubmit'");
    target.btnActSubmit = finder.castView(view, R.id.btn_act_submit, "field 'btnActSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etInfo = null;
    target.btnActSubmit = null;
  }
}
