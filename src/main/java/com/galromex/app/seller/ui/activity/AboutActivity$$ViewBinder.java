/*
 * Finds AboutActivity's version label and its three tappable rows in the bound source, stores the
 * label on the target and sends each row's clicks to the matching handler; unbind clears the
 * label. Each findRequiredView call gets a description naming the field or method, which is used
 * in the error raised when that view id is absent.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galromex.app.seller.R;

public class AboutActivity$$ViewBinder<T extends com.galromex.app.seller.ui.activity.AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_about_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_about_version, "field 'tvVersion'");
    // Rows bound only for clicks are not kept on the target; the listener set here is the only
    // link from the row to its handler.
    view = finder.findRequiredView(source, R.id.rl_about_welcome, "method 'onWelcome'");
    // DebouncingOnClickListener drops taps that arrive while an earlier bound click is still being
    // handled, so a quick double tap runs a handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWelcome();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about_xy, "method 'onXY'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onXY();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about_update, "method 'onUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdate();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the stored field is released; the click listeners stay attached to their views.
    target.tvVersion = null;
  }
}
