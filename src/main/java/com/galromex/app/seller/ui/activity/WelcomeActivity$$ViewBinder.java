/*
 * Puts the welcome screen's pager, dot row and start-button container into WelcomeActivity's
 * fields and sends clicks on the login and register buttons to onLoginClick and onRegisterClick.
 * Every lookup is required, so the layout must contain all five ids. unbind clears only the three
 * fields; the click listeners stay on their views.
 */
package com.galromex.app.seller.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galromex.app.seller.R;

public class WelcomeActivity$$ViewBinder<T extends com.galromex.app.seller.ui.activity.WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_welcome, "field 'vpWelcome'");
    target.vpWelcome = finder.castView(view, R.id.vp_welcome, "field 'vpWelcome'");
    view = finder.findRequiredView(source, R.id.ll_start_dot, "field 'llStartDot'");
    target.llStartDot = finder.castView(view, R.id.ll_start_dot, "field 'llStartDot'");
    view = finder.findRequiredView(source, R.id.rl_start_btn, "field 'rlStartBtn'");
    target.rlStartBtn = finder.castView(view, R.id.rl_start_btn, "field 'rlStartBtn'");
    view = finder.findRequiredView(source, R.id.btn_start_login, "method 'onLoginClick'");
    // DebouncingOnClickListener ignores clicks on every debounced view until a posted task turns
    // them back on, so a quick double tap on login starts LoginActivity once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onLoginClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_start_register, "method 'onRegisterClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onRegisterClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.vpWelcome = null;
    target.llStartDot = null;
    target.rlStartBtn = null;
  }
}
