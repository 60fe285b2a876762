/*
 * Lets a user view and edit a personal profile that is loaded from and saved to a remote HTTP API.
 * The user id comes from SPUtils, and initData fetches the profile with a signed GET through
 * Volley. The response fills the form and turns server codes for constellation, earning,
 * profession and education into labels and into the fields cid, nid, pid and eid. After that,
 * those four fields change only through onActivityResult, which receives results from the picker
 * activities that onClick starts. The birthday comes from a wheel date picker shown in a popup.
 * save checks every field, signs the values and posts them with xUtils, closing the screen when
 * the server reports success.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.date.JudgeDate;
import com.prinora.jieke.date.ScreenInfo;
import com.prinora.jieke.date.WheelMain;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.prinora.jieke.utils.VolleyUtil;
import com.orhanobut.logger.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WsgrxxActivity extends BaseActivity implements OnClickListener {

	private RadioButton male;
	private RadioButton female;
	/**
	 * Gender code sent to the server, 0 for male and 1 for female; it is set by the radio listener
	 * and by the loaded profile, and starts at 0 until either sets it.
	 */
	int sex;
	private RadioGroup sex_rg;
	private LinearLayout birthday_ll;
	private TextView sz_birthday;
	private LinearLayout sr_ll;
	private LinearLayout wsxz_ll;
	private LinearLayout zy_ll;
	private LinearLayout xl_ll;
	private TextView sz_xz;
	private TextView sz_zy;
	private TextView sz_nsr;
	private TextView sz_xl;
	private EditText ed_nickname;
	private EditText sz_phone;
	private EditText sz_wei;
	private EditText sz_wangwang;
	private EditText sz_qq;
	/**
	 * Label texts of the four pickers; save re-reads them from their TextViews only to check that
	 * they are not empty, while the codes actually sent come from cid, nid, pid and eid.
	 */
	String nsr;
	String xz;
	String zy;
	String xl;
	private PopupWindow mPopWindow;
	WheelMain wheelMain;
	/**
	 * Pattern used to parse the birthday text when it seeds the date picker; JudgeDate.isDate is
	 * checked with the same pattern first.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Read from SPUtils under "userid" in both onCreate and initData, then concatenated as is into
	 * the profile query and the update request.
	 */
	String userId;
	private Button ok;
	private Button cancal;
	/**
	 * Signed query URL built in initData; the response listener uses it only for logging.
	 */
	String url;
	/**
	 * Kept so that onDestroy can stop the Volley queue created in initData.
	 */
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API levels below 19, shifts the root view up by the status bar height using a
		// negative top padding.
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(
					0,
					-UIUtils.getStatusBarHeight(WsgrxxActivity.this), 0, 0);
		}
		userId = SPUtils.getString(WsgrxxActivity.this, "userid");
		title_color();
		// Binds the view fields; it has to run before the listeners below, which dereference
		// birthday_ll, sex_rg and the four picker rows.
		huoqu();

		// Each tap builds a fresh popup with its own WheelMain, so the picker starts from the
		// birthday currently shown rather than from an earlier choice.
		birthday_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				View contentView = LayoutInflater.from(WsgrxxActivity.this)
						.inflate(R.layout.timepicker, null);
				mPopWindow = new PopupWindow(contentView,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, true);
				ok = (Button) contentView.findViewById(R.id.ok);
				cancal = (Button) contentView.findViewById(R.id.cancal);

				ScreenInfo screenInfo = new ScreenInfo(WsgrxxActivity.this);
				wheelMain = new WheelMain(contentView);
				wheelMain.screenheight = screenInfo.getHeight();
				// The picker opens on the shown birthday when it parses as yyyy-MM-dd, otherwise
				// on today's date. For example, "1990-05-20" gives year 1990, month 4 (Calendar
				// months count from 0) and day 20, which initDateTimePicker receives unchanged.
				String time = sz_birthday.getText().toString();
				Calendar calendar = Calendar.getInstance();
				if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
					try {
						calendar.setTime(dateFormat.parse(time));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				wheelMain.initDateTimePicker(year, month, day);
				mPopWindow.setContentView(contentView);
				mPopWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
				mPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
				// The dimming set with backgroundAlpha(0.5f) is undone with backgroundAlpha(1f) on
				// every close path: the dismiss listener, a touch on the root, ok and cancal.
				backgroundAlpha(0.5f);
				mPopWindow.showAtLocation(birthday_ll, Gravity.CENTER, 0, 0);
				mPopWindow.setFocusable(true); // 获取焦点
				// Gives the popup a fully transparent background drawable.
				ColorDrawable dw = new ColorDrawable(0x00000000);
				mPopWindow.setBackgroundDrawable(dw);
				mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						backgroundAlpha(1f);
					}
				});

				// A touch that reaches the popup's root view without being taken by a child closes
				// the popup and is consumed.
				contentView.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						mPopWindow.dismiss();
						backgroundAlpha(1f);
						return true;
					}
				});

				// Copies wheelMain.getTime() into the birthday label; save later sends that text
				// as birthDate without parsing it again.
				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						sz_birthday.setText(wheelMain.getTime());
						mPopWindow.dismiss();
						backgroundAlpha(1f);

					}
				});

				cancal.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						backgroundAlpha(1f);
						mPopWindow.dismiss();

					}
				});
			}
		});
		// Keeps sex and the two radio drawables in step with the checked button; any other id
		// leaves both unchanged.
		sex_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == male.getId()) {
					male.setButtonDrawable(R.drawable.selected_xb);
					female.setButtonDrawable(R.drawable.unchecked_xb);
					sex = 0;
				} else if (checkedId == female.getId()) {
					female.setButtonDrawable(R.drawable.selected_xb);
					male.setButtonDrawable(R.drawable.unchecked_xb);
					sex = 1;
				}
			}
		});
		// The four picker rows share this activity's onClick, which starts the matching picker
		// with its own request code.
		sr_ll.setOnClickListener(this);
		wsxz_ll.setOnClickListener(this);
		zy_ll.setOnClickListener(this);
		xl_ll.setOnClickListener(this);
	}

	/**
	 * Validates in a fixed order: no empty field, then phone format, then QQ format. It shows one
	 * toast and stops at the first failure, and only builds the signature and posts the update
	 * when all checks pass.
	 */
	public void save(View v) {
		 
		String nickname=ed_nickname.getText().toString();
		String phone=sz_phone.getText().toString();
		String birthday=sz_birthday.getText().toString();
		String wei=sz_wei.getText().toString();
		String wangwang=sz_wangwang.getText().toString();
		String qq=sz_qq.getText().toString();
		xz = sz_xz.getText().toString();
		nsr = sz_nsr.getText().toString();
		xl = sz_xl.getText().toString();
		zy = sz_zy.getText().toString();
		// The QQ number must be all digits with a nonzero first digit and at least five digits in
		// total, because matches() needs the whole text to fit. For example, "10001" passes, while
		// "01234" and "1234" fail.
		Pattern pattern = Pattern.compile("[1-9][0-9]{4,}");
		Matcher matcher = pattern.matcher(qq);
		// The phone number must be eleven digits, starting with 1 followed by a digit from 3 to 9.
		// For example, "13812345678" passes and "12812345678" fails.
		Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
		Matcher m = p.matcher(phone);
		// Every text field and every picker label must be non-empty. A picker label that shows the
		// placeholder for code 0 counts as filled, and so does text made only of spaces.
		if(nickname.equals("")||phone.equals("")||birthday.equals("")||wei.equals("")||wangwang.equals("")||qq.equals("")||xz.equals("")||nsr.equals("")||zy.equals("")||xl.equals(""))
		{
			 Toast.makeText(WsgrxxActivity.this, "信息不完整,请把信息补充完整", Toast.LENGTH_LONG).show();		
		}else{
			
			if(!m.matches())
			{
				 Toast.makeText(WsgrxxActivity.this, "手机格式不正确", Toast.LENGTH_LONG).show();
				 
			}else{
				if(!matcher.matches()){
					Toast.makeText(WsgrxxActivity.this, "qq格式不正确", Toast.LENGTH_LONG).show();
					 
				}else{
					 // The signature source lists the same parameters and values as the POST body
					 // below, in this order, and ends with an empty sign; the values are
					 // concatenated raw, without URL encoding.
					 String s="http://203.0.113.10:8092/index.php/App/Test/userUpdate?channelCode=0001&id="+userId+"&phone="+phone+"&nickName="+nickname+"&sex="+sex+"&birthDate="+birthday+"&weChat="+wei+"&wangwang="+wangwang+"&qq="+qq+"&constellation="+cid+"&earning="+nid+"&profession="+pid+"&educational="+eid+"&sign=";
					 // The sign is Md5Utils.MD5 of whatever MySubString.str returns for s. Any
					 // change to the keys, their order or their values in s changes the sign, so s
					 // and the body below must keep matching values.
					 String f=MySubString.str(s);
					 String sign=Md5Utils.MD5(f);
					 Logger.d(sign+s);
					 
					 HttpUtils http=new HttpUtils();
					 String url="http://203.0.113.10:8092/index.php/App/Test/userUpdate";
					 RequestParams params=new RequestParams();
					 params.addBodyParameter("channelCode", "0001");
					 params.addBodyParameter("id", userId);
					 params.addBodyParameter("phone", phone);
					 params.addBodyParameter("nickName", nickname);
					 params.addBodyParameter("sex", sex+"");
					 params.addBodyParameter("birthDate", birthday);
					 params.addBodyParameter("weChat", wei);
					 params.addBodyParameter("wangwang", wangwang);
					 params.addBodyParameter("qq", qq);
					 params.addBodyParameter("constellation", cid+"");
					 params.addBodyParameter("earning", nid+"");
					 params.addBodyParameter("profession", pid+"");
					 params.addBodyParameter("educational", eid+"");
					 params.addBodyParameter("sign", sign);
					 http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jo=new JSONObject(responseInfo.result);
								Logger.d(responseInfo.result);
								String code=jo.getString("code");
								// Only a code of "001" counts as success and closes the screen,
								// and any other code shows a failure toast and keeps the form. A
								// reply that is not JSON or has no code is only printed.
								if("001".equals(code)){
									Toast.makeText(WsgrxxActivity.this, "修改成功", Toast.LENGTH_LONG).show();
									finish();
								}else{
									Toast.makeText(WsgrxxActivity.this, "修改失败", Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								 e.printStackTrace();
							}
							
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Network or HTTP failures show the error in a short toast, and the
							// form stays as it is.
							Toast.makeText(getApplicationContext(), "访问失败"+error.fillInStackTrace(), Toast.LENGTH_SHORT).show();
							
						}
					 });
				}
			}
		}
		
	}

	/**
	 * Server codes for earning, constellation, profession and education. They start at 0, are set
	 * by the loaded profile and by onActivityResult, and are sent by save.
	 */
	private int nid, cid;
	private int pid;
	private int eid;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.wsxz_ll:
			// 星座
			Intent x = new Intent(WsgrxxActivity.this, WsxzActivity.class);
			startActivityForResult(x, 1);
			break;
		case R.id.sr_ll:
			// 年收入
			Intent s = new Intent(WsgrxxActivity.this, WssrActivity.class);
			startActivityForResult(s, 2);

			break;
		case R.id.zy_ll:
			// 职业
			Intent z = new Intent(WsgrxxActivity.this, WszyActivity.class);
			startActivityForResult(z, 3);

			break;
		case R.id.xl_ll:
			// 学历
			Intent xl = new Intent(WsgrxxActivity.this, WsxlActivity.class);
			startActivityForResult(xl, 4);

			break;
		}
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// a picker closed without a result delivers no intent
		if (data == null) {
			return;
		}
		// Each picker's values use their own extra keys, and only the pair that matches
		// requestCode is applied.
		String name = data.getStringExtra("earning");
		String xingzuo = data.getStringExtra("constellations");
		String professions = data.getStringExtra("professions");
		String educationals = data.getStringExtra("educationals");
		// For example, a result for request 2 sets the earning label from "earning" and nid from
		// "nid", with nid defaulting to 0 when absent. resultCode is not checked, so any returned
		// intent is applied.
		if (requestCode == 2) {
			sz_nsr.setText(name);
			nid = data.getIntExtra("nid", 0);
		} else if (requestCode == 1) {
			sz_xz.setText(xingzuo);
			cid = data.getIntExtra("cid", 0);
		} else if (requestCode == 3) {
			sz_zy.setText(professions);
			pid = data.getIntExtra("pid", 0);
		} else if (requestCode == 4) {
			sz_xl.setText(educationals);
			eid = data.getIntExtra("eid", 0);
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// queue is created only in initData, so it can still be null here.
		if (queue != null) {
			queue.stop();
		}
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_wsgrxx;
	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initData() {
		// Binds the views again and rereads userId, so this method does not need anything that
		// onCreate sets.
		huoqu();
		userId = SPUtils.getString(WsgrxxActivity.this, "userid");
		System.out.println("44444444444");
		imageLoader = VolleyUtil.getInstance(WsgrxxActivity.this)
				.getImageLoader();

		// The query string is signed exactly as it appears, then &sign= is appended, so h must be
		// built identically to what goes into the URL.
		String h="channelCode=0001&userId="+userId;
		String k=Md5Utils.MD5(h);
		url="http://203.0.113.10:8092/index.php/App/Test/queryUserPersonalInfor?"+h+"&sign="+k;
		// initData creates a new Volley queue each time it runs; onDestroy stops the one stored
		// here.
		queue = Volley.newRequestQueue(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				"http://203.0.113.10:8092/index.php/App/Test/queryUserPersonalInfor?"+h+"&sign="+k,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Logger.d(url+response.toString());
						try {
							// Fields are read from the "user" object one after another. A missing
							// key or a non-numeric code throws into the catch below, which keeps
							// the fields filled so far and skips the rest.
							JSONObject json=response.getJSONObject("user");
                            ed_nickname.setText(json.getString("nickname"));
                            // Sets only sex and the drawables; codes other than 0 and 1 leave sex
                            // unchanged.
                            if(json.getInt("sex")==0){
                            	sex=0;
                            	male.setButtonDrawable(R.drawable.selected_xb);
                    			female.setButtonDrawable(R.drawable.unchecked_xb);
                            }else if(json.getInt("sex")==1){
                            	sex=1;
                            	female.setButtonDrawable(R.drawable.selected_xb);
                    			male.setButtonDrawable(R.drawable.unchecked_xb);
                            }
                            sz_phone.setText(json.getString("phone"));;
                            sz_birthday.setText(json.getString("birthdate"));;
                            sz_wei.setText(json.getString("wechat"));
                            sz_wangwang.setText(json.getString("wangwang"));
                            sz_qq.setText(json.getString("qq"));
                            // Constellation codes 1 to 12 each pick a zodiac sign name and set cid
                            // to the same code, while 0 shows the placeholder. Any other code
                            // leaves both the label and cid as they were.
                            if(json.getInt("constellation")==0){
                            	sz_xz.setText("请选择");
                            	cid=0;
                            }else if(json.getInt("constellation")==1){
                            	sz_xz.setText("白羊座");
                            	cid=1;
                            }else if(json.getInt("constellation")==2){
                            	sz_xz.setText("金牛座");
                            	cid=2;
                            }else if(json.getInt("constellation")==3){
                            	sz_xz.setText("双子座");
                            	cid=3;
                            }else if(json.getInt("constellation")==4){
                            	sz_xz.setText("巨蟹座");
                            	cid=4;
                            }else if(json.getInt("constellation")==5){
                            	sz_xz.setText("狮子座");
                            	cid=5;
                            }else if(json.getInt("constellation")==6){
                            	sz_xz.setText("处女座");
                            	cid=6;
                            }else if(json.getInt("constellation")==7){
                            	sz_xz.setText("天秤座");
                            	cid=7;
                            }else if(json.getInt("constellation")==8){
                            	sz_xz.setText("天蝎座");
                            	cid=8;
                            }else if(json.getInt("constellation")==9){
                            	sz_xz.setText("射手座");
                            	cid=9;
                            }else if(json.getInt("constellation")==10){
                            	sz_xz.setText("摩羯座");
                            	cid=10;
                            }else if(json.getInt("constellation")==11){
                            	sz_xz.setText("水瓶座");
                            	cid=11;
                            }else if(json.getInt("constellation")==12){
                            	sz_xz.setText("双鱼座");
                            	cid=12;
                            }
                            // Labels earning codes 0 to 7; the assignment after these branches
                            // sets nid.
                            if(json.getInt("earning")==0){
                            	nid=0;
                            	sz_nsr.setText("请选择");
                            }
                            if(json.getInt("earning")==1){
                            	sz_nsr.setText("1万一下");
                            }else if(json.getInt("earning")==2){
                            	nid=1;
                            	sz_nsr.setText("1-3万");
                            }else if(json.getInt("earning")==3){
                            	nid=2;
                            	sz_nsr.setText("3.1-5万");
                            }else if(json.getInt("earning")==4){
                            	nid=3;
                            	sz_nsr.setText("6.1-7万");
                            }else if(json.getInt("earning")==5){
                            	nid=4;
                            	sz_nsr.setText("7.1-9万");
                            }else if(json.getInt("earning")==6){
                            	nid=5;
                            	sz_nsr.setText("10.1-13万");
                            }else if(json.getInt("earning")==7){
                            	nid=6;
                            	sz_nsr.setText("13万以上");
                            }
                            // After this line nid equals the server's earning code, whatever the
                            // branches set; for example, code 3 gives nid 3. save sends this code
                            // back unless a picker result replaces it.
                            nid=json.getInt("earning");
                            
                            // Profession codes 0 to 5 and education codes 0 to 4 map to labels,
                            // with pid and eid set to the same code. Other codes leave the label
                            // and the field as they were.
                            if(json.getInt("profession")==0){
                            	sz_zy.setText("请选择");
                            	pid=0;
                            }else if(json.getInt("profession")==1){
                            	sz_zy.setText("营销");
                            	pid=1;
                            }else if(json.getInt("profession")==2){
                            	sz_zy.setText("软件工程师");
                            	pid=2;
                            }else if(json.getInt("profession")==3){
                            	pid=3;
                            	sz_zy.setText("行政");
                            }else if(json.getInt("profession")==4){
                            	pid=4;
                            	sz_zy.setText("前台");
                            }else if(json.getInt("profession")==5){
                            	pid=5;
                            	sz_zy.setText("财务");
                            }
                            if(json.getInt("educational")==0){
                            	sz_xl.setText("请选择");
                            	eid=0;
                            }else if(json.getInt("educational")==1){
                            	sz_xl.setText("高中");
                            	eid=1;
                            }else if(json.getInt("educational")==2){
                            	sz_xl.setText("大学");
                            	eid=2;
                            }else if(json.getInt("educational")==3){
                            	sz_xl.setText("本科");
                            	eid=3;
                            }else if(json.getInt("educational")==4){
                            	sz_xl.setText("硕士");
                            	eid=4;
                            }
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Volley errors are only logged, and the form keeps whatever it already
						// held.
						Log.e("TAG", error.getMessage(), error);

					}
				});

		// The request runs asynchronously, and Volley delivers the listener on the main thread,
		// which is why it can set views directly.
		queue.add(jsonObjectRequest);

	}

	/**
	 * Assigns every view field used by the listeners, by save and by the profile response; an id
	 * missing from the layout leaves its field null.
	 */
	public void huoqu() {

		male = (RadioButton) findViewById(R.id.male);
		female = (RadioButton) findViewById(R.id.female);
		sex_rg = (RadioGroup) findViewById(R.id.sex);
		sz_nsr = (TextView) findViewById(R.id.sz_nsr);
		sz_xz = (TextView) findViewById(R.id.sz_xz);
		sz_zy = (TextView) findViewById(R.id.sz_zy);
		sz_xl = (TextView) findViewById(R.id.sz_xl);
		ed_nickname = (EditText) findViewById(R.id.ed_nickname);
		sz_phone = (EditText) findViewById(R.id.sz_phone);
		sz_birthday = (TextView) findViewById(R.id.sz_birthday);
		sz_wei = (EditText) findViewById(R.id.sz_wei);
		sz_wangwang = (EditText) findViewById(R.id.sz_wangwang);
		sz_qq = (EditText) findViewById(R.id.sz_qq);
		sr_ll = (LinearLayout) findViewById(R.id.sr_ll);
		wsxz_ll = (LinearLayout) findViewById(R.id.wsxz_ll);
		zy_ll = (LinearLayout) findViewById(R.id.zy_ll);
		xl_ll = (LinearLayout) findViewById(R.id.xl_ll);
		birthday_ll = (LinearLayout) findViewById(R.id.birthday_ll);
	}

}
