/*
 * Copies DemandFragment's list view and refresh layout out of an inflated layout into the
 * fragment's fields, and sets both back to null on unbind so the fragment drops its view
 * references.
 */
package com.galromex.app.seller.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galromex.app.seller.R;
import com.galromex.app.seller.widget.RefreshLayout;

public class DemandFragment$$ViewBinder<T extends com.galromex.app.seller.ui.fragment.DemandFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout; the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.lv_demand, "field 'lvDemand'");
    target.lvDemand = finder.castView(view, R.id.lv_demand, "field 'lvDemand'");
    view = finder.findRequiredView(source, R.id.ref_demand_list, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.ref_demand_list, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.lvDemand = null;
    target.mRefreshLayout = null;
  }
}
