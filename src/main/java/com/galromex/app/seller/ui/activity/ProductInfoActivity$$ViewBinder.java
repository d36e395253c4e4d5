/*
 * Attaches ProductInfoActivity's views and click handling to a source found through the given
 * Finder. bind looks up each view by resource id, casts it into the matching activity field and
 * routes three clickable views to the activity's single onClick method. unbind clears only the
 * field references.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.galromex.app.seller.R;

public class ProductInfoActivity$$ViewBinder<T extends com.galromex.app.seller.ui.activity.ProductInfoActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source, so
    // every layout used with this activity must contain all of these views.
    view = finder.findRequiredView(source, R.id.imv_quote, "field 'imvQuote'");
    target.imvQuote = finder.castView(view, R.id.imv_quote, "field 'imvQuote'");
    view = finder.findRequiredView(source, R.id.tv_quote_i, "field 'tvQuoteI'");
    target.tvQuoteI = finder.castView(view, R.id.tv_quote_i, "field 'tvQuoteI'");
    view = finder.findRequiredView(source, R.id.et_quote_name, "field 'etQuoteName'");
    target.etQuoteName = finder.castView(view, R.id.et_quote_name, "field 'etQuoteName'");
    view = finder.findRequiredView(source, R.id.et_quote_price, "field 'etQuotePrice'");
    target.etQuotePrice = finder.castView(view, R.id.et_quote_price, "field 'etQuotePrice'");
    view = finder.findRequiredView(source, R.id.et_quote_title, "field 'etQuoteTitle'");
    target.etQuoteTitle = finder.castView(view, R.id.et_quote_title, "field 'etQuoteTitle'");
    view = finder.findRequiredView(source, R.id.et_quote_brand, "field 'etQuoteBrand'");
    target.etQuoteBrand = finder.castView(view, R.id.et_quote_brand, "field 'etQuoteBrand'");
    view = finder.findRequiredView(source, R.id.et_quote_model, "field 'etQuoteModel'");
    target.etQuoteModel = finder.castView(view, R.id.et_quote_model, "field 'etQuoteModel'");
    view = finder.findRequiredView(source, R.id.et_quote_material, "field 'etQuoteMaterial'");
    target.etQuoteMaterial = finder.castView(view, R.id.et_quote_material, "field 'etQuoteMaterial'");
    view = finder.findRequiredView(source, R.id.et_quote_producingarea, "field 'etQuoteProducingarea'");
    target.etQuoteProducingarea = finder.castView(view, R.id.et_quote_producingarea, "field 'etQuoteProducingarea'");
    view = finder.findRequiredView(source, R.id.tv_quote_chengruo, "field 'tvQuoteChengruo'");
    target.tvQuoteChengruo = finder.castView(view, R.id.tv_quote_chengruo, "field 'tvQuoteChengruo'");
    // The picture button, the promise row and the submit button all call the same target.onClick,
    // which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.imb_quote_pic, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeated taps, so a double tap on submit or the
    // picture button runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_quote_click_chengnuo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_quote_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.imvQuote = null;
    target.tvQuoteI = null;
    target.etQuoteName = null;
    target.etQuotePrice = null;
    target.etQuoteTitle = null;
    target.etQuoteBrand = null;
    target.etQuoteModel = null;
    target.etQuoteMaterial = null;
    target.etQuoteProducingarea = null;
    target.tvQuoteChengruo = null;
  }
}
