/*
 * Connects the views of the ad screen to ZhanShiAdActivity: bind looks up each required view by
 * id, casts it into the matching field and hangs a debouncing click listener on the three
 * clickable ones, all of which forward to the activity's single onClick. unbind clears only the
 * four fields, and the listeners stay on the views.
 */
package com.prinora.jieke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinora.jieke.R;
import com.prinora.jieke.ui.GifView;

import pl.droidsonroids.gif.GifImageView;

public class ZhanShiAdActivity$$ViewBinder<T extends com.prinora.jieke.activity.ZhanShiAdActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the source, and the quoted description names
   * the field or method in that failure, so every id used here must exist in the layout.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_money_off, "field 'gvMoneyOff'");
    target.gvMoneyOff = finder.castView(view, R.id.gv_money_off, "field 'gvMoneyOff'");
    view = finder.findRequiredView(source, R.id.gf_jiazai, "field 'gfJiazai'");
    target.gfJiazai = finder.castView(view, R.id.gf_jiazai, "field 'gfJiazai'");
    view = finder.findRequiredView(source, R.id.tv_addmoney, "field 'tvAddmoney'");
    target.tvAddmoney = finder.castView(view, R.id.tv_addmoney, "field 'tvAddmoney'");
    view = finder.findRequiredView(source, R.id.iv_guanggao, "field 'ivGuanggao' and method 'onClick'");
    target.ivGuanggao = finder.castView(view, R.id.iv_guanggao, "field 'ivGuanggao'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // img_back and iv_shuoming get a listener but no field, so unbind has nothing of theirs to
    // clear.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_shuoming, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.gvMoneyOff = null;
    target.gfJiazai = null;
    target.tvAddmoney = null;
    target.ivGuanggao = null;
  }
}
