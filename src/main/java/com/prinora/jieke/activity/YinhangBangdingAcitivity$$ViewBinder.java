/*
 * Binds the title TextView and the two card EditTexts of YinhangBangdingAcitivity by id, and
 * routes clicks on the back, next and save views to its onClick. findRequiredView throws when an
 * id is absent from the source, so every bound id must exist in the layout. unbind clears the
 * three fields but leaves the click listeners on their views.
 */
package com.prinora.jieke.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinora.jieke.R;

public class YinhangBangdingAcitivity$$ViewBinder<T extends com.prinora.jieke.activity.YinhangBangdingAcitivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.common_tv_title, "field 'commonTvTitle'");
        target.commonTvTitle = (TextView) finder.castView(view, R.id.common_tv_title, "field 'commonTvTitle'");
        view = (View) finder.findRequiredView(source, R.id.et_yinhanghao, "field 'etYinhanghao'");
        target.etYinhanghao = (EditText) finder.castView(view, R.id.et_yinhanghao, "field 'etYinhanghao'");
        view = (View) finder.findRequiredView(source, R.id.et_huming, "field 'etHuming'");
        target.etHuming = (EditText) finder.castView(view, R.id.et_huming, "field 'etHuming'");

        view = (View) finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        // DebouncingOnClickListener drops a click that arrives before its re-enable post runs, and
        // that gate is shared by all such listeners, so two quick taps on different buttons yield
        // one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tv_xiayibu, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tv_baocun, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.commonTvTitle = null;
        target.etYinhanghao = null;
        target.etHuming = null;

    }
}
