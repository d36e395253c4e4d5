/*
 * Attaches SetActivity's six click handlers to their views by id. No fields are stored, so unbind
 * has nothing to clear.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galromex.app.seller.R;

public class SetActivity$$ViewBinder<T extends com.galromex.app.seller.ui.activity.SetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required, so a layout missing any of the six views fails during bind, with the
   * method name in the message. Each handler ignores the clicked view and is wrapped in
   * DebouncingOnClickListener, which drops clicks that arrive too close together, so one tap
   * starts one action.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_set_user, "method 'onUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onUser();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_set_push, "method 'onPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPush();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_set_about, "method 'onAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAbout();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_set_feedback, "method 'onFeedBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onFeedBack();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_set_exit, "method 'onExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onExit();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_set_seller_phone, "method 'onPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPhone();
      }
    });
  }

  /**
   * Empty because bind stores no view references on target. The listeners stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
  }
}
