/*
 * Shows the stored user's fan summary and fan ranking, and opens a help popup from the help icon.
 * onCreate reads the stored userid before insertView runs, because both request URLs and their
 * signs contain it. insertView sends a Volley request whose reply fills the coin and fan-count
 * labels, and an xUtils POST whose reply splits the ranking: the first entry fills the champion
 * header and its click handler, and the rest are appended to the fans list. FansAdater draws that
 * list, the item click reads it by the same position, and onDestroy stops the Volley queue.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Fans;
import com.prinora.jieke.ui.ListViewForScrollView;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.prinora.jieke.utils.VolleyUtil;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansActivity extends AllShareActivity implements View.OnClickListener {
	private ScrollView scrollView1;
	private ImageLoader imageLoader;// imageLoaderL加载图片
	private TextView fs_money, fs_man, fs_headname, fs_dprice,xinxi,guanjun;// 粉丝的币数，个数，姓名ID，冠军及贡献
	private CircularImageView headimage;//冠军头像
	private ImageView help_iv;
	private ListViewForScrollView fs;//listview
	/**
	 * Ranking entries after the first, in server order, so list position n holds ranking index
	 * n+1; FansAdater and the item click both index into it.
	 */
	private List<Fans> fans = new ArrayList<Fans>();//加载listview地用来装信息
	LinearLayout ll_ll,ll_msg,ll_qqez;// 图标下的布局
	ImageView img_wxfriend, img_wxfriend_quan, img_qq, img_dismiss;//图标
	FansAdater adater;//listViewd地配置器
	private RequestQueue queue;// volleyd对象
	/**
	 * Base endpoint; each request appends a method name and query string, then a sign computed
	 * from the same URL with an empty sign.
	 */
	private String ip = "http://203.0.113.29:8092/index.php/App/Test";//接口的url
    private View vie;
    private LinearLayout gj_ll;
    private PopupWindow mPopWindow;
    private final String IMG_URL = "http://www.shop.example/images/app_logo_72.png";
	String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);
		// Below API 19 the root view gets a negative top padding equal to the status bar height,
		// which shifts the layout up by that amount.
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0,
					-UIUtils.getStatusBarHeight(this), 0, 0);
		}
		// Must run before insertView, which builds both request URLs from userId.
		userId=SPUtils.getString(FansActivity.this, "userid");
		title_color();
		insertView();
	}
	public void insertView() {
		fs = (ListViewForScrollView) findViewById(R.id.fs_lv);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		scrollView1.smoothScrollTo(0, 0);
		imageLoader = VolleyUtil.getInstance(this).getImageLoader();//实例化imageLoader
		fs_money = (TextView) findViewById(R.id.fs_money);//粉丝总币数
		fs_man = (TextView) findViewById(R.id.fs_man);//粉丝人数
		fs_headname = (TextView) findViewById(R.id.fs_names);//冠军姓名
		help_iv = (ImageView) findViewById(R.id.help_iv);//帮助图标
		fs_dprice = (TextView) findViewById(R.id.fs_dprice);//冠军贡献
		xinxi= (TextView) findViewById(R.id.xinxi);//未有冠军时的说明
		guanjun=(TextView) findViewById(R.id.guanjun);//未有冠军时的冠军
		headimage = (CircularImageView) findViewById(R.id.headimage);//冠军头像
		gj_ll= (LinearLayout) findViewById(R.id.gj_ll);
		vie=findViewById(R.id.vie);
		help_iv.setOnClickListener(this);//设置帮助图标点击事件
		adater = new FansAdater();//listView配置器
		queue = Volley.newRequestQueue(this);// VolleyD对像
		// Unsigned form of the totals URL; the real request below is ip plus the same query, and
		// its sign is Md5Utils.MD5 of MySubString.str applied to this string.
		String path="http://203.0.113.29:8092/index.php/App/Test/queryMyFansInfor?channelCode=0001&userId="+userId+"&sign=";//粉丝总币数，个数接口的未加密sign
		  // 粉丝总币数，个数接口的url
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ip+"/queryMyFansInfor?channelCode=0001&userId="+userId+"&sign="+Md5Utils.MD5(MySubString.str(path)),
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Expects a "myFans" object holding "fansearning" and "fans"; a
							// missing key or wrong type goes to the catch, and the labels keep
							// their layout text.
							JSONObject json = (JSONObject) response.get("myFans");
							fs_money.setText(json.getString("fansearning")+"介币");
							fs_man.setText(json.getString("fans")+"个粉丝");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {     
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});
		queue.add(jsonObjectRequest);
		// Same signing scheme as the totals request: the sign is computed from this URL, which
		// ends in "sign=".
		String url=ip+"/queryMyFansRanking?channelCode=0001&userId="+userId+"&sign=";//冠军姓名，头像，贡献币的url(未加密）
		System.out.println(ip+"/queryMyFansRanking?channelCode=0001&userId="+userId+"&sign="+Md5Utils.MD5(MySubString.str(url)));
		@SuppressWarnings("deprecation")
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,ip+"/queryMyFansRanking?channelCode=0001&userId="+userId+"&sign="+Md5Utils.MD5(MySubString.str(url)), new RequestCallBack<String>() {
			@SuppressLint("ShowToast")
			@Override
			public void onFailure(HttpException he, String msg) {
				// A network or HTTP failure only shows the library message; the champion header
				// and the list stay unchanged.
				Toast.makeText(FansActivity.this, msg, Toast.LENGTH_LONG).show();
				//网络错误
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.d("TAG", response.toString());
				try {
					//粉丝界面
					JSONObject jo=new JSONObject(response.result);
					// Only code "001" carries rankings; any other code switches the header to the
					// empty-ranking state in the else branch.
					if (jo.getString("code").equals("001")){//接口返回码
						JSONArray array = jo.getJSONArray("rankings");//排名用户数据
						// Example: with five rankings, index 0 fills the champion header and
						// indexes 1 to 4 become fans positions 0 to 3.
						for(int i = 0 ;i < array.length();i++){
							JSONObject json = array.getJSONObject(i);
							if(i == 0){ //排名第1给冠军看
								// An empty nickname falls back to "用户ID:" plus the numeric userid,
								// the same rule getView applies to list rows.
								if(!"".equals(json.getString("nickname"))){
									fs_headname.setText(json.getString("nickname"));
								}else{
									fs_headname.setText("用户ID:"+json.getInt("userid"));
								}
								// Declared final so the header click below can use it; that click
								// opens FansDetailsActivity for this user with "biaoji" set to
								// "1".
								final int userid=json.getInt("userid");
								if("".equals(json.getString("contributecoin"))){
									fs_dprice.setText("0");
								}else{
									fs_dprice.setText(""+json.getString("contributecoin"));
								}
								final String path = json.getString("headimage");
								// Only paths containing .png or .jpg are loaded; for any other
								// value the champion avatar keeps what the layout shows.
								if(path.contains(".png") || path.contains(".jpg")){
									Glide.with(FansActivity.this).load(path).into(headimage);
								}
								gj_ll.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										Intent intent=new Intent(FansActivity.this,FansDetailsActivity.class);
										intent.putExtra("id",""+userid);
										intent.putExtra("biaoji","1");
										startActivity(intent);
									}
								});
							}else{
								Fans fan=new Fans();
								fan.setUserid(json.getInt("userid"));
								fan.setHeadimage(json.getString("headimage"));
								fan.setContributecoin(json.getString("contributecoin"));
								fan.setNickname(json.getString("nickname"));
								fans.add(fan);
								// The adapter reads fans directly, so each time it is set the list
								// shows every entry added so far.
								fs.setAdapter(adater);
							}
						}

					}else{
						// A non-"001" reply shows placeholders for the champion, sets the
						// contribution to zero, shows the explanation text xinxi and hides vie.
						guanjun.setText("暂无");
						guanjun.setTextColor(Color.parseColor("#909090"));
						guanjun.setTextSize(26);
						fs_headname.setText("暂无");
						fs_dprice.setText("0");
						xinxi.setVisibility(View.VISIBLE);
						vie.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// A malformed body or a missing key stops the loop at that entry; entries
					// already added stay in fans.
					e.printStackTrace();
				}
			}
		});
		// listView的点击事件
		fs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the same position as FansAdater, so it maps to ranking index position+1.
				Fans fan=fans.get(position);
				Intent intent=new Intent(FansActivity.this,FansDetailsActivity.class);
				intent.putExtra("id",""+fan.getUserid());
				intent.putExtra("biaoji","1");
				startActivity(intent);
			}

		});

	}
	
	
	// 打开分享页面
	public void share(View v) {
		// AllShareActivity is also this class's superclass.
		UIUtils.startActivity(this, AllShareActivity.class);
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// queue is created in insertView; stopping it halts Volley dispatch for the totals
		// request, while the xUtils ranking request is not tied to it.
		if (queue != null) {
			queue.stop();
		}
	}

	@Override
	public void backgroundAlpha(float bgAlpha) {
		// Dims or restores the whole window; bgAlpha runs from 0.0 (transparent) to 1.0 (opaque),
		// and the dismiss listener below resets it to 1.0.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
    //帮助图标的点击事件
	@SuppressLint("ShowToast") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_iv:
			// helpfs_pop.xml为弹出框布局
			View contentView = LayoutInflater.from(FansActivity.this).inflate(
					R.layout.helpfs_pop, null);
			// Focusable popup sized to its content and anchored below help_iv; the transparent
			// ColorDrawable background is set after it is shown.
			mPopWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// 把contentView这个布局设置进入mPopWindow
			mPopWindow.setContentView(contentView);
			// 设置位置显示
			mPopWindow.showAsDropDown(help_iv, 0, 0);
			// 点击其余屏幕位置占播
			mPopWindow.setFocusable(true);
			// 弹框中设置背景
			ColorDrawable dw = new ColorDrawable(0x00000000);
			mPopWindow.setBackgroundDrawable(dw);
			// 触摸弹框时关闭
			contentView.setOnTouchListener(new View.OnTouchListener() {
				// Any touch that reaches the popup content closes the popup and consumes the
				// event.
				public boolean onTouch(View touched, MotionEvent event) {
					mPopWindow.dismiss();
					return true;
				}
			});
			// 查看赚钱的点击事件
			TextView chakan = (TextView) contentView.findViewById(R.id.chakan);
			chakan.setOnClickListener(new View.OnClickListener() {
				public void onClick(View clicked) {
					// Opens HelpActivity, then closes the popup.
					Intent i = new Intent(FansActivity.this, HelpActivity.class);
					startActivity(i);
					mPopWindow.dismiss();
				}
			});
			break;
		}
	}
	// 弹框关闭时恢复背景透明度
	class poponDismissListener implements PopupWindow.OnDismissListener {
		/**
		 * Restores full window opacity when the popup closes.
		 */
		public void onDismiss() {
			backgroundAlpha(1.0f);
		}
	}


	// listView中的缓存类
	static class ViewHolder {
		TextView fs_name, fs_money,gx_tv,jb_tv;// 姓名，价格,贡献,介币
		ImageView iv_imagefs;// 图片
		CircularImageView fs_headimage;//头像
	}

	

	// listView的适配器
	class FansAdater extends BaseAdapter {
		/**
		 * The row count follows fans directly, so entries added by the ranking callback appear
		 * once the list lays out again.
		 */
		public int getCount() {
			System.out.println(fans.size()+"++++");
			return fans.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * Binds the fan at position into a new or recycled row, with a ranking badge on the first
		 * seven rows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// 初始化view
			ViewHolder holder;// holder缓存item中的控件
			View view;
			// A new row is inflated once and its child views are cached in a ViewHolder stored as
			// the tag; recycled rows reuse that holder instead of looking the views up again.
			if (convertView == null) {
				view = View.inflate(FansActivity.this, R.layout.fans_list, null);
				// 创建一个holder用于在绑定view
				holder = new ViewHolder();
				ll_ll=(LinearLayout) view.findViewById(R.id.ll_ll);
				// 初始化textview
				TextView fs_money = (TextView) view.findViewById(R.id.fs_price);
				TextView gx_tv = (TextView) view.findViewById(R.id.gx_tv);
				TextView jb_tv =(TextView) view.findViewById(R.id.jb_tv);
				// 初始化名字
				TextView fs_name = (TextView) view.findViewById(R.id.fs_name);
				// 初始化排名前七的图片
				ImageView iv_imagefs = (ImageView) view
						.findViewById(R.id.iv_imagefs);
				// 初始化头像
				CircularImageView fs_headimage =( CircularImageView)view
						.findViewById(R.id.fs_headimage);
				holder.fs_name = fs_name;
				holder.fs_money = fs_money;
				holder.fs_headimage = fs_headimage;
				holder.iv_imagefs = iv_imagefs;
				holder.gx_tv=gx_tv;
				holder.jb_tv=jb_tv;
				// 然后把holder绑定到view上面
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			Fans fan=fans.get(position);
			// Reset to visible first, because a recycled row may still be GONE from a position
			// past 6.
			holder.iv_imagefs.setVisibility(View.VISIBLE);
			// Positions 0 to 6 each get their own ranking drawable, and from position 7 on the
			// badge is hidden; with 9 rows, rows 0 to 6 show badges and rows 7 and 8 do not.
			if (position==0){
				holder.iv_imagefs.setImageResource(R.drawable.ranking6);
				holder.iv_imagefs.setVisibility(View.VISIBLE);
			}else if(position==1){
				holder.iv_imagefs.setImageResource(R.drawable.ranking7);
			}else if(position==2){
				holder.iv_imagefs.setImageResource(R.drawable.ranking8);
			}else if(position==3){
				holder.iv_imagefs.setImageResource(R.drawable.ranking9);
			}else if(position==4){
				holder.iv_imagefs.setImageResource(R.drawable.ranking10);
			}else if(position==5){
				holder.iv_imagefs.setImageResource(R.drawable.ranking11);
			}else if(position==6) {
				holder.iv_imagefs.setImageResource(R.drawable.ranking12);
			}else{
				holder.iv_imagefs.setVisibility(View.GONE);
			}
			//listView的贡献
			if("".equals(fan.getContributecoin())){
				holder.fs_money.setText("暂无贡献");
				holder.fs_money.setTextColor(Color.parseColor("#323232"));
				holder.jb_tv.setVisibility(View.GONE);
				holder.gx_tv.setVisibility(View.GONE);
			}else{
				holder.fs_money.setText(""+fan.getContributecoin());
				holder.fs_money.setTextColor(Color.parseColor("#f75555"));
				holder.jb_tv.setVisibility(View.VISIBLE);
				holder.gx_tv.setVisibility(View.VISIBLE);
			}
			//listView的昵称和ID号
			if(!"".equals(fan.getNickname())){
				holder.fs_name.setText(fan.getNickname());
			}else{
				holder.fs_name.setText("用户ID:"+fan.getUserid());
			}
			//listView的头像
			final String path = fan.getHeadimage();
			// Paths without .png or .jpg skip Glide and leave fs_headimage untouched.
			if(path.contains(".png") || path.contains(".jpg")){
				Glide.with(FansActivity.this).load(path).into(holder.fs_headimage);
			}
			return view;
		}
	}
}
