/*
 * Displays a fixed web page in a WebView, with a back icon that closes the activity. initData
 * wires the icon and calls webUrl, which turns on JavaScript, file access and zoom controls,
 * starts the load and installs a client that filters navigation by URL scheme.
 */
package com.prinora.jieke.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;

public class XieYiActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Fixed page loaded by initData through webUrl.
	 */
	private final String path = "http://www.app-host.example/m/protocol.html";

	@Override
	public int getLayoutId() {
		return R.layout.zhucexieyi;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_backzhuce:
			finish();
			break;
		}
	}

	public void webUrl(String weburl){
		WebView wb;
		wb = (WebView) findViewById(R.id.wb);
		WebSettings webSettings = wb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		wb.loadUrl(weburl);
		// The client is set after loadUrl but before the page can navigate, so later link taps go
		// through the scheme check.
		wb.setWebViewClient(new webViewClient());
	}
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView not to load the URL, so links with schemes other
			// than http and https are dropped. Returning false lets the WebView load http(s) links
			// in place.
			if (!url.startsWith("http:") && !url.startsWith("https:")) {
				return true;
			}
			return false;
		}

	}

	@Override
	protected void initData() {
		title_color();
		ImageView imgBackzhuce = (ImageView) findViewById(R.id.img_backzhuce);
		imgBackzhuce.setOnClickListener(this);
		webUrl(path);
	}

	@Override
	protected void initTitle() {

	}
}
