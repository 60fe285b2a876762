/*
 * Collects a merchant application (business name, contact, mobile, city, street, feature, industry
 * category and an optional logo) and posts it as one multipart request. The category comes back
 * from a picker screen under request code 2. The logo goes from gallery pick (code 1) to system
 * crop (code 3), and the cropped bitmap is written to the temp file that the upload attaches. The
 * city text arrives through an EventBus Addres event, so the activity registers with the bus in
 * onCreate and unregisters in onDestroy. On reply code "001" it stores "ismerchant" as "2", opens
 * the success screen and closes itself.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.common.MyApplication;
import com.prinora.jieke.event.Addres;
import com.prinora.jieke.fragment.HomeFragment;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ShenqingshangjiaActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_hylb;
	private EditText ed_qiyename;
	private EditText et_lianxiren;
	private EditText ed_dianhua;
	private EditText ed_jiedao;
	private String names;
	private ImageView image_asj;
	private Button bnt_sj;
	private LinearLayout server_ll;
	private LinearLayout leibie_ll;
	private String userId;
	private static String path = "/sdcard/myHead/";// sd路径
	private Bitmap sjimage;
	private String qiyename="";
	private String lianxiren="";
	private String dianhua="";
	private String jiedao="";
	private String adress="";
	/**
	 * Industry name as shown on screen; it stays empty until the category picker returns, and
	 * save() counts empty as an incomplete form.
	 */
	private String hylb="";
	/**
	 * Category id from the picker result; it is 0 if that extra is missing.
	 */
	private int hid;
	/**
	 * Latitude and longitude are copied to strings from HomeFragment's statics when this instance
	 * is created, so later location updates are not seen here.
	 */
	private String weidu=""+HomeFragment.weidu;
	private String ip="http://203.0.113.10:8092/index.php/App/Test";
	private String city=MyApplication.nowCity;
	private String jingdu=""+HomeFragment.jingdu;
	private String adressid="1";
	private TextView ed_adress;
	private EventBus eventBus;
	private TextView ed_tese;
	private String tese;
	private String isMerchant;
	String adresss="121";
	private String fw;
	private String fid;
	/**
	 * The single file that the cropped logo is written to and uploaded from; each new crop
	 * overwrites it.
	 */
	private File temp=new File(Environment.getExternalStorageDirectory() + "/sjimage.jpg");

	@Override
	public int getLayoutId() {
		return R.layout.activity_shenqingshangjia;
	}

	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断是否是安卓4.4以上版本，以便适配状态栏
				if (VersionUtils.getPhoneSDK() < Build.VERSION_CODES.KITKAT) {
					findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this), 0, 0);
				}
		// Registration is needed for onEventMainThread to receive address events.
		eventBus = EventBus.getDefault();
		eventBus.register(this);
	}
	
	@Override
	protected void initData() {
		title_color();
		userId = SPUtils.getString(this, "userid");
		leibie_ll = (LinearLayout) findViewById(R.id.leibie_ll);
		ed_qiyename = (EditText) findViewById(R.id.ed_qiyename);
		et_lianxiren = (EditText) findViewById(R.id.et_lianxiren);
		ed_dianhua = (EditText) findViewById(R.id.ed_dianhua);
		ed_adress=(TextView) findViewById(R.id.ed_adress);
		ed_jiedao = (EditText) findViewById(R.id.ed_jiedao);
		tv_hylb = (TextView) findViewById(R.id.tv_hylb);
		ed_tese=(TextView) findViewById(R.id.ed_tese);
		image_asj = (ImageView) findViewById(R.id.image_asj);
		bnt_sj = (Button) findViewById(R.id.bnt_sj);
		ed_adress.setOnClickListener(this);
		leibie_ll.setOnClickListener(this);
		image_asj.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
	}

	/**
	 * Click handler that reads every field at the moment of the press, then validates the form and
	 * submits it.
	 */
	public void save(View v){
		qiyename = ed_qiyename.getText().toString();
		lianxiren = et_lianxiren.getText().toString();
		dianhua = ed_dianhua.getText().toString();
		adress = ed_adress.getText().toString();
		jiedao = ed_jiedao.getText().toString();
		tese=ed_tese.getText().toString();
		
		// The number must be exactly 11 digits with "1" first and 3-9 second: 13812345678 passes,
		// 12812345678 fails on the second digit, and the 10-digit 1381234567 fails on length.
		Pattern p = Pattern.compile("^1[3-9]\\d{9}$");  
	    Matcher m = p.matcher(dianhua);  

		// The empty check runs first, so an empty phone number shows the incomplete message rather
		// than the format message; hylb is set only by the category result, not typed.
		if (qiyename.equals("") || hylb.equals("") || lianxiren.equals("") 
				|| dianhua.equals("") || adress.equals("") || jiedao.equals("")||tese.equals("")) {
			Toast.makeText(this, "信息不完整", Toast.LENGTH_LONG).show();
		} else if(!m.matches()){
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
		}else{
			// Builds a query-style string of the same values in a fixed order ending in "&sign=".
			// It is passed through MySubString.str and MD5 to make the sign, so a field changed
			// here must also change in the body parameters below.
			String path=ip+"/applyMerchant"+"?channelCode=0001&userId="+userId+"&enterpriseName="+qiyename+
					"&categoryId="+hid+"&presideName="+lianxiren+"&mobile="+dianhua+"&longitude="+jingdu+"&latitude="+weidu+
					"&city="+adress+"&address="+jiedao+"&feature="+tese
					+"&sign=";
			String sign = Md5Utils.MD5(MySubString.str(path));
			HttpUtils http = new HttpUtils();
			String url="http://203.0.113.10:8092/index.php/App/Test/applyMerchant";
			RequestParams params = new RequestParams();
			params.addBodyParameter("channelCode","0001");
			params.addBodyParameter("userId",userId);
			params.addBodyParameter("enterpriseName",qiyename);
			params.addBodyParameter("categoryId",""+hid);
			params.addBodyParameter("presideName",lianxiren);
			params.addBodyParameter("mobile",dianhua);
			params.addBodyParameter("longitude",jingdu);
			params.addBodyParameter("latitude",weidu);
			params.addBodyParameter("city",adress);
			params.addBodyParameter("address",jiedao);
			params.addBodyParameter("feature",tese);
			// The logo is attached only when a crop produced a bitmap during this activity's life.
			if (sjimage != null) {
				params.addBodyParameter("logoFile",temp);
			}
			
			params.addBodyParameter("sign",sign);
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("我水电费" + responseInfo.result);

					try {
						// A reply that is not JSON or has no "code" is only printed, and the user
						// sees no message.
						JSONObject object = new JSONObject(responseInfo.result);
						String code = object.getString("code");
						
						// The merchant flag is written to preferences before the success screen
						// opens, so other screens read "2" afterwards.
						if ("001".equals(code)) {
							isMerchant="2";
							SPUtils.put(ShenqingshangjiaActivity.this, "ismerchant", isMerchant);
							SPUtils.getString(ShenqingshangjiaActivity.this, "ismerchant");
							Logger.d(SPUtils.getString(ShenqingshangjiaActivity.this, "ismerchant"));
							UIUtils.startActivity(ShenqingshangjiaActivity.this, ShengqingSuccessActivity.class);
							finish();
						} else {
							Toast.makeText(ShenqingshangjiaActivity.this, "申请失败", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
					Toast.makeText(getApplicationContext(), "访问失败" + error.fillInStackTrace(),
							Toast.LENGTH_SHORT).show();

				}
			});

		}

	}
	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// Dispatches the three clickable areas registered in initData.
		switch (v.getId()) {
		case R.id.leibie_ll:
			Intent intent = new Intent(this, HangyeActivity.class);
			// Request code 2 matches the category branch in onActivityResult.
			startActivityForResult(intent, 2);
			break;
			
		case R.id.ed_adress:
			// The address screen reports back through an Addres event, not through
			// onActivityResult.
			SPUtils.put(this, "adressid", adressid);//修改
			UIUtils.startActivity(this, AddAddressActivity2.class);
			break;
		case R.id.image_asj:
			Intent intent1 = new Intent(Intent.ACTION_PICK, null);
			intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// Request code 1 starts the pick, then crop chain for the logo.
			startActivityForResult(intent1, 1);
			break;
		}
	}
	@Subscribe
public void onEventMainThread(Addres event){
	ed_adress.setText(event.getAddress());
}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 取消返回时没有数据
		if (data == null) {
			return;
		}
		// The "hangye" extra is read for every request code but used only for code 2.
		names = data.getStringExtra("hangye");
		if (requestCode == 2) {
			tv_hylb.setText(names);
			hylb = tv_hylb.getText().toString();
			hid = data.getIntExtra("hid", 0);
		} else if(requestCode == 1){
			// Cropping starts only after a successful pick.
			if(resultCode==RESULT_OK){
			cropPhoto(data.getData());
			}
		}
		
			else if (requestCode == 3) {
				if (data != null) {
					Bundle extras = data.getExtras();
					// The crop returns the bitmap inline under "data" because cropPhoto asks for
					// return-data.
					sjimage = extras.getParcelable("data");   
					if (sjimage != null) {
						// The bitmap is written to the temp file, which is what the upload sends.
						setPicToView(sjimage);
						image_asj.setImageBitmap(sjimage);    //image_asj为imageview,的ID   
						setPicToView(sjimage);
					}
				}
	}
	}
	
	// 调用系统裁剪图片，结果在requestCode 3中返回
	public void cropPhoto(Uri uri) {
		// Asks for a 4:3 crop scaled to 400x300; the bitmap comes back under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 4);   
		intent.putExtra("aspectY", 3);    
		intent.putExtra("outputX", 400);    
		intent.putExtra("outputY", 300);  
		intent.putExtra("return-data", true);   
		startActivityForResult(intent, 3);
	}
	
	private void setPicToView(Bitmap mBitmap) {
		// If external storage is not mounted, nothing is written.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用   
			return;
		}
		FileOutputStream b = null;
		// Creates the folder at the static path before writing.
		File file = new File(path); 
		file.mkdirs();// 创建文件夹  
		try { 
			b = new FileOutputStream(temp);
			// Compresses to JPEG at quality 100.
			mBitmap.compress(Bitmap.CompressFormat.JPEG,100, b);// 把数据写入文件     
		} catch (FileNotFoundException e) {
			e.printStackTrace(); 
		} finally {
			// The stream is flushed and closed in finally whether or not the write succeeded.
			if (b != null) {
				try {
					b.flush();
					b.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Click handler for the back control.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the registration in onCreate, so the bus keeps no reference to
		// the finished activity.
		eventBus.unregister(this);
	}

}
