/*
 * Connects the phone binding screen's views to its fields and its click handler. bind looks up
 * each required view under source and casts it into the matching field of target. For four of the
 * views it routes clicks to the target's single onClick(View). unbind clears the seven field
 * references later, so those fields are only usable between the two calls.
 */
package com.prinora.jieke.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinora.jieke.R;

public class ShouJiBangDingActivity$$ViewBinder<T extends ShouJiBangDingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent, so the inflated
        // layout must contain every id used here.
        view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
        target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
        target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
        // ButterKnife's debouncing listener drops clicks that arrive in rapid succession, then
        // passes the clicked view to onClick, which chooses its action by switching on the view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.common_tv_title, "field 'commonTvTitle'");
        target.commonTvTitle = finder.castView(view, R.id.common_tv_title, "field 'commonTvTitle'");
        view = finder.findRequiredView(source, R.id.tv_xiayibu, "field 'tvXiayibu' and method 'onClick'");
        target.tvXiayibu = finder.castView(view, R.id.tv_xiayibu, "field 'tvXiayibu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_shoujihao, "field 'etShoujihao'");
        target.etShoujihao = finder.castView(view, R.id.et_shoujihao, "field 'etShoujihao'");
        view = finder.findRequiredView(source, R.id.et_yanzhengma, "field 'etYanzhengma'");
        target.etYanzhengma = finder.castView(view, R.id.et_yanzhengma, "field 'etYanzhengma'");
        view = finder.findRequiredView(source, R.id.tv_fasong_yanzheng, "field 'tvFasongYanzheng' and method 'onClick'");
        target.tvFasongYanzheng = finder.castView(view, R.id.tv_fasong_yanzheng, "field 'tvFasongYanzheng'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // sj_save gets only a click listener and no field, so the activity holds no reference to
        // that view.
        view = finder.findRequiredView(source, R.id.sj_save, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the seven fields are cleared here; the click listeners set in bind stay attached to
        // their views and still call target.
        target.imageView1 = null;
        target.llBack = null;
        target.commonTvTitle = null;
        target.tvXiayibu = null;
        target.etShoujihao = null;
        target.etYanzhengma = null;
        target.tvFasongYanzheng = null;
    }
}
