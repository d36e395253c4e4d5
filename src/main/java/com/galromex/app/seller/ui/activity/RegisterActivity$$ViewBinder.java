/*
 * Connects the registration layout to RegisterActivity. It stores four inputs and the agreement
 * text in the activity's fields. Clicks on the code button, the agreement text and the next button
 * are routed to onCodeClick, onAgreement and onSubmit. unbind clears the stored fields.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galromex.app.seller.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_reg_no, "field 'etRegisterPhone'");
    target.etRegisterPhone = finder.castView(view, R.id.et_reg_no, "field 'etRegisterPhone'");
    // This view is both stored and given a click listener. onCodeClick later changes this stored
    // button's text and clickability.
    view = finder.findRequiredView(source, R.id.btn_reg_code, "field 'btnRegisterGetcode' and method 'onCodeClick'");
    target.btnRegisterGetcode = finder.castView(view, R.id.btn_reg_code, "field 'btnRegisterGetcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.et_reg_code, "field 'etRegisterCode'");
    target.etRegisterCode = finder.castView(view, R.id.et_reg_code, "field 'etRegisterCode'");
    view = finder.findRequiredView(source, R.id.et_reg_pwd, "field 'etRegisterPass'");
    target.etRegisterPass = finder.castView(view, R.id.et_reg_pwd, "field 'etRegisterPass'");
    view = finder.findRequiredView(source, R.id.btn_reg_agreement, "field 'tvRegAgreem' and method 'onAgreement'");
    target.tvRegAgreem = finder.castView(view, R.id.btn_reg_agreement, "field 'tvRegAgreem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAgreement();
      }
    });
    // The next button is not stored, only wired to onSubmit.
    view = finder.findRequiredView(source, R.id.btn_reg_next, "method 'onSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  /**
   * Only the fields are nulled; listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.etRegisterPhone = null;
    target.btnRegisterGetcode = null;
    target.etRegisterCode = null;
    target.etRegisterPass = null;
    target.tvRegAgreem = null;
  }
}
