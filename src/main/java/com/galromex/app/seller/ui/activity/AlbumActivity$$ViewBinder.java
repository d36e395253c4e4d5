/*
 * Stores AlbumActivity's album-type radio group and image grid from the bound source; both are
 * required, so a missing id fails at bind time, and unbind clears both.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galromex.app.seller.R;

public class AlbumActivity$$ViewBinder<T extends com.galromex.app.seller.ui.activity.AlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_album, "field 'rgAlbum'");
    target.rgAlbum = finder.castView(view, R.id.rg_album, "field 'rgAlbum'");
    view = finder.findRequiredView(source, R.id.lv_album, "field 'lvAlbum'");
    target.lvAlbum = finder.castView(view, R.id.lv_album, "field 'lvAlbum'");
  }

  @Override
  public void unbind(T target) {
    target.rgAlbum = null;
    target.lvAlbum = null;
  }
}
