/*
 * Binds the coin screen's balance text, refresh layout and list into the activity's fields. It
 * also attaches the click handler that calls target.addCoin when the add row is tapped. unbind
 * nulls the three fields.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galromex.app.seller.R;
import com.galromex.app.seller.widget.RefreshLayout;

public class CoinActivity$$ViewBinder<T extends com.galromex.app.seller.ui.activity.CoinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_set_coin_val, "field 'tvSetCoinVal'");
    target.tvSetCoinVal = finder.castView(view, R.id.tv_set_coin_val, "field 'tvSetCoinVal'");
    view = finder.findRequiredView(source, R.id.swref_coin, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swref_coin, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_coin, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_coin, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_coin_add, "method 'addCoin'");
    // ButterKnife's debouncing listener drops further clicks until its re-enable, posted after the
    // first click, has run. Rapid taps therefore call addCoin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCoin(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three fields are cleared; the listener attached to the add row stays on that view.
    target.tvSetCoinVal = null;
    target.mRefreshLayout = null;
    target.listView = null;
  }
}
