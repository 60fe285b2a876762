/*
 * Collects on-site exchange settings (contact phone and mobile, weekday, time slots and address)
 * and sends them to ShangjiaWstwoActivity as intent extras. The form state is kept in static
 * fields of ShangjiaWstwoActivity, StimeActivity and XtimeActivity. Each new instance copies those
 * fields when it is constructed, and the time-slot buttons write the current form back into them
 * before this screen finishes, so the values survive the round trip. The weekday and the address
 * come back through onActivityResult. The address arrives only as an id, which date() resolves to
 * text with a signed Volley request.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class DuihuanSetActivity extends BaseActivity implements View.OnClickListener{

	LinearLayout adress_ll;
	Button save_sj;//确认商家
	EditText dh_phone;
	EditText dh_tel;
	LinearLayout time;
	TextView riqi;
	TextView stime;
	TextView xtime;
	TextView adress;
	/**
	 * Address id returned by AdressSelectActivity; it is 0 until one is picked and is sent as
	 * addressId by date().
	 */
	int addressId=0;
	//时间段
	LinearLayout ptime;
	LinearLayout xw;
	/**
	 * These copies are taken once, when the activity object is constructed, so later changes to
	 * the statics do not reach an existing instance.
	 */
	String timesw=StimeActivity.stime;
	String timexw=XtimeActivity.xtime;
	String sceneExchangeAddress=ShangjiaWstwoActivity.addresss;
	String sceneExchangeDate =ShangjiaWstwoActivity.xingqi;
	String sceneExchangeTime =ShangjiaWstwoActivity.times;
	String sceneExchangePhone =ShangjiaWstwoActivity.phones;
	String sceneExchangeMobile =ShangjiaWstwoActivity.tel;
	/**
	 * Set from the "s" extra. 2 fills the time slots from the separate StimeActivity and
	 * XtimeActivity values, 1 splits the combined sceneExchangeTime, and any other value leaves
	 * both slots as laid out.
	 */
	int timeMode=0;
	String userId="";
	 @Override
	   protected void initData() {
		 
		 if(VersionUtils.getPhoneSDK()<19){
     		findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
     	    }
		 title_color();
		 Intent i=getIntent();
	 	  String s=i.getStringExtra("m");
	 	  timeMode=i.getIntExtra("s", 0);
	 	  userId=SPUtils.getString(this, "userid");
		time=(LinearLayout)findViewById(R.id.time);
		ptime=(LinearLayout)findViewById(R.id.ptime);
		xw=(LinearLayout)findViewById(R.id.xw);
		xtime=(TextView)findViewById(R.id.xtime);
		adress_ll=(LinearLayout)findViewById(R.id.adress_ll);
		adress_ll.setOnClickListener(this);
		ptime.setOnClickListener(this);
		xw.setOnClickListener(this);
		
		riqi=(TextView)findViewById(R.id.riqi);
		
		adress=(TextView)findViewById(R.id.adress);
		
		dh_phone=(EditText)findViewById(R.id.dh_phone);
		dh_tel=(EditText)findViewById(R.id.dh_tel);
		
		stime=(TextView)findViewById(R.id.stime);
		xtime=(TextView)findViewById(R.id.xtime);
		
		save_sj=(Button)findViewById(R.id.save_sj);
		
		
		Logger.d("时间"+timesw+timexw);
		adress.setText(sceneExchangeAddress);
		dh_phone.setText(sceneExchangePhone);
		dh_tel.setText(sceneExchangeMobile);
		riqi.setText(sceneExchangeDate);
		if (timeMode==2) {
			xtime.setText(timexw);
			stime.setText(timesw);
		}else if(timeMode==1){
			// Splits the combined time in the format that save builds: "a,b" puts a in stime and b
			// in xtime, a single piece fills only stime, and three or more pieces fill neither.
			String[] times=sceneExchangeTime.split(",");
			if (times.length==1) {
				stime.setText(times[0]);
			}
			else if (times.length==2) {
				stime.setText(times[0]);
				xtime.setText(times[1]);
			}
		}
		save_sj.setOnClickListener(this);
		time.setOnClickListener(this);
	 
	 }
		
	public void back(View v){
				this.finish();
			}
	@Override
	protected void initTitle() {
		
	}
			@Override
	public int getLayoutId() {
		return R.layout.activity_duihuan_set;
	}
	private RequestQueue queue;
private void date(){
	// The queue is created on first use and reused for later address picks.
	if (queue == null) {
		queue = Volley.newRequestQueue(this);
	}
	// addressId is 0 if the picker returned no id.
	String url="http://203.0.113.1:8092/index.php/App/Test/queryUserDeliveryAddressDetail?channelCode=0001&userId="+userId+"&addressId="+addressId+"&sign=";
	String path=url+Md5Utils.MD5(MySubString.str(url));
	Logger.d(path);
	 JsonObjectRequest jsonObjectRequest  = new JsonObjectRequest(path, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Logger.d(response.toString());
						try {
							// The address object is read before the code, so a response without it
							// throws into the catch below and leaves the view unchanged.
							JSONObject json = (JSONObject) response.get("address");
							int code = response.getInt("code");
							// Success here is the integer 1, not the string "001" that other
							// endpoints use; 3005 and any other code change nothing.
							if (code==1) {
								adress.setText(json.getString("area")+json.getString("streetaddress"));
								Logger.d(json.getString("area")+json.getString("streetaddress"));
							}else if (code == 3005){
							}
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
		
	}
	 @Override
		public void onClick(View v) {
		  	int id=v.getId();
		  	if (id==R.id.ptime||id==R.id.xw) {//选时间时新开的本页从这里读回已填的
		  		ShangjiaWstwoActivity.xingqi=riqi.getText().toString();
		  		ShangjiaWstwoActivity.phones=dh_phone.getText().toString();
		  		ShangjiaWstwoActivity.tel=dh_tel.getText().toString();
		  		ShangjiaWstwoActivity.addresss=adress.getText().toString();
		  		// These time-picker statics hold the current slots, which timeMode 2 reads back
		  		// into stime and xtime.
		  		StimeActivity.stime=stime.getText().toString();
		  		XtimeActivity.xtime=xtime.getText().toString();
		  	}
		 	switch (id) {
			case R.id.save_sj:
				sceneExchangePhone=dh_phone.getText().toString();
				sceneExchangeMobile=dh_tel.getText().toString();
				sceneExchangeDate=riqi.getText().toString();
				// The slots are joined with a comma only when both are filled. For example, "9:00"
				// with "" gives "9:00", and "9:00" with "14:00" gives "9:00,14:00", matching the
				// split in initData.
				if ("".equals(stime.getText().toString())||"".equals(xtime.getText().toString())) {
					sceneExchangeTime=stime.getText().toString()+xtime.getText().toString();
				}else {
					sceneExchangeTime=stime.getText().toString()+","+xtime.getText().toString();
				}
				
				sceneExchangeAddress=adress.getText().toString();
				// The checks run in this order; the first failure toasts and breaks out of the
				// switch without starting the next screen. Either phone or mobile alone is enough.
				if ("".equals(sceneExchangePhone)&&"".equals(sceneExchangeMobile)) {
					Toast.makeText(this, "请填写至少一种联系方式", Toast.LENGTH_SHORT).show();break;
				}
				else if ("".equals(sceneExchangeTime)) {
					Toast.makeText(this, "请选择兑换时间", Toast.LENGTH_SHORT).show();break;
				} else if ("".equals(sceneExchangeDate)) {
					Toast.makeText(this, "请选择至少一种兑换时间段", Toast.LENGTH_SHORT).show();break;
				} else if ("".equals(sceneExchangeAddress)) {
					Toast.makeText(this, "请选择兑换商品的地点", Toast.LENGTH_SHORT).show();break;
				} 
				// All five values travel as extras, with "m" set to "2" and "isscene" set to "1";
				// this screen stays on the back stack.
				Intent s = new Intent(this,ShangjiaWstwoActivity.class);
				s.putExtra("m", "2");
				s.putExtra("sceneExchangeAddress", sceneExchangeAddress);
				s.putExtra("sceneExchangeDate", sceneExchangeDate);
				s.putExtra("sceneExchangeTime", sceneExchangeTime);
				s.putExtra("sceneExchangePhone",sceneExchangePhone );
				s.putExtra("sceneExchangeMobile", sceneExchangeMobile);
				s.putExtra("isscene", "1");
				startActivity(s);
				break;
			case R.id.adress_ll:
				Intent a=new Intent(this,AdressSelectActivity.class);
				// Request code 1 is matched in onActivityResult to read the address id.
				startActivityForResult(a, 1);
				break;
				
			case R.id.time:
				Intent i=new Intent(this,XingqiActivity.class);
				// Request code 4 brings back the weekday text.
				startActivityForResult(i, 4);
				break;
				
			case R.id.ptime:
				Intent p=new Intent(this,StimeActivity.class);
				// The picker is started as a plain activity and this screen finishes, so the form
				// is rebuilt from the statics saved above.
				startActivity(p);
				finish();
				break;
			case R.id.xw:
				Intent x=new Intent(this,XtimeActivity.class);
				startActivity(x);
				finish();
				break;
	 }
	 
	 }
	 	@Override
	 	protected void onDestroy() {
	 		if (queue != null) {
	 			queue.stop();
	 		}
	 		super.onDestroy();
	 	}
	 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// cancelled pickers return no data
			if(data == null){
				return;
			}
			// Code 4 sets the weekday from the "server" extra; code 1 stores the picked address id
			// and resolves it to text with date().
			if(requestCode == 4){
			String xingqi = data.getStringExtra("server");
			riqi.setText(xingqi);
			}
			if(requestCode==1){
				addressId=data.getIntExtra("addressid", 0);
				date();
			}
	 	}
}
