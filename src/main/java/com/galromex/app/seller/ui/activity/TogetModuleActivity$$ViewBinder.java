/*
 * Connects the layout's views to the twelve view fields of TogetModuleActivity and later releases
 * them. bind looks up each id in the source through the Finder, casts the view to the field's
 * declared type and stores it on the target. unbind sets the same twelve fields back to null. The
 * activity triggers bind by calling ButterKnife.bind after setContentView, so the layout must
 * already be inflated when this runs.
 */
package com.galromex.app.seller.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galromex.app.seller.R;

public class TogetModuleActivity$$ViewBinder<T extends com.galromex.app.seller.ui.activity.TogetModuleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a view by id and then casts it. The quoted field name is only used in
   * the error message. findRequiredView fails instead of returning null when the layout lacks the
   * id, so every field is non-null once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_together_module_name, "field 'etTogetherModuleName'");
    target.etTogetherModuleName = finder.castView(view, R.id.et_together_module_name, "field 'etTogetherModuleName'");
    view = finder.findRequiredView(source, R.id.et_together_module_lowest, "field 'etTogetherModuleLowest'");
    target.etTogetherModuleLowest = finder.castView(view, R.id.et_together_module_lowest, "field 'etTogetherModuleLowest'");
    // The list and the three panels are bound the same way. The activity later toggles the panels'
    // visibility to switch between the template screen and the two item forms.
    view = finder.findRequiredView(source, R.id.lv_together_module, "field 'lvTogetherModule'");
    target.lvTogetherModule = finder.castView(view, R.id.lv_together_module, "field 'lvTogetherModule'");
    view = finder.findRequiredView(source, R.id.ll_together_module, "field 'llTogetherModule'");
    target.llTogetherModule = finder.castView(view, R.id.ll_together_module, "field 'llTogetherModule'");
    view = finder.findRequiredView(source, R.id.ll_together_type_a, "field 'llTogetherTypeA'");
    target.llTogetherTypeA = finder.castView(view, R.id.ll_together_type_a, "field 'llTogetherTypeA'");
    view = finder.findRequiredView(source, R.id.ll_together_type_b, "field 'llTogetherTypeB'");
    target.llTogetherTypeB = finder.castView(view, R.id.ll_together_type_b, "field 'llTogetherTypeB'");
    // The last six fields are the inputs of the gift form (A) and the reduction form (B). Both are
    // bound whatever mode the activity runs in.
    view = finder.findRequiredView(source, R.id.et_together_a_soldcount, "field 'etTogetherASoldCount'");
    target.etTogetherASoldCount = finder.castView(view, R.id.et_together_a_soldcount, "field 'etTogetherASoldCount'");
    view = finder.findRequiredView(source, R.id.et_together_a_giftname, "field 'etTogetherAGifName'");
    target.etTogetherAGifName = finder.castView(view, R.id.et_together_a_giftname, "field 'etTogetherAGifName'");
    view = finder.findRequiredView(source, R.id.et_together_a_giftcount, "field 'etTogetherAGiftCount'");
    target.etTogetherAGiftCount = finder.castView(view, R.id.et_together_a_giftcount, "field 'etTogetherAGiftCount'");
    view = finder.findRequiredView(source, R.id.et_together_a_giftcost, "field 'etTogetherAGiftCost'");
    target.etTogetherAGiftCost = finder.castView(view, R.id.et_together_a_giftcost, "field 'etTogetherAGiftCost'");
    view = finder.findRequiredView(source, R.id.et_together_b_soldcount, "field 'etTogetherBSoldCount'");
    target.etTogetherBSoldCount = finder.castView(view, R.id.et_together_b_soldcount, "field 'etTogetherBSoldCount'");
    view = finder.findRequiredView(source, R.id.et_together_b_subtract, "field 'etTogetherBSubTract'");
    target.etTogetherBSubTract = finder.castView(view, R.id.et_together_b_subtract, "field 'etTogetherBSubTract'");
  }

  /**
   * Clears every reference that bind set, so the target stops holding the views. Any later access
   * to these fields sees null.
   */
  @Override public void unbind(T target) {
    target.etTogetherModuleName = null;
    target.etTogetherModuleLowest = null;
    target.lvTogetherModule = null;
    target.llTogetherModule = null;
    target.llTogetherTypeA = null;
    target.llTogetherTypeB = null;
    target.etTogetherASoldCount = null;
    target.etTogetherAGifName = null;
    target.etTogetherAGiftCount = null;
    target.etTogetherAGiftCost = null;
    target.etTogetherBSoldCount = null;
    target.etTogetherBSubTract = null;
  }
}
