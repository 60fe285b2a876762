/*
 * Shows an external ad as a sequence of web pages, each with its own countdown, and claims the
 * ad's reward once the last page's countdown has run out. initData reads the url, time, id and
 * cash extras and splits url and time into the parallel arrays surl and time. It then loads
 * surl[0] and starts the countdown runnable. The countdown and the reward request both report to
 * handler: SELECT_ONE updates the popup timer, SELECT_TWO handles the reward response, and
 * SELECT_THREE closes the screen after the coin animation and returns success=ok to the caller.
 * index and everyTime decide whether a button press moves to the next page or claims the reward.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.ModelZhanshi_ad_make;
import com.prinora.jieke.bean.Model_MakeExternalAd;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.ui.GifView;
import com.prinora.jieke.ui.ScrollWebView;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;

import java.util.ArrayList;

public class WaiLianXiangqingActivity extends BaseActivity implements View.OnClickListener{
	/*控件变量声明*/
	private ScrollWebView webview;
	ImageView img_back,img_close,img_tishi;
	Button btn_zhuanjiebi;
	GifView img_money;
	LinearLayout ll_next,ll_buttom;
	RelativeLayout rl_top;
	TextView tv_all,tv_now,tv_time,tv_next,tv_addmoney;
	/*实体变量声明*/
	String url=null;
	/**
	 * Zero-based index of the page currently shown in surl and time.
	 */
	int index=0;
	String userId,ad_id,cash;
	/**
	 * Seconds left on the current page's countdown; the countdown runnable decrements it and the
	 * click handlers test it.
	 */
	int everyTime;
	String[] time=null;
	String[] surl=null;
	/*基本类变量声明*/
	SharedPreferences mPreferences;
	Thread mThread;
	MediaPlayer mediaPlayer;
	/*自定义变量*/
	View v_wai;
	PopupWindow pop_wai;
	ArrayList<Model_MakeExternalAd> make_list;
	/*自定义常量*/
	private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";
	private final int SELECT_ONE = 1;
	private final int SELECT_TWO = 2;
	private final int SELECT_THREE = 3;
	
	
	/*布局和初始化*/
	@Override
	public int getLayoutId() {
		return R.layout.activity_wanlianxiangqing;
	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initData() {
		userId=SPUtils.getString(this, "userid");
		title_color();
		insetView();
		mPreferences=getSharedPreferences("wailiian", MODE_PRIVATE);
		// The tip overlay stays hidden once the user has touched it, because the flag is stored in
		// these preferences.
		boolean isf=mPreferences.getBoolean("isOne", false);
		if(isf){
			img_tishi.setVisibility(View.GONE);
		}
		Intent intent=getIntent();
		url=intent.getStringExtra("url");
		time=MySubString.strTime(intent.getStringExtra("time"));
		ad_id=intent.getStringExtra("id");
		cash=intent.getStringExtra("cash");
		surl=MySubString.strUrl(url);
		// Each time entry must be integer seconds; Integer.parseInt throws NumberFormatException
		// on anything else.
		everyTime=Integer.parseInt(time[index]);
		mThread=new Thread(runnable);
		mThread.start();
		webUrl(surl[0]);
		// The bottom bar stays hidden until the page is scrolled to its end.
		ll_buttom.setVisibility(View.GONE);
	}
	/*http和https链接在WebView内打开，其他链接不加载*/
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load http and https itself; true means any other
			// scheme is not loaded.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				return false; 
			}
			return true;
		}
	}
	@SuppressLint("SetJavaScriptEnabled") 
	public void webUrl(String path) {

		WebSettings webSettings = webview.getSettings(); 
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);  
		webSettings.setBuiltInZoomControls(true);   
		webview.loadUrl(path);
		webview.setWebViewClient(new  webViewClient());
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		// The claim bar appears only when the user scrolls to the page end and hides again at the
		// top.
		webview.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
			
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
			}

			@Override
			public void onPageTop(int l, int t, int oldl, int oldt) {
				ll_buttom.setVisibility(View.GONE);
			}

			@Override
			public void onPageEnd(int l, int t, int oldl, int oldt) {
				ll_buttom.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void insetView() {
		img_tishi=(ImageView) findViewById(R.id.img_tishi);
		ll_buttom=(LinearLayout) findViewById(R.id.ll_buttom);
		webview = (ScrollWebView) findViewById(R.id.webview);
		img_back=(ImageView) findViewById(R.id.img_back);
		btn_zhuanjiebi=(Button) findViewById(R.id.btn_zhuanjiebi);
		img_money=(GifView) findViewById(R.id.img_money);
		v_wai= LayoutInflater.from(this).inflate(R.layout.pop_wanlian, null);
		img_close=(ImageView) v_wai.findViewById(R.id.img_close);
		tv_all=(TextView) v_wai.findViewById(R.id.tv_all);
		tv_now=(TextView) v_wai.findViewById(R.id.tv_now);
		tv_time=(TextView) v_wai.findViewById(R.id.tv_time);
		tv_next=(TextView) v_wai.findViewById(R.id.tv_next);
		ll_next=(LinearLayout) v_wai.findViewById(R.id.ll_next);
		tv_addmoney=(TextView) findViewById(R.id.tv_addmoney);
		// The popup is focusable and outside touches dismiss it, which runs poponDismissListener
		// to undo the dimming.
		pop_wai=new PopupWindow(v_wai,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		pop_wai.setTouchable(true);
		pop_wai.setBackgroundDrawable(new BitmapDrawable());
		pop_wai.setOutsideTouchable(true);
		img_back.setOnClickListener(this);
		btn_zhuanjiebi.setOnClickListener(this);
		img_close.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		// A Thread can be started only once, so the failure branch of SELECT_TWO replaces wThread
		// to allow a retry.
		wThread=new Thread(wRunnable);
		pop_wai.setOnDismissListener(new poponDismissListener()); 
		img_tishi.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				mPreferences.edit().putBoolean("isOne", true).commit();
				img_tishi.setVisibility(View.GONE);
				return true;
			}
		});
	}
	
	Thread wThread;
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
 
		// Back steps through the WebView's history first and only closes the screen when there is
		// none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {   
			webview.goBack();   //goBack()表示返回WebView的上一页面    
			return true;   
		}   
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();//结束当前页面
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_zhuanjiebi:
			// Claims only on the last page with the timer done: with 3 pages this needs index 2
			// and everyTime 0. Otherwise the progress popup opens.
			if(index+1==surl.length&&everyTime==0){//执行赚积币
				wThread.start();//执行赚积币
				btn_zhuanjiebi.setClickable(false);
				img_back.setEnabled(false);
				if(pop_wai.isShowing()){
					pop_wai.dismiss();
				}
			}else {
				// Shows progress as the current page over the total, for example 2 of 3 when index
				// is 1.
				pop_wai.showAtLocation(btn_zhuanjiebi, Gravity.CENTER, 0, 0);
				backgroundAlpha(0.5f);
				tv_all.setText(surl.length+"");
				tv_now.setText(index+1+"");
			}
			break;
		case R.id.img_close:
			pop_wai.dismiss();
			break;
		case R.id.tv_next:
			if(index+1==surl.length&&everyTime==0){//执行赚积币
				wThread.start();
				tv_next.setEnabled(false);
				btn_zhuanjiebi.setClickable(false);
				img_back.setEnabled(false);
				pop_wai.dismiss();
			}else {
				// index is capped at the last page, so a repeated press reloads that page instead
				// of going out of bounds.
				if(index<surl.length-1){
					index++;
				}
				webUrl(surl[index]);
				pop_wai.dismiss();
				everyTime=Integer.parseInt(time[index]);
				// Removing the pending tick first keeps only one countdown chain; otherwise two
				// chains would each decrement everyTime every second.
				handler.removeCallbacks(runnable);
				mThread=new Thread(runnable);
				mThread.start();
			}
			break;
		default:
			break;
		}
	}
	class poponDismissListener implements PopupWindow.OnDismissListener {  	  
	    @Override  
	    public void onDismiss() {  
//	        当popupwindow的关闭事件的时间到时，将背景色重新设为不透明  
	    	backgroundAlpha(1f);
	    }  
	}  
	/**
	 * Plays the coin animation; stopRunnable ends the screen 2.5 s later through SELECT_THREE.
	 */
	public void Money(){
		
		img_money.setMovieResource(R.raw.make_money);
		img_money.setVisibility(View.VISIBLE);
		new Thread(stopRunnable).start();
	}
	/**
	 * 子线程和Handler
	 */
	
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SELECT_ONE:
				tv_time.setText(msg.arg1+"s");
				if(msg.arg1==0){
					tv_next.setEnabled(true);
					ll_next.setBackgroundResource(R.drawable.next_wl);
				}else {
					ll_next.setBackgroundResource(R.drawable.next1_wl);
					tv_next.setEnabled(false);
				}
				break;
			case SELECT_TWO:
				make_list=new ArrayList<>();
				Gson gson=new Gson();
				// A null response string is treated like a failed request.
				ModelZhanshi_ad_make ma=msg.obj==null?null:gson.fromJson(msg.obj.toString(), ModelZhanshi_ad_make.class);
				if(ma==null||!"001".equals(ma.getCode())){
					// On failure the controls disabled by the claim are re-enabled and a fresh
					// thread is prepared for another attempt.
					wThread=new Thread(wRunnable);
					btn_zhuanjiebi.setClickable(true);
					tv_next.setEnabled(true);
					img_back.setEnabled(true);
					Toast.makeText(WaiLianXiangqingActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
				}else{
					Money();
					textTranslate(cash);
					mediaPlayer=MediaPlayer.create(WaiLianXiangqingActivity.this, R.raw.music);
					mediaPlayer.start();
				}
				break;
			case SELECT_THREE:
				img_money.setVisibility(View.GONE);
				tv_addmoney.setVisibility(View.GONE);
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
				Intent intent = new Intent();
				intent.putExtra("success", "ok");
				// WaiLianAdAcitivity.onActivityResult reads this extra and reloads its list.
				setResult(RESULT_OK, intent);
				finish();
				break;

			default:
				break;
			}
		}
	};
	Runnable runnable=new Runnable() {
		@Override
		public void run() { 
			// Trace from 3: the ticks send 2, 1 and 0, then one more 0 without reposting. The
			// first tick runs on mThread and later ones run on the main thread through
			// postDelayed.
			if(everyTime>0){
				everyTime--;
			handler.postDelayed(runnable, 1000);}
			Message msg = handler.obtainMessage();
			msg.arg1=everyTime;
			msg.what=SELECT_ONE;
			handler.sendMessage(msg);	
		}
	};
	// 赚积币
	Runnable wRunnable = new Runnable() {
		public void run() {
			// Signed the same way as the list request: the URL is passed through MySubString.str,
			// hashed with MD5 and the hash is appended after sign=.
			String ypath="http://203.0.113.10:8092/index.php/App/Test/makeExternalAd?channelCode=0001&userId="+userId+"&adId="+ad_id+"&sign=";
			String	ss=MySubString.str(ypath);
			String yy=Md5Utils.MD5(ss);
			String ss1=ypath+yy;
			String str = InternetUtil.inter(ss1);
			Message msg = handler.obtainMessage();
			msg.obj = str;
			msg.what=SELECT_TWO;
			handler.sendMessage(msg);
		}
	};
	@Override
	protected void onDestroy() {
		if(mediaPlayer!=null){
			mediaPlayer.release();
		}
		handler.removeCallbacks(stopRunnable);
		handler.removeCallbacks(wRunnable);
		handler.removeCallbacks(runnable);
		System.out.println("页面销毁");
		super.onDestroy();
	}
	/*子线程*/
	Runnable stopRunnable=new Runnable(){
		public void run() { 
			try {
				// The 2500 ms wait outlasts the 2000 ms text animation before the screen finishes.
				Thread.sleep(2500);
				Message message = new Message();
				message.what=SELECT_THREE;
				handler.sendMessage(message);  
			} catch (InterruptedException e) {	
				e.printStackTrace();
			}
		}
	};
	/*设置背景透明度*/
	@Override
	public void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	/*正文动画*/
	public void textTranslate(String money) { 
    	WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE); 
		int height = wm.getDefaultDisplay().getHeight();
		
    	tv_addmoney.setVisibility(View.VISIBLE);
    	tv_addmoney.setText("+"+money);
        // Offsets are in pixels: on a 1920 px tall display the text rises 960 px.
        Animation translateAnimation = new  TranslateAnimation(0.0f, 0.5f, 0.0f, -height/2);  
        translateAnimation.setDuration(2000);  
        translateAnimation.setRepeatCount(0);  
        tv_addmoney.startAnimation(translateAnimation); 
	}
}
