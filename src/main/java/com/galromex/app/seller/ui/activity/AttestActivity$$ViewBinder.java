/*
 * Butter Knife view binder for AttestActivity. bind looks up eight required views in source by id,
 * casts each to its field's type and stores it on the target. unbind sets the same eight fields
 * back to null.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galromex.app.seller.R;

public class AttestActivity$$ViewBinder<T extends AttestActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls works the same way. findRequiredView fails with an exception that quotes
   * the description string if the layout has no view with that id. castView then fits the view to
   * the declared field type, so a layout whose view type doesn't match that field also fails here,
   * at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_set_attest_logo, "field 'ivAttestLogo'");
    target.ivAttestLogo = finder.castView(view, R.id.iv_set_attest_logo, "field 'ivAttestLogo'");
    view = finder.findRequiredView(source, R.id.iv_set_attest_zxing, "field 'ivAttestZxing'");
    target.ivAttestZxing = finder.castView(view, R.id.iv_set_attest_zxing, "field 'ivAttestZxing'");
    view = finder.findRequiredView(source, R.id.tv_set_attest_content, "field 'tvSetAttestContent'");
    target.tvSetAttestContent = finder.castView(view, R.id.tv_set_attest_content, "field 'tvSetAttestContent'");
    view = finder.findRequiredView(source, R.id.tv_set_attest_name, "field 'tvSetAttestName'");
    target.tvSetAttestName = finder.castView(view, R.id.tv_set_attest_name, "field 'tvSetAttestName'");
    view = finder.findRequiredView(source, R.id.tv_set_attest_phone, "field 'tvSetAttestPhone'");
    target.tvSetAttestPhone = finder.castView(view, R.id.tv_set_attest_phone, "field 'tvSetAttestPhone'");
    view = finder.findRequiredView(source, R.id.tv_set_attest_address, "field 'tvSetAttestAddress'");
    target.tvSetAttestAddress = finder.castView(view, R.id.tv_set_attest_address, "field 'tvSetAttestAddress'");
    view = finder.findRequiredView(source, R.id.tv_set_attest_time, "field 'tvSetAttestTime'");
    target.tvSetAttestTime = finder.castView(view, R.id.tv_set_attest_time, "field 'tvSetAttestTime'");
    view = finder.findRequiredView(source, R.id.tv_set_attest_item, "field 'tvAttestItem'");
    target.tvAttestItem = finder.castView(view, R.id.tv_set_attest_item, "field 'tvAttestItem'");
  }

  /**
   * This covers the same fields that bind fills, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.ivAttestLogo = null;
    target.ivAttestZxing = null;
    target.tvSetAttestContent = null;
    target.tvSetAttestName = null;
    target.tvSetAttestPhone = null;
    target.tvSetAttestAddress = null;
    target.tvSetAttestTime = null;
    target.tvAttestItem = null;
  }
}
