/*
 * Wires a DemandDetailActivity to its inflated views. bind looks up each required view by resource
 * id in the source and casts it into the matching field of the target. It also attaches debounced
 * click listeners that call the activity's onMedia, onDeamndQuote and onSend handlers. unbind
 * later clears the fifteen view fields. bind must run after the layout holding these ids is set,
 * because a missing id makes findRequiredView fail instead of leaving a field null.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galromex.app.seller.R;

public class DemandDetailActivity$$ViewBinder<T extends com.galromex.app.seller.ui.activity.DemandDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup, so each setOnClickListener must come right
   * after the findRequiredView for its own id. The quoted descriptions only feed the error message
   * raised when a view is missing or has the wrong type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_demand_chat, "field 'lvDemandChat'");
    target.lvDemandChat = finder.castView(view, R.id.lv_demand_chat, "field 'lvDemandChat'");
    view = finder.findRequiredView(source, R.id.convenientBanner_Net, "field 'convenientBanner'");
    target.convenientBanner = finder.castView(view, R.id.convenientBanner_Net, "field 'convenientBanner'");
    view = finder.findRequiredView(source, R.id.tv_demand_detail_media, "field 'tvDemandMedia'");
    target.tvDemandMedia = finder.castView(view, R.id.tv_demand_detail_media, "field 'tvDemandMedia'");
    // This view is both a field and a click target, hence the combined description; the cast for
    // the field and the listener below act on the same view.
    view = finder.findRequiredView(source, R.id.imb_demand_detail_media, "field 'imbDemandMedia' and method 'onMedia'");
    target.imbDemandMedia = finder.castView(view, R.id.imb_demand_detail_media, "field 'imbDemandMedia'");
    // DebouncingOnClickListener drops further clicks until the main thread has run the reset
    // posted by the first one, so a rapid double tap reaches onMedia once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onMedia();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_demand_demandinfo, "field 'tvDemandDemandinfo'");
    target.tvDemandDemandinfo = finder.castView(view, R.id.tv_demand_demandinfo, "field 'tvDemandDemandinfo'");
    view = finder.findRequiredView(source, R.id.tv_mates, "field 'tvMates'");
    target.tvMates = finder.castView(view, R.id.tv_mates, "field 'tvMates'");
    view = finder.findRequiredView(source, R.id.tv_seller_bl, "field 'tvSellerBl'");
    target.tvSellerBl = finder.castView(view, R.id.tv_seller_bl, "field 'tvSellerBl'");
    view = finder.findRequiredView(source, R.id.tv_offer_enddate, "field 'tvOfferEnddate'");
    target.tvOfferEnddate = finder.castView(view, R.id.tv_offer_enddate, "field 'tvOfferEnddate'");
    // The quote button is bound the same way: it is cast into its field and then its listener
    // forwards to onDeamndQuote.
    view = finder.findRequiredView(source, R.id.btn_demand_detail_quote, "field 'btnDemandDetailQuote' and method 'onDeamndQuote'");
    target.btnDemandDetailQuote = finder.castView(view, R.id.btn_demand_detail_quote, "field 'btnDemandDetailQuote'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onDeamndQuote();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_demand_detail_zxgs, "field 'llDemandDetailZxgs'");
    target.llDemandDetailZxgs = finder.castView(view, R.id.ll_demand_detail_zxgs, "field 'llDemandDetailZxgs'");
    view = finder.findRequiredView(source, R.id.query, "field 'query'");
    target.query = finder.castView(view, R.id.query, "field 'query'");
    view = finder.findRequiredView(source, R.id.search_clear, "field 'searchClear'");
    target.searchClear = finder.castView(view, R.id.search_clear, "field 'searchClear'");
    view = finder.findRequiredView(source, R.id.tv_demand_mode, "field 'tvDemandMode'");
    target.tvDemandMode = finder.castView(view, R.id.tv_demand_mode, "field 'tvDemandMode'");
    view = finder.findRequiredView(source, R.id.tv_demand_area, "field 'tvDemandArea'");
    target.tvDemandArea = finder.castView(view, R.id.tv_demand_area, "field 'tvDemandArea'");
    view = finder.findRequiredView(source, R.id.tv_demand_hardbudget, "field 'tvDemandHardbudget'");
    target.tvDemandHardbudget = finder.castView(view, R.id.tv_demand_hardbudget, "field 'tvDemandHardbudget'");
    // The send button is looked up only to attach its listener and has no field, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_send_info, "method 'onSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onSend();
      }
    });
  }

  /**
   * Nulls only the fields; the click listeners set in bind stay on the views and still reference
   * the target.
   */
  @Override
  public void unbind(T target) {
    target.lvDemandChat = null;
    target.convenientBanner = null;
    target.tvDemandMedia = null;
    target.imbDemandMedia = null;
    target.tvDemandDemandinfo = null;
    target.tvMates = null;
    target.tvSellerBl = null;
    target.tvOfferEnddate = null;
    target.btnDemandDetailQuote = null;
    target.llDemandDetailZxgs = null;
    target.query = null;
    target.searchClear = null;
    target.tvDemandMode = null;
    target.tvDemandArea = null;
    target.tvDemandHardbudget = null;
  }
}
