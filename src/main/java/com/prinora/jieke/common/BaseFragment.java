package com.prinora.jieke.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinora.jieke.ui.LoadingPage;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

/**
 * Base of the tabs: a LoadingPage that inflates getLayoutId(), fetches getUrl() with a GET and
 * hands the body to initData (an empty or null url gives "").
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initTitle();
        final LoadingPage page = new LoadingPage(getContext()) {
            @Override
            public int layoutId() {
                return getLayoutId();
            }

            @Override
            protected String url() {
                return getUrl();
            }

            @Override
            protected void onSuccess(View view, String content) {
                // A reply that comes after the screen was left finds no view and is dropped.
                if (getView() != null) {
                    initData(content);
                }
            }
        };
        // Posted after the page's own posted inflation, and run once getView() is set.
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                page.onLoad();
            }
        });
        return page;
    }

    public boolean isInter() {
        return VersionUtils.checkNotword(getContext());
    }

    protected abstract void initData(String content);

    protected abstract void initTitle();

    protected abstract String getUrl();

    protected abstract int getLayoutId();
}
