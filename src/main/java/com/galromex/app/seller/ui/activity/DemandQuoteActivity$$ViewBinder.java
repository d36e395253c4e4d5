/*
 * Connects DemandQuoteActivity's annotated view fields and click handlers to the views of its
 * inflated layout, and later clears those fields. bind looks up each view by id in source, casts
 * it to the type the target field declares, and stores it on target. It then attaches click
 * listeners that call back into the activity's handler methods. unbind reverses only the field
 * assignments, setting each bound field back to null. The binder must share the activity's
 * package, because the fields and handlers it touches are package-private.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galromex.app.seller.R;

/**
 * The type parameter lets one binder serve DemandQuoteActivity or any subclass, since every write
 * goes through a target typed as T.
 */
public class DemandQuoteActivity$$ViewBinder<T extends DemandQuoteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife.bind(activity) passes the activity itself as source. Each required lookup throws
   * an exception whose message includes the description string, such as "field 'etQuoteTitle'",
   * when the id is absent from the layout. Binding therefore stops at the first missing view
   * instead of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts to the field's declared type. A layout element of the wrong class fails here,
    // with the same description in the message, for example a TextView under an id that is bound
    // to an EditText field.
    view = finder.findRequiredView(source, R.id.et_quote_title, "field 'etQuoteTitle'");
    target.etQuoteTitle = finder.castView(view, R.id.et_quote_title, "field 'etQuoteTitle'");
    view = finder.findRequiredView(source, R.id.et_quote_price, "field 'etQuotePrice'");
    target.etQuotePrice = finder.castView(view, R.id.et_quote_price, "field 'etQuotePrice'");
    view = finder.findRequiredView(source, R.id.et_quote_unit, "field 'etQuoteUnit'");
    target.etQuoteUnit = finder.castView(view, R.id.et_quote_unit, "field 'etQuoteUnit'");
    view = finder.findRequiredView(source, R.id.et_quote_brand, "field 'etQuoteBrand'");
    target.etQuoteBrand = finder.castView(view, R.id.et_quote_brand, "field 'etQuoteBrand'");
    view = finder.findRequiredView(source, R.id.et_quote_model, "field 'etQuoteModel'");
    target.etQuoteModel = finder.castView(view, R.id.et_quote_model, "field 'etQuoteModel'");
    view = finder.findRequiredView(source, R.id.et_quote_material, "field 'etQuoteMaterial'");
    target.etQuoteMaterial = finder.castView(view, R.id.et_quote_material, "field 'etQuoteMaterial'");
    view = finder.findRequiredView(source, R.id.et_quote_producingarea, "field 'etQuoteProducingarea'");
    target.etQuoteProducingarea = finder.castView(view, R.id.et_quote_producingarea, "field 'etQuoteProducingarea'");
    view = finder.findRequiredView(source, R.id.et_quote_jinyan, "field 'etQuoteJinyan'");
    target.etQuoteJinyan = finder.castView(view, R.id.et_quote_jinyan, "field 'etQuoteJinyan'");
    view = finder.findRequiredView(source, R.id.et_quote_qibuj, "field 'etQuoteQibuj'");
    target.etQuoteQibuj = finder.castView(view, R.id.et_quote_qibuj, "field 'etQuoteQibuj'");
    view = finder.findRequiredView(source, R.id.tv_quote_qingdan, "field 'tvQuoteQingdan'");
    target.tvQuoteQingdan = finder.castView(view, R.id.tv_quote_qingdan, "field 'tvQuoteQingdan'");
    view = finder.findRequiredView(source, R.id.tv_quote_gongdi, "field 'tvQuoteGongdi'");
    target.tvQuoteGongdi = finder.castView(view, R.id.tv_quote_gongdi, "field 'tvQuoteGongdi'");
    // llQuoteViewCp, llQuoteViewFw and llQuoteViewZxgs are the three category sections, and
    // initView sets one of them visible from the "ctype" extra.
    view = finder.findRequiredView(source, R.id.ll_quote_view_cp, "field 'llQuoteViewCp'");
    target.llQuoteViewCp = finder.castView(view, R.id.ll_quote_view_cp, "field 'llQuoteViewCp'");
    view = finder.findRequiredView(source, R.id.ll_quote_view_fw, "field 'llQuoteViewFw'");
    target.llQuoteViewFw = finder.castView(view, R.id.ll_quote_view_fw, "field 'llQuoteViewFw'");
    // These two rows get no listener here; initView attaches a click handler to each only in its
    // "装修公司" branch.
    view = finder.findRequiredView(source, R.id.ll_quote_click_qindan, "field 'llQuoteClickQindan'");
    target.llQuoteClickQindan = finder.castView(view, R.id.ll_quote_click_qindan, "field 'llQuoteClickQindan'");
    view = finder.findRequiredView(source, R.id.ll_quote_click_gongdi, "field 'llQuoteClickGongdi'");
    target.llQuoteClickGongdi = finder.castView(view, R.id.ll_quote_click_gongdi, "field 'llQuoteClickGongdi'");
    view = finder.findRequiredView(source, R.id.ll_quote_view_zxgs, "field 'llQuoteViewZxgs'");
    target.llQuoteViewZxgs = finder.castView(view, R.id.ll_quote_view_zxgs, "field 'llQuoteViewZxgs'");
    // tvQuotePdh later carries the chosen discount title as its text and that discount's uuid as
    // its tag, both set together by the discount dialog's confirm button.
    view = finder.findRequiredView(source, R.id.tv_quote_pdh, "field 'tvQuotePdh'");
    target.tvQuotePdh = finder.castView(view, R.id.tv_quote_pdh, "field 'tvQuotePdh'");
    view = finder.findRequiredView(source, R.id.tv_quote_chengruo, "field 'tvQuoteChengRuo'");
    target.tvQuoteChengRuo = finder.castView(view, R.id.tv_quote_chengruo, "field 'tvQuoteChengRuo'");
    // llQuoteMain and the two sub-pages after it are switched by visibility so that one page shows
    // at a time. getBack reads llQuoteMain's visibility to decide between leaving the screen and
    // returning to the main form.
    view = finder.findRequiredView(source, R.id.ll_quote_main, "field 'llQuoteMain'");
    target.llQuoteMain = finder.castView(view, R.id.ll_quote_main, "field 'llQuoteMain'");
    view = finder.findRequiredView(source, R.id.ll_quote_main_qindan, "field 'llQuoteMainQindan'");
    target.llQuoteMainQindan = finder.castView(view, R.id.ll_quote_main_qindan, "field 'llQuoteMainQindan'");
    view = finder.findRequiredView(source, R.id.ll_quote_main_gongdi, "field 'llQuoteMainGongdi'");
    target.llQuoteMainGongdi = finder.castView(view, R.id.ll_quote_main_gongdi, "field 'llQuoteMainGongdi'");
    view = finder.findRequiredView(source, R.id.et_quote_gongqi, "field 'etQuoteGongqi'");
    target.etQuoteGongqi = finder.castView(view, R.id.et_quote_gongqi, "field 'etQuoteGongqi'");
    view = finder.findRequiredView(source, R.id.et_quote_dx, "field 'etQuoteDx'");
    target.etQuoteDx = finder.castView(view, R.id.et_quote_dx, "field 'etQuoteDx'");
    view = finder.findRequiredView(source, R.id.et_quote_gc, "field 'etQuoteGc'");
    target.etQuoteGc = finder.castView(view, R.id.et_quote_gc, "field 'etQuoteGc'");
    view = finder.findRequiredView(source, R.id.et_quote_bc, "field 'etQuoteBc'");
    target.etQuoteBc = finder.castView(view, R.id.et_quote_bc, "field 'etQuoteBc'");
    view = finder.findRequiredView(source, R.id.et_quote_yq, "field 'etQuoteYq'");
    target.etQuoteYq = finder.castView(view, R.id.et_quote_yq, "field 'etQuoteYq'");
    view = finder.findRequiredView(source, R.id.et_quote_cg, "field 'etQuoteCg'");
    target.etQuoteCg = finder.castView(view, R.id.et_quote_cg, "field 'etQuoteCg'");
    view = finder.findRequiredView(source, R.id.et_quote_db, "field 'etQuoteDb'");
    target.etQuoteDb = finder.castView(view, R.id.et_quote_db, "field 'etQuoteDb'");
    view = finder.findRequiredView(source, R.id.et_quote_cz, "field 'etQuoteCz'");
    target.etQuoteCz = finder.castView(view, R.id.et_quote_cz, "field 'etQuoteCz'");
    view = finder.findRequiredView(source, R.id.et_quote_ju, "field 'etQuoteJu'");
    target.etQuoteJu = finder.castView(view, R.id.et_quote_ju, "field 'etQuoteJu'");
    view = finder.findRequiredView(source, R.id.et_quote_qt, "field 'etQuoteQt'");
    target.etQuoteQt = finder.castView(view, R.id.et_quote_qt, "field 'etQuoteQt'");
    view = finder.findRequiredView(source, R.id.et_quote_gd1, "field 'etQuoteGd1'");
    target.etQuoteGd1 = finder.castView(view, R.id.et_quote_gd1, "field 'etQuoteGd1'");
    view = finder.findRequiredView(source, R.id.et_quote_mj1, "field 'etQuoteMj1'");
    target.etQuoteMj1 = finder.castView(view, R.id.et_quote_mj1, "field 'etQuoteMj1'");
    view = finder.findRequiredView(source, R.id.et_quote_gd2, "field 'etQuoteGd2'");
    target.etQuoteGd2 = finder.castView(view, R.id.et_quote_gd2, "field 'etQuoteGd2'");
    view = finder.findRequiredView(source, R.id.et_quote_mj2, "field 'etQuoteMj2'");
    target.etQuoteMj2 = finder.castView(view, R.id.et_quote_mj2, "field 'etQuoteMj2'");
    view = finder.findRequiredView(source, R.id.et_quote_gd3, "field 'etQuoteGd3'");
    target.etQuoteGd3 = finder.castView(view, R.id.et_quote_gd3, "field 'etQuoteGd3'");
    view = finder.findRequiredView(source, R.id.et_quote_mj3, "field 'etQuoteMj3'");
    target.etQuoteMj3 = finder.castView(view, R.id.et_quote_mj3, "field 'etQuoteMj3'");
    view = finder.findRequiredView(source, R.id.imv_quote, "field 'imvQuote'");
    target.imvQuote = finder.castView(view, R.id.imv_quote, "field 'imvQuote'");
    // tvQuoteI receives the photo-count text after each non-empty gallery pick.
    view = finder.findRequiredView(source, R.id.tv_quote_i, "field 'tvQuoteI'");
    target.tvQuoteI = finder.castView(view, R.id.tv_quote_i, "field 'tvQuoteI'");
    // Only the click is wired for this button, and no field holds it, so unbind has nothing to
    // clear for it. The debouncing listener ignores a repeat click that arrives before the main
    // thread has handled the first, so a quick double tap opens the gallery once.
    view = finder.findRequiredView(source, R.id.imb_quote_pic, "method 'onClickImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClickImage();
      }
    });
    // The promise row and the discount row both call the same handler and pass the clicked view,
    // so onQuoteCLPDH can tell them apart by id. The other two handlers take no argument, and the
    // view is dropped.
    view = finder.findRequiredView(source, R.id.ll_quote_click_chengnuo, "method 'onQuoteCLPDH'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onQuoteCLPDH(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_quote_click_pdh, "method 'onQuoteCLPDH'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onQuoteCLPDH(p0);
      }
    });
    // A second tap arriving before the first is handled is ignored, so one rapid double tap leads
    // to one onSubmit call, not two.
    view = finder.findRequiredView(source, R.id.btn_quote_submit, "method 'onSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onSubmit();
      }
    });
  }

  /**
   * Clears each field that bind assigned, in the same order. The click listeners placed on the
   * views stay in place, since nothing here removes them.
   */
  @Override public void unbind(T target) {
    target.etQuoteTitle = null;
    target.etQuotePrice = null;
    target.etQuoteUnit = null;
    target.etQuoteBrand = null;
    target.etQuoteModel = null;
    target.etQuoteMaterial = null;
    target.etQuoteProducingarea = null;
    target.etQuoteJinyan = null;
    target.etQuoteQibuj = null;
    target.tvQuoteQingdan = null;
    target.tvQuoteGongdi = null;
    target.llQuoteViewCp = null;
    target.llQuoteViewFw = null;
    target.llQuoteClickQindan = null;
    target.llQuoteClickGongdi = null;
    target.llQuoteViewZxgs = null;
    target.tvQuotePdh = null;
    target.tvQuoteChengRuo = null;
    target.llQuoteMain = null;
    target.llQuoteMainQindan = null;
    target.llQuoteMainGongdi = null;
    target.etQuoteGongqi = null;
    target.etQuoteDx = null;
    target.etQuoteGc = null;
    target.etQuoteBc = null;
    target.etQuoteYq = null;
    target.etQuoteCg = null;
    target.etQuoteDb = null;
    target.etQuoteCz = null;
    target.etQuoteJu = null;
    target.etQuoteQt = null;
    target.etQuoteGd1 = null;
    target.etQuoteMj1 = null;
    target.etQuoteGd2 = null;
    target.etQuoteMj2 = null;
    target.etQuoteGd3 = null;
    target.etQuoteMj3 = null;
    target.imvQuote = null;
    target.tvQuoteI = null;
  }
}
