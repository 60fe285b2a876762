/*
 * Shows an about page loaded from a fixed web address in a WebView, under a colored status bar.
 * The back handler only finishes the activity.
 */
package com.prinora.jieke.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

public class AboutActivity extends BaseActivity {

	private WebView webView;
	private final String PATH = "http://www.shop.example/m/about.html";

	public void back(View v) {
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	protected void initData() {
		// Below API level 19, a negative top padding equal to the status bar height pulls the root
		// view up.
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(AboutActivity.this),0,0);
		}
		UIUtils.setStatusBarColor(AboutActivity.this);
		webView = (WebView) findViewById(R.id.wv_about);
		webView.loadUrl(PATH);
		// Loading the URL in the same view and returning true keeps tapped links inside this
		// WebView instead of handing them to another app.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void initTitle() {

	}
}
