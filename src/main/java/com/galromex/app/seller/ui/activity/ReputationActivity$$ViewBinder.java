/*
 * Connects ReputationActivity's annotated fields and its click handler to the views of its layout.
 * bind looks up each required view by id in source, casts it to the field's type and stores it on
 * target, then gives the three filter buttons one shared handler. unbind later clears the stored
 * fields. bind must run after the layout is set, since every lookup here is required.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galromex.app.seller.R;

public class ReputationActivity$$ViewBinder<T extends com.galromex.app.seller.ui.activity.ReputationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails at once, with the field name in its message, when the id is absent
   * from source. castView fails when the view is not the field's type. So a layout change that
   * drops or retypes a view breaks here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_set_reputation_a, "field 'tvSetReputationA'");
    target.tvSetReputationA = finder.castView(view, R.id.tv_set_reputation_a, "field 'tvSetReputationA'");
    view = finder.findRequiredView(source, R.id.tv_set_reputation_b, "field 'tvSetReputationB'");
    target.tvSetReputationB = finder.castView(view, R.id.tv_set_reputation_b, "field 'tvSetReputationB'");
    view = finder.findRequiredView(source, R.id.tv_set_reputation_c, "field 'tvSetReputationC'");
    target.tvSetReputationC = finder.castView(view, R.id.tv_set_reputation_c, "field 'tvSetReputationC'");
    view = finder.findRequiredView(source, R.id.tv_set_reputation_d, "field 'tvSetReputationD'");
    target.tvSetReputationD = finder.castView(view, R.id.tv_set_reputation_d, "field 'tvSetReputationD'");
    view = finder.findRequiredView(source, R.id.ref_reputation, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.ref_reputation, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_reputation, "field 'lvReputation'");
    target.lvReputation = finder.castView(view, R.id.lv_reputation, "field 'lvReputation'");
    view = finder.findRequiredView(source, R.id.rbar_reputation, "field 'rBarReputation'");
    target.rBarReputation = finder.castView(view, R.id.rbar_reputation, "field 'rBarReputation'");
    view = finder.findRequiredView(source, R.id.rbar_reputation_service, "field 'rbarReputationService'");
    target.rbarReputationService = finder.castView(view, R.id.rbar_reputation_service, "field 'rbarReputationService'");
    view = finder.findRequiredView(source, R.id.rbar_reputation_quality, "field 'rbarReputationQuality'");
    target.rbarReputationQuality = finder.castView(view, R.id.rbar_reputation_quality, "field 'rbarReputationQuality'");
    view = finder.findRequiredView(source, R.id.rbar_reputation_customer, "field 'rbarReputationCustomer'");
    target.rbarReputationCustomer = finder.castView(view, R.id.rbar_reputation_customer, "field 'rbarReputationCustomer'");
    // All three buttons call the same onRBClick with the clicked view, and onRBClick tells them
    // apart by id. DebouncingOnClickListener drops clicks that arrive too close together, so a
    // double tap triggers one reload.
    view = finder.findRequiredView(source, R.id.rb_reputation_a, "method 'onRBClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRBClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_reputation_b, "method 'onRBClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRBClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_reputation_c, "method 'onRBClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRBClick(p0);
      }
    });
  }

  /**
   * Only the ten view fields are cleared, so the activity stops holding its views. The click
   * listeners set in bind are left on the buttons.
   */
  @Override public void unbind(T target) {
    target.tvSetReputationA = null;
    target.tvSetReputationB = null;
    target.tvSetReputationC = null;
    target.tvSetReputationD = null;
    target.mRefreshLayout = null;
    target.lvReputation = null;
    target.rBarReputation = null;
    target.rbarReputationService = null;
    target.rbarReputationQuality = null;
    target.rbarReputationCustomer = null;
  }
}
