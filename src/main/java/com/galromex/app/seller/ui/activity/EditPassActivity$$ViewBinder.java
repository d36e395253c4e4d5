/*
 * Connects EditPassActivity's three password fields to their views by id and routes debounced
 * clicks on the edit button to onSumbit. unbind clears the three fields but leaves the listener on
 * the button.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galromex.app.seller.R;

public class EditPassActivity$$ViewBinder<T extends com.galromex.app.seller.ui.activity.EditPassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pass_oid, "field 'etPassOid'");
    target.etPassOid = finder.castView(view, R.id.et_pass_oid, "field 'etPassOid'");
    view = finder.findRequiredView(source, R.id.et_pass_new, "field 'etPassNew'");
    target.etPassNew = finder.castView(view, R.id.et_pass_new, "field 'etPassNew'");
    view = finder.findRequiredView(source, R.id.et_pass_new_too, "field 'etPassNewToo'");
    target.etPassNewToo = finder.castView(view, R.id.et_pass_new_too, "field 'etPassNewToo'");
    // The button has no field, so it is found only to attach the listener that calls onSumbit.
    view = finder.findRequiredView(source, R.id.btn_edit_pass, "method 'onSumbit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onSumbit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etPassOid = null;
    target.etPassNew = null;
    target.etPassNewToo = null;
  }
}
