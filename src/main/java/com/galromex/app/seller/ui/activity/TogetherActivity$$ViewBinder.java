/*
 * Puts the list view with id lv_together into the activity's lvTogether field and sets it back to
 * null on unbind. findRequiredView fails if the layout has no view with that id.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galromex.app.seller.R;

public class TogetherActivity$$ViewBinder<T extends com.galromex.app.seller.ui.activity.TogetherActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_together, "field 'lvTogether'");
    target.lvTogether = finder.castView(view, R.id.lv_together, "field 'lvTogether'");
  }

  @Override
  public void unbind(T target) {
    target.lvTogether = null;
  }
}
