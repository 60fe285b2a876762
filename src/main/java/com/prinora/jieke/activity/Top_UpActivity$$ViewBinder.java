/*
 * Butter Knife binder that fills Top_UpActivity's view fields and hooks up its click handler. bind
 * looks up each view by ID, casts it into the matching field, and routes clicks on ll_back and
 * tv_determine_top_up to the activity's onClick through debouncing listeners; unbind nulls the
 * same twelve fields. The assignments write the fields directly, so they must not be private in
 * the activity.
 */
package com.prinora.jieke.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinora.jieke.R;

public class Top_UpActivity$$ViewBinder<T extends Top_UpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming this field and method when the ID is absent
    // from the layout, so every listed ID must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
    // The debouncing listener drops further clicks until the main thread's next cycle, so a fast
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_tv_title, "field 'commonTvTitle'");
    target.commonTvTitle = finder.castView(view, R.id.common_tv_title, "field 'commonTvTitle'");
    view = finder.findRequiredView(source, R.id.rb_jiebi, "field 'rbJiebi'");
    target.rbJiebi = finder.castView(view, R.id.rb_jiebi, "field 'rbJiebi'");
    view = finder.findRequiredView(source, R.id.rb_jinbi, "field 'rbJinbi'");
    target.rbJinbi = finder.castView(view, R.id.rb_jinbi, "field 'rbJinbi'");
    view = finder.findRequiredView(source, R.id.rg_Top_up_type, "field 'rgTopUpType'");
    target.rgTopUpType = finder.castView(view, R.id.rg_Top_up_type, "field 'rgTopUpType'");
    view = finder.findRequiredView(source, R.id.et_jiebi_amount, "field 'etJiebiAmount'");
    target.etJiebiAmount = finder.castView(view, R.id.et_jiebi_amount, "field 'etJiebiAmount'");
    view = finder.findRequiredView(source, R.id.ll_jiebi, "field 'llJiebi'");
    target.llJiebi = finder.castView(view, R.id.ll_jiebi, "field 'llJiebi'");
    view = finder.findRequiredView(source, R.id.et_jinbi_amount, "field 'etJinbiAmount'");
    target.etJinbiAmount = finder.castView(view, R.id.et_jinbi_amount, "field 'etJinbiAmount'");
    view = finder.findRequiredView(source, R.id.ll_jinbi, "field 'llJinbi'");
    target.llJinbi = finder.castView(view, R.id.ll_jinbi, "field 'llJinbi'");
    // This view is the confirm control; its listener shares the activity's single onClick, which
    // tells the two sources apart by view ID.
    view = finder.findRequiredView(source, R.id.tv_determine_top_up, "field 'tvDetermineTopUp' and method 'onClick'");
    target.tvDetermineTopUp = finder.castView(view, R.id.tv_determine_top_up, "field 'tvDetermineTopUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_jiebishu, "field 'tvJiebishu'");
    target.tvJiebishu = finder.castView(view, R.id.tv_jiebishu, "field 'tvJiebishu'");
    view = finder.findRequiredView(source, R.id.tv_jinbishu, "field 'tvJinbishu'");
    target.tvJinbishu = finder.castView(view, R.id.tv_jinbishu, "field 'tvJinbishu'");
  }

  /**
   * Only the fields are cleared; listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.ll_back = null;
    target.commonTvTitle = null;
    target.rbJiebi = null;
    target.rbJinbi = null;
    target.rgTopUpType = null;
    target.etJiebiAmount = null;
    target.llJiebi = null;
    target.etJinbiAmount = null;
    target.llJinbi = null;
    target.tvDetermineTopUp = null;
    target.tvJiebishu = null;
    target.tvJinbishu = null;
  }
}
