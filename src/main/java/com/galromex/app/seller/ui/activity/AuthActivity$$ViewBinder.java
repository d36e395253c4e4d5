/*
 * Butter Knife view binder for AuthActivity. bind stores the picture button and five text fields
 * on the target, and attaches debouncing click listeners that call onPictureClick and onSubmit.
 * unbind clears only the six stored fields.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galromex.app.seller.R;

public class AuthActivity$$ViewBinder<T extends AuthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This id serves as both a bound field and a click target. That is why the description names
    // both, and why the same view gets a listener just after the cast.
    view = finder.findRequiredView(source, R.id.imb_auth_picture, "field 'imbAuthPicture' and method 'onPictureClick'");
    target.imbAuthPicture = finder.castView(view, R.id.imb_auth_picture, "field 'imbAuthPicture'");
    // DebouncingOnClickListener drops a click that arrives immediately after another one. A quick
    // double tap therefore opens the gallery only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPictureClick();
      }
    });
    view = finder.findRequiredView(source, R.id.etShopname, "field 'etShopname'");
    target.etShopname = finder.castView(view, R.id.etShopname, "field 'etShopname'");
    view = finder.findRequiredView(source, R.id.etProjects, "field 'etProjects'");
    target.etProjects = finder.castView(view, R.id.etProjects, "field 'etProjects'");
    view = finder.findRequiredView(source, R.id.etServicephone, "field 'etServicephone'");
    target.etServicephone = finder.castView(view, R.id.etServicephone, "field 'etServicephone'");
    view = finder.findRequiredView(source, R.id.etMainname, "field 'etMainname'");
    target.etMainname = finder.castView(view, R.id.etMainname, "field 'etMainname'");
    view = finder.findRequiredView(source, R.id.etAddress, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.etAddress, "field 'etAddress'");
    // The submit button is never stored in a field; it is looked up only to attach the onSubmit
    // listener.
    view = finder.findRequiredView(source, R.id.btn_auth_submit, "method 'onSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  /**
   * The click listeners set in bind stay attached to their views; only the field references are
   * cleared here.
   */
  @Override public void unbind(T target) {
    target.imbAuthPicture = null;
    target.etShopname = null;
    target.etProjects = null;
    target.etServicephone = null;
    target.etMainname = null;
    target.etAddress = null;
  }
}
