/*
 * Butter Knife binder that makes both the failed-image view and its enclosing layout call the
 * activity's no-argument onClick through Butter Knife's debouncing listener. No fields are bound,
 * so unbind has nothing to clear.
 */
package com.prinora.jieke.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinora.jieke.R;

public class Interaction_Details_Activity$$ViewBinder<T extends Interaction_Details_Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks this id, and the error message names the
        // onClick method.
        view = finder.findRequiredView(source, R.id.img_failed, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.Ly_img_failed, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
