/*
 * Connects a MakeActivity to its layout: bind looks up the refresh layout and the list view by id
 * and stores them in the activity's two fields, and unbind clears both fields again.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galromex.app.seller.R;
import com.galromex.app.seller.widget.RefreshLayout;

public class MakeActivity$$ViewBinder<T extends MakeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the quoted field name is
    // used in that error message.
    view = finder.findRequiredView(source, R.id.swref_make, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swref_make, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_make, "field 'lvMake'");
    target.lvMake = finder.castView(view, R.id.lv_make, "field 'lvMake'");
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.lvMake = null;
  }
}
