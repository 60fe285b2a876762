/*
 * Butter Knife binder that finds ll_login_hide in the source and assigns it to the activity's
 * field, throwing if the layout lacks it. unbind sets the field back to null.
 */
package com.prinora.jieke.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prinora.jieke.R;

public class ShenFenActivity$$ViewBinder<T extends ShenFenActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_login_hide, "field 'll_login_hide'");
        target.ll_login_hide = finder.castView(view, R.id.ll_login_hide, "field 'll_login_hide'");
    }

    @Override
    public void unbind(T target) {
        target.ll_login_hide = null;
    }
}
