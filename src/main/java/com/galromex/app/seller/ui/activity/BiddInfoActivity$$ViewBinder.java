/*
 * Binds the bidding-info screen's views into the activity's fields. bind looks up each required
 * view by id in source, casts it to the field's type and stores it on target. unbind nulls the
 * same seven fields.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galromex.app.seller.R;

public class BiddInfoActivity$$ViewBinder<T extends com.galromex.app.seller.ui.activity.BiddInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the id is absent from source. castView
    // fails if the view is not of the field's type. So a layout lacking any of these ids stops
    // binding at that point.
    view = finder.findRequiredView(source, R.id.tv_bidd_flmc, "field 'tvBiddFlmc'");
    target.tvBiddFlmc = finder.castView(view, R.id.tv_bidd_flmc, "field 'tvBiddFlmc'");
    view = finder.findRequiredView(source, R.id.tv_bidd_mates, "field 'tvBiddMates'");
    target.tvBiddMates = finder.castView(view, R.id.tv_bidd_mates, "field 'tvBiddMates'");
    view = finder.findRequiredView(source, R.id.tv_bidd_offername, "field 'tvBiddOffername'");
    target.tvBiddOffername = finder.castView(view, R.id.tv_bidd_offername, "field 'tvBiddOffername'");
    view = finder.findRequiredView(source, R.id.tv_bidd_price, "field 'tvBiddPrice'");
    target.tvBiddPrice = finder.castView(view, R.id.tv_bidd_price, "field 'tvBiddPrice'");
    view = finder.findRequiredView(source, R.id.lv_bidd_info, "field 'lvBiddInfo'");
    target.lvBiddInfo = finder.castView(view, R.id.lv_bidd_info, "field 'lvBiddInfo'");
    view = finder.findRequiredView(source, R.id.ll_bidd_demandurl, "field 'llBiddDemandurl'");
    target.llBiddDemandurl = finder.castView(view, R.id.ll_bidd_demandurl, "field 'llBiddDemandurl'");
    view = finder.findRequiredView(source, R.id.ll_bidd_offerurl, "field 'llBiddOfferurl'");
    target.llBiddOfferurl = finder.castView(view, R.id.ll_bidd_offerurl, "field 'llBiddOfferurl'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind assigned, so the activity holds no view references after
    // unbinding.
    target.tvBiddFlmc = null;
    target.tvBiddMates = null;
    target.tvBiddOffername = null;
    target.tvBiddPrice = null;
    target.lvBiddInfo = null;
    target.llBiddDemandurl = null;
    target.llBiddOfferurl = null;
  }
}
