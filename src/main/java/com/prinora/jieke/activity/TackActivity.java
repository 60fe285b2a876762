/*
 * Displays one fixed web page in a WebView and keeps every link the user follows inside that same
 * WebView.
 */
package com.prinora.jieke.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

public class TackActivity extends BaseActivity {
	private final String PATH = "http://www.shop.example/m/strategy.html";
	private WebView webView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_tack;
	}

	@Override
	protected void initData() {
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
		}
		title_color();
		webView = (WebView) findViewById(R.id.wv_tack);
		webView.loadUrl(PATH);
		webView.setWebViewClient(new WebViewClient(){
			/**
			 * 按网页的链接进行跳转后仍会在本WebView上显示网页内容
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url in view itself and returning true tells the WebView the
				// navigation is already handled, so followed links open here rather than being
				// dispatched to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	public void back(View v) {
		this.finish();
	}

	@Override
	protected void initTitle() {
		
	}

}
