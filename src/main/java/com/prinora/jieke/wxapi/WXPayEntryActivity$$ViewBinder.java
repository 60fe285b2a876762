/*
 * Connects the payment-result activity to its layout: bind looks up three required views, casts
 * them into the activity's fields and sends taps on the back row to the activity's onClick, while
 * unbind sets those three fields back to null.
 */
package com.prinora.jieke.wxapi;

import android.view.View;

import com.prinora.jieke.R;

public class WXPayEntryActivity$$ViewBinder<T extends com.prinora.jieke.wxapi.WXPayEntryActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_tv_title, "field 'commonTvTitle'");
    target.commonTvTitle = finder.castView(view, R.id.common_tv_title, "field 'commonTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_top_up_results, "field 'ivTopUpResults'");
    target.ivTopUpResults = finder.castView(view, R.id.iv_top_up_results, "field 'ivTopUpResults'");
    view = finder.findRequiredView(source, R.id.tv_top_up_results, "field 'tvTopUpResults'");
    target.tvTopUpResults = finder.castView(view, R.id.tv_top_up_results, "field 'tvTopUpResults'");
    // The back row is looked up only to attach its listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.commonTvTitle = null;
    target.ivTopUpResults = null;
    target.tvTopUpResults = null;
  }
}
