/*
 * Attaches PushActivity's three switches to a source found through the Finder, using
 * findRequiredView, which fails if an id is missing. unbind clears the three field references.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.galromex.app.seller.R;

public class PushActivity$$ViewBinder<T extends com.galromex.app.seller.ui.activity.PushActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sb_push_1, "field 'sbPush1'");
    target.sbPush1 = finder.castView(view, R.id.sb_push_1, "field 'sbPush1'");
    view = finder.findRequiredView(source, R.id.sb_push_2, "field 'sbPush2'");
    target.sbPush2 = finder.castView(view, R.id.sb_push_2, "field 'sbPush2'");
    view = finder.findRequiredView(source, R.id.sb_push_3, "field 'sbPush3'");
    target.sbPush3 = finder.castView(view, R.id.sb_push_3, "field 'sbPush3'");
  }

  @Override public void unbind(T target) {
    target.sbPush1 = null;
    target.sbPush2 = null;
    target.sbPush3 = null;
  }
}
