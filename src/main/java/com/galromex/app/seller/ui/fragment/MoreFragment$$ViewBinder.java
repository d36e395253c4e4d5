/*
 * Wires ten views in MoreFragment's layout to its single onClick method, each through a debounced
 * listener; no field of the fragment is assigned.
 */
package com.galromex.app.seller.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galromex.app.seller.R;

public class MoreFragment$$ViewBinder<T extends com.galromex.app.seller.ui.fragment.MoreFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id here must exist in the bound layout, because findRequiredView throws when one is
   * missing; the quoted text names the method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_more_click_attestation, "method 'onClick'");
    // DebouncingOnClickListener suppresses a repeat click that arrives before the main thread has
    // handled the previous one, then forwards the click to doClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view is passed through so onClick can choose its target by the view's id.
          target.onClick(p0);
        }
      });
    // Each remaining id follows the same pattern, and all of them route to the same onClick.
    view = finder.findRequiredView(source, R.id.ll_more_click_record, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_more_click_coin, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tr_more_click_bidding, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tr_more_click_reputation, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tr_more_click_more_val_product, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tr_more_click_album, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tr_more_click_togother, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_more_click_activity, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The settings row is wired like the others; onClick lets it through even when the user has no
    // attest info.
    view = finder.findRequiredView(source, R.id.ll_more_click_set, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * bind assigned no fields of the target, so there is nothing to null here.
   */
  @Override public void unbind(T target) {
  }
}
