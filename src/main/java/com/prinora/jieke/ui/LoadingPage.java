/*
 * Abstract container that stacks a loading view, an error view and a content view from the
 * subclass, showing one of them according to STATE_CURRENT (1 loading, 2 error, 3 success). onLoad
 * fetches url() as text through one Volley queue that every instance shares. It stores the outcome
 * in a ResultState constant and calls loadPage. loadPage copies the state, refreshes visibility on
 * the main thread and, on success, hands the body to onSuccess. Subclasses supply layoutId, url
 * and onSuccess.
 */
package com.prinora.jieke.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.prinora.jieke.R;
import com.prinora.jieke.utils.UIUtils;

public abstract class LoadingPage extends FrameLayout {
    public static final int STATE_ERROR = 2;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 3;
    public int STATE_CURRENT = 1;
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already set
     * here. The queue is built once from the application context and then reused.
     */
    RequestQueue requestQueue = sharedQueue(getContext());
    private static RequestQueue sSharedQueue = null;

    private static synchronized RequestQueue sharedQueue(Context context) {
        if (sSharedQueue == null) {
            sSharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sSharedQueue;
    }
    private View successView = null;

    public abstract int layoutId();

    protected abstract void onSuccess(View view, String str);

    protected abstract String url();

    public LoadingPage(Context context) {
        this(context, null);
    }

    public LoadingPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (this.loadingView == null) {
            this.loadingView = UIUtils.getXmlView(R.layout.page_loading);
            addView(this.loadingView);
        }
        if (this.errorView == null) {
            this.errorView = UIUtils.getXmlView(R.layout.page_error);
            // Tapping the error image retries. It shows loading and hides the error view itself,
            // because onLoad only resets the state field.
            this.errorView.findViewById(R.id.iv_page_error).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    LoadingPage.this.loadingView.setVisibility(View.VISIBLE);
                    LoadingPage.this.errorView.setVisibility(View.GONE);
                    LoadingPage.this.onLoad();
                }
            });
            addView(this.errorView);
        }
        showSafePage();
    }

    private void showSafePage() {
        UIUtils.runOnMainThread(new Runnable() {
            public void run() {
                LoadingPage.this.showPage();
            }
        });
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE. The content view is inflated from layoutId() on the
     * first call and reused after that.
     */
    private void showPage() {
        int i = 0;
        Log.d("tga", this.STATE_CURRENT + "");
        this.loadingView.setVisibility(this.STATE_CURRENT == 1 ? 0 : 8);
        this.errorView.setVisibility(this.STATE_CURRENT == 2 ? 0 : 8);
        if (this.successView == null) {
            this.successView = UIUtils.getXmlView(layoutId());
            addView(this.successView);
        }
        View view = this.successView;
        if (this.STATE_CURRENT != 3) {
            i = 8;
        }
        view.setVisibility(i);
    }

    public void onLoad() {
        if (this.STATE_CURRENT != 1) {
            this.STATE_CURRENT = 1;
        }
        String url = url();
        // With no URL there is no network call, and the page goes straight to success with empty
        // content.
        if (TextUtils.isEmpty(url)) {
            this.resultState = ResultState.success;
            this.resultState.setContent("");
            loadPage();
            return;
        }
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            public void onResponse(String response) {
                // resultState points at an enum constant, so its content is shared by all pages
                // and overwritten by the latest result.
                LoadingPage.this.resultState = ResultState.success;
                LoadingPage.this.resultState.setContent(response);
                LoadingPage.this.loadPage();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure maps to the error state with empty content.
                LoadingPage.this.resultState = ResultState.error;
                LoadingPage.this.resultState.setContent("");
                LoadingPage.this.loadPage();
            }
        });
        this.requestQueue.add(stringRequest);
    }

    private void loadPage() {
        // Only state 3 passes content on to onSuccess. The error state just shows the error view.
        this.STATE_CURRENT = this.resultState.getState();
        showSafePage();
        if (this.STATE_CURRENT == 3) {
            onSuccess(this.successView, this.resultState.getContent());
        }
    }

    private View loadingView = null;
    private View errorView = null;
    private ResultState resultState = null;

    /**
     * Holds a result's state code and body. Only error and success exist here, while loading is
     * the plain value 1.
     */
    public enum ResultState {
        error(2),
        success(3);
        
        private String content;
        private int state;

        private ResultState(int state) {
            this.state = state;
        }

        public int getState() {
            return this.state;
        }

        public String getContent() {
            return this.content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
