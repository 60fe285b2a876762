/*
 * Shows the agent join page in a WebView: initData may shift the layout up on old devices, loads
 * PATH and sets a client that opens tapped links in the same view. back(View) closes the screen.
 */
package com.prinora.jieke.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

/**
 * 入驻
 */
public class JoinActivity extends BaseActivity {
    private final String PATH = "http://www.appsite.example/m/joinInAgent.html";
    private WebView webView;

    /**
     * Only delegates to BaseActivity and adds no behavior of its own.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void back(View v) {

        finish();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_join;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        // When getPhoneSDK() is below 19, a negative top padding equal to the status-bar height
        // moves the root view up.
        if (VersionUtils.getPhoneSDK()<19){
            findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this),0,0);
        }
        title_color();
        webView = (WebView) findViewById(R.id.wv_join);
        webView.loadUrl(PATH);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the link in the same view and returning true keeps browsing inside this
                // screen rather than handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
