/*
 * Collects a merchant's store verification: two typed numbers plus up to eight images, which are
 * picked from the gallery, cropped, saved as JPEG files and uploaded in one multipart POST. A tap
 * in onClick starts a gallery pick with a request code for that slot. onActivityResult hands the
 * picked Uri to cropPhoto or Photo, which start a crop with a second request code. The cropped
 * bitmap then comes back to onActivityResult, where setPicToView writes it to the slot's fixed
 * file, the image is shown, and the slot's chosen flag is set from picSaved. next() validates the
 * input, builds a signature, posts everything and, on code "001", opens TijiaoActivity.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the eight image slots and the submit button, and fills in
 * the BaseActivity hooks for layout and setup.
 */
public class DianpurenzhengActivity  extends BaseActivity implements View.OnClickListener   {

    /**
     * yingye_iv and swdjz_iv show the two required license images; image1 to image6 show the
     * optional extra photos.
     */
    ImageView image1,image2,image3,image4,image5,image6,swdjz_iv,yingye_iv;
    EditText dengjihao,zhucehao;
    /**
     * Base URL used twice in next(): once inside the string that is hashed for the signature, and
     * once as the prefix of the POST target.
     */
    String ip = "http://203.0.113.10:8092/index.php/App/Test";
    /**
     * Cropped bitmaps returned by the crop activity, one per slot, kept after being written to the
     * matching temp file.
     */
    private Bitmap dp1image ,dp2image,dp3image,dp4image,dp5image,dp6image,dp7image,dp8image;
    private static String path="/sdcard/myHead/";
    /**
     * Result of the latest setPicToView call; it is read right after each call, so nothing may run
     * between the save and the read.
     */
    private boolean picSaved;
    LinearLayout swdjz_ll,yingye_ll;
    TextView tijiao;
    String merchantId = "";
    /**
     * Trimmed of nothing: whatever the user typed is validated only against the empty string, so a
     * value of spaces passes.
     */
    String zhuce,dengji;
    /**
     * Per-slot flags, 1 only when the slot's image was written to its file in this session; next()
     * requires the two license flags and attaches optional files only when their flag is 1.
     */
    int yingyeChosen=0,swdjzChosen=0,image1Chosen=0,image2Chosen=0,image3Chosen=0,image4Chosen=0,
            image5Chosen=0,image6Chosen=0;


    /**
     * Fixed output files in the external storage root, one per slot; choosing a slot again
     * overwrites its file.
     */
    private File temp = new File(Environment.getExternalStorageDirectory()+ "/dp1image.jpg");
    private File temp1 = new File(Environment.getExternalStorageDirectory()+ "/dp2image.jpg");
    private File temp2 = new File(Environment.getExternalStorageDirectory()+ "/image1.jpg");
    private File temp3 = new File(Environment.getExternalStorageDirectory()+ "/image2.jpg");
    private File temp4 = new File(Environment.getExternalStorageDirectory()+ "/image3.jpg");
    private File temp5 = new File(Environment.getExternalStorageDirectory()+ "/image4.jpg");
    private File temp6 = new File(Environment.getExternalStorageDirectory()+ "/image5.jpg");
    private File temp7 = new File(Environment.getExternalStorageDirectory()+ "/image6.jpg");


    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {

        // Below SDK 19, the root view gets a negative top padding equal to the status bar height,
        // which pulls the content up by that amount.
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(DianpurenzhengActivity.this),0,0);
        }
        title_color();
        // The merchant id is read through SPUtils with the argument "0" and is later sent both in
        // the signed string and as a body field.
        merchantId = SPUtils.getString(DianpurenzhengActivity.this, "0");
         	swdjz_ll = (LinearLayout) findViewById(R.id.swdjz_ll);
         	yingye_ll = (LinearLayout) findViewById(R.id.yingye_ll);
        	swdjz_iv = (ImageView) findViewById(R.id.swdjz_iv);
        	yingye_iv = (ImageView) findViewById(R.id.yingye_iv);
        	image1 = (ImageView) findViewById(R.id.image1);
        	image2 = (ImageView) findViewById(R.id.image2);
        	image3 = (ImageView) findViewById(R.id.image3);
        	image4 = (ImageView) findViewById(R.id.image4);
        	image5 = (ImageView) findViewById(R.id.image5);
        	image6 = (ImageView) findViewById(R.id.image6);
        	dengjihao = (EditText) findViewById(R.id.dengjihao);
        	zhucehao = (EditText) findViewById(R.id.zhucehao);
        	tijiao = (TextView) findViewById(R.id.tijiao);
        	// Both number fields share onKeyListener, so pressing Enter in either one hides the
        	// soft keyboard.
        	zhucehao.setOnKeyListener(onKeyListener);
        	dengjihao.setOnKeyListener(onKeyListener);
        image1.setOnClickListener(DianpurenzhengActivity.this);
        image2.setOnClickListener(DianpurenzhengActivity.this);
        image3.setOnClickListener(DianpurenzhengActivity.this);
        image4.setOnClickListener(DianpurenzhengActivity.this);
        image5.setOnClickListener(DianpurenzhengActivity.this);
        image6.setOnClickListener(DianpurenzhengActivity.this);
        yingye_ll.setOnClickListener(DianpurenzhengActivity.this);
        swdjz_ll.setOnClickListener(DianpurenzhengActivity.this);
        tijiao.setOnClickListener(DianpurenzhengActivity.this);
       	
    }





    /**
     * Starts the crop step for the two required license slots: u "1" returns on request 3
     * (business license) and "2" on request 4 (tax certificate); any other u launches nothing.
     * With return-data true, the crop activity puts the result bitmap in the "data" extra, which
     * is where onActivityResult reads it. Output is 300x240 at a 4:3 aspect.
     */
    public void cropPhoto(Uri uri,String u) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 240);

        intent.putExtra("return-data", true);
        Logger.d("2222222222"+u);

        if ("1".equals(u)){
            startActivityForResult(intent, 3);
        }else if ("2".equals(u)){
            startActivityForResult(intent, 4);
        }
    }
    /**
     * Starts the crop step for the six optional photos: u "5" to "9" map to requests 15 to 19, and
     * "10" maps to 11; an unknown u does nothing. None of these crop codes matches a pick code (1,
     * 2, 5 to 10), so onActivityResult can tell the two stages apart. Output is 300x255.
     */
    public void Photo(Uri uri,String u) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 255);
        intent.putExtra("return-data", true);

        if ("5".equals(u)){
            startActivityForResult(intent, 15);
        }else if ("6".equals(u)){
            startActivityForResult(intent, 16);
        }else if ("7".equals(u)){
            startActivityForResult(intent, 17);
        }else if ("8".equals(u)){
            startActivityForResult(intent, 18);
        }else if("9".equals(u)){
            startActivityForResult(intent, 19);
        }else if("10".equals(u)) {
            startActivityForResult(intent, 11);
        }
    }

    //将裁剪后的图片保存为JPEG文件
    private void setPicToView(Bitmap mBitmap,File temp) {
        // Reset first, so a run where storage is not mounted or the stream cannot open reports
        // false.
        picSaved = false;
        // When storage is not mounted nothing is written. For example, if the business license
        // crop lands here, yingyeChosen becomes 0 and next() refuses to submit.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            FileOutputStream b = null;
            File file = new File(path);
            file.mkdirs();// 创建文件夹

            try {
                b = new FileOutputStream(temp);
                // compress returns true only when the JPEG was fully written; quality 100 means
                // the least compression.
                picSaved = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The stream is flushed and closed even when compress threw. A close failure is
                // only logged, and picSaved keeps the value compress returned.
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
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 1, 2 and 5 to 10 are the gallery pick stage: on RESULT_OK the picked content
        // Uri is passed on to be cropped, and a cancelled pick ends the flow for that slot.
        if (requestCode == 1) {
            if (resultCode == this.RESULT_OK)
                cropPhoto(data.getData(), "1");
        }else if (requestCode == 2){
            if (resultCode == this.RESULT_OK)
                cropPhoto(data.getData(), "2");
        }else if (requestCode == 5){
            if (resultCode == this.RESULT_OK)
                Photo(data.getData(), "5");
        }else if (requestCode == 6){
            if (resultCode == this.RESULT_OK)
                Photo(data.getData(), "6");
        }else if (requestCode == 7){
            if (resultCode == this.RESULT_OK)
                Photo(data.getData(), "7");
        }else if (requestCode == 8){
            if (resultCode == this.RESULT_OK)
                Photo(data.getData(), "8");
        }else if (requestCode == 9){
            if (resultCode == this.RESULT_OK)
                Photo(data.getData(), "9");
        }else if (requestCode == 10){
            if (resultCode == this.RESULT_OK)
                Photo(data.getData(), "10");
        }else if (requestCode == 3) {
            // Requests 3, 4, 11 and 15 to 19 are the crop stage; each branch differs only in its
            // bitmap field, target file, flag and ImageView.
            if (data != null) {
                Bundle extras = data.getExtras();
                // "u" is read from the Intent that started this activity, not from the crop
                // result, and is used only for logging.
                Intent intent = this.getIntent();
                String u = intent.getStringExtra("u");
                Logger.d("wodfd" + u);
                // The bitmap comes from the "data" extra because the crop was asked for
                // return-data.
                dp1image = extras.getParcelable("data");
                if (dp1image != null) {
                    setPicToView(dp1image, temp);// 保存在SD卡中
                    // The flag must be set directly after setPicToView, because picSaved holds
                    // only the most recent save.
                    yingyeChosen = picSaved ? 1 : 0;
                    // The image is shown even when saving failed, so the preview alone does not
                    // prove the upload file exists.
                    yingye_iv.setImageBitmap(dp1image);// 用ImageView显示出来
                }

            }
        }else if(requestCode == 15){
            // Optional photo 1: saved to image1.jpg and uploaded as imageFile when image1Chosen is
            // 1.
            if (data != null) {
                Bundle extras = data.getExtras();
                Intent intent = DianpurenzhengActivity.this.getIntent();
                String u = intent.getStringExtra("u");
                Logger.d("wodfd" + u);
                dp3image = extras.getParcelable("data");
                if (dp3image != null) {
                    setPicToView(dp3image, temp2);// 保存在SD卡中
                    image1Chosen = picSaved ? 1 : 0;
                    image1.setImageBitmap(dp3image);// 用ImageView显示出来
                }

            }
        }else if (requestCode == 16) {
            // Optional photo 2: saved to image2.jpg and uploaded as imageFile1.
            if (data != null) {
                Bundle extras = data.getExtras();
                Intent intent = DianpurenzhengActivity.this.getIntent();
                String u = intent.getStringExtra("u");
                Logger.d("wodfd" + u);
                dp4image = extras.getParcelable("data");
                if (dp4image != null) {
                    setPicToView(dp4image, temp3);// 保存在SD卡中
                    image2Chosen = picSaved ? 1 : 0;
                    image2.setImageBitmap(dp4image);// 用ImageView显示出来
                }

            }
        }else if(requestCode == 17){
            // Optional photo 3: saved to image3.jpg and uploaded as imageFile2.
            if (data != null) {
                Bundle extras = data.getExtras();
                Intent intent = DianpurenzhengActivity.this.getIntent();
                String u = intent.getStringExtra("u");
                Logger.d("wodfd" + u);
                dp5image = extras.getParcelable("data");
                if (dp5image != null) {
                    setPicToView(dp5image, temp4);// 保存在SD卡中
                    image3Chosen = picSaved ? 1 : 0;
                    image3.setImageBitmap(dp5image);// 用ImageView显示出来
                }

            }
        }else if(requestCode == 18){
            // Optional photo 4: saved to image4.jpg and uploaded as imageFile3.
            if (data != null) {
                Bundle extras = data.getExtras();
                Intent intent = DianpurenzhengActivity.this.getIntent();
                String u = intent.getStringExtra("u");
                Logger.d("wodfd" + u);
                dp6image = extras.getParcelable("data");
                if (dp6image != null) {
                    setPicToView(dp6image, temp5);// 保存在SD卡中
                    image4Chosen = picSaved ? 1 : 0;
                    image4.setImageBitmap(dp6image);// 用ImageView显示出来
                }

            }
        }else if(requestCode == 19){
            // Optional photo 5: saved to image5.jpg and uploaded as imageFile4.
            if (data != null) {
                Bundle extras = data.getExtras();
                Intent intent = DianpurenzhengActivity.this.getIntent();
                String u = intent.getStringExtra("u");
                Logger.d("wodfd" + u);
                dp7image = extras.getParcelable("data");
                if (dp7image != null) {
                    setPicToView(dp7image, temp6);// 保存在SD卡中
                    image5Chosen = picSaved ? 1 : 0;
                    image5.setImageBitmap(dp7image);// 用ImageView显示出来
                }

            }
        }else if(requestCode == 11){
            // Optional photo 6 returns on request 11 (from pick request 10): saved to image6.jpg
            // and uploaded as imageFile5.
            if (data != null) {
                Bundle extras = data.getExtras();
                Intent intent = DianpurenzhengActivity.this.getIntent();
                String u = intent.getStringExtra("u");
                Logger.d("wodfd" + u);
                dp8image = extras.getParcelable("data");
                if (dp8image != null) {
                    setPicToView(dp8image, temp7);// 保存在SD卡中
                    image6Chosen = picSaved ? 1 : 0;
                    image6.setImageBitmap(dp8image);// 用ImageView显示出来
                }
            }
        }else if (requestCode == 4) {
            // Tax certificate crop: saved to dp2image.jpg, and swdjzChosen gates submission.
            if (data != null) {
                Bundle extras = data.getExtras();
                Intent intent = DianpurenzhengActivity.this.getIntent();
                String u = intent.getStringExtra("u");
                Logger.d("wodfd" + u);
                dp2image = extras.getParcelable("data");
                if (dp2image != null) {
                    setPicToView(dp2image, temp1);// 保存在SD卡中
                    swdjzChosen = picSaved ? 1 : 0;
                    swdjz_iv.setImageBitmap(dp2image);// 用ImageView显示出来
                }
            }
        }

    }
    @Override
    public int getLayoutId(){
        return R.layout.activity_dianpurenzheng;
    }


    /**
     * Validates in a fixed order and shows only the first problem: empty registration number, then
     * empty certificate number, then either required license image missing. Only when all pass is
     * the multipart POST sent.
     */
    public void next(){
        zhuce = zhucehao.getText().toString();
        dengji = dengjihao.getText().toString();
        if("".equals(zhuce)) {
            Toast.makeText(DianpurenzhengActivity.this, "请输入注册号", Toast.LENGTH_SHORT).show();
        }else if ("".equals(dengji)){
            Toast.makeText(DianpurenzhengActivity.this, "请输入登记证号", Toast.LENGTH_SHORT).show();
        }else if (yingyeChosen !=1 || swdjzChosen != 1 ) {
            Toast.makeText(DianpurenzhengActivity.this, "请选择认证图片", Toast.LENGTH_LONG).show();
        }else {
            Logger.d("身份正"+temp+"我"+temp1+"我"+temp2);
            // Query-style string that is only hashed for the signature and never requested; it
            // ends in an empty "sign=" and is passed through MySubString.str before Md5Utils.MD5.
            String path = ip+"/submitMerchantAuthenticationInfor?channelCode=0001&merchantId="+merchantId+"&businessLicenseNo="+zhuce
                    +"&taxRegistrationCertificateNo="+dengji
                    +"&sign=";
            String sign = Md5Utils.MD5(MySubString.str(path));
            HttpUtils http = new HttpUtils();
            // The real POST target has no query; every field travels in the multipart body.
            String url = ip+"/submitMerchantAuthenticationInfor";
            RequestParams params = new RequestParams();
            params.addBodyParameter("channelCode","0001");
            params.addBodyParameter("merchantId",merchantId);
            params.addBodyParameter("businessLicenseNo",zhuce);
            // The two license files are attached unconditionally, because validation has already
            // ensured both were saved in this session.
            params.addBodyParameter("businessLicenseImagesFile",temp);
            params.addBodyParameter("taxRegistrationCertificateNo",dengji);
            params.addBodyParameter("taxRegistrationCertificateImagesFile",temp1);
            // Each optional photo is attached under its own field name only when its save
            // succeeded; otherwise the field is left out, and any stale file from an earlier run
            // is not sent.
            if (image1Chosen == 1 ){
            params.addBodyParameter("imageFile",temp2);
            }
            if (image2Chosen == 1 ) {
                params.addBodyParameter("imageFile1", temp3);
            }
            if (image3Chosen == 1 ) {
                params.addBodyParameter("imageFile2", temp4);
            }
            if (image4Chosen == 1 ) {
                params.addBodyParameter("imageFile3", temp5);
            }
            if (image5Chosen == 1 ) {
                params.addBodyParameter("imageFile4", temp6);
            }
            if (image6Chosen == 1 ) {
                params.addBodyParameter("imageFile5", temp7);
            }
            // The signature goes in as a body field next to the data it was computed from.
            params.addBodyParameter("sign",sign);
            Logger.d("地址" + url+params+path);
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String>  responseInfo) {
                    try {

                        JSONObject jo = new JSONObject(responseInfo.result);
                        // getString throws JSONException when a key is missing. Because "msg" is
                        // also read on the next line, a response without "msg" reaches the catch
                        // and shows the failure toast even when code is "001".
                        String code = jo.getString("code");
                        Logger.d(jo.getString("code")+jo.getString("msg"));
                        // Only code "001" counts as success: it opens TijiaoActivity with w "3"
                        // and the merchant id, then finishes this screen so Back does not return
                        // here.
                        if("001".equals(code)){
                            Intent i = new Intent(DianpurenzhengActivity.this,TijiaoActivity.class);
                            i.putExtra("w","3");
                            i.putExtra("merchantId",merchantId);
                            startActivity(i);
                            DianpurenzhengActivity.this.finish();
                        }else{
                            Toast.makeText(DianpurenzhengActivity.this,"认证失败",Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(DianpurenzhengActivity.this,"认证失败",Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Network-level failures show a short toast that includes the exception text;
                    // the form stays as it was, so the user can try again.
                    Toast.makeText(getApplicationContext(),"访问失败"+e.fillInStackTrace(),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Closes the screen without submitting and without setting a result.
     */
    public void back(View view){
        finish();
    }
    @Override
    public void onClick(View v) {
        // Dispatches by view id. Every image slot starts an ACTION_PICK on the external image
        // store, and onActivityResult identifies the slot by request code alone, not by the "u"
        // extra on the pick intent.
        switch (v.getId()) {

            case R.id.tijiao:
                next();
                break;
            case R.id.yingye_ll:
                // Business license slot: pick request 1 leads to crop request 3.
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                intent1.putExtra("u","1");
                startActivityForResult(intent1, 1);
                break;
            case R.id.swdjz_ll:
                // Tax certificate slot: pick request 2 leads to crop request 4.
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                intent2.putExtra("u","2");
                startActivityForResult(intent2, 2);
                break;
            case R.id.image1:
                // Optional slots image1 to image6 use pick requests 5 to 10 in order, which lead
                // to crop requests 15 to 19 and then 11.
                Intent intent3 = new Intent(Intent.ACTION_PICK, null);
                intent3.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                intent3.putExtra("u","3");
                Logger.d("1111111111");
                startActivityForResult(intent3, 5);
                break;
            case R.id.image2:
                Intent intent4 = new Intent(Intent.ACTION_PICK, null);
                intent4.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                intent4.putExtra("u","4");
                Logger.d("2222222");
                startActivityForResult(intent4, 6);
                break;
            case R.id.image3:
                Intent intent5 = new Intent(Intent.ACTION_PICK, null);
                intent5.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                intent5.putExtra("u","5");
                Logger.d("33333");
                startActivityForResult(intent5, 7);
                break;
            case R.id.image4:
                Intent intent6 = new Intent(Intent.ACTION_PICK, null);
                intent6.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                intent6.putExtra("u","6");
                startActivityForResult(intent6, 8);
                break;
            case R.id.image5:
                Intent intent7 = new Intent(Intent.ACTION_PICK, null);
                intent7.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                intent7.putExtra("u","7");
                startActivityForResult(intent7, 9);
                break;
            case R.id.image6:
                Intent intent8 = new Intent(Intent.ACTION_PICK, null);
                intent8.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                intent8.putExtra("u","7");
                startActivityForResult(intent8, 10);
                break;
        }
    }

    // 按回车键时收起软键盘
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            // 66 is KeyEvent.KEYCODE_ENTER. Returning true consumes both the down and the up
            // event, so Enter never reaches the field, while every other key falls through with
            // false.
            if (66 == keyCode){
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the input method is active for some view; the
                // Enter key is consumed either way.
                if (manager.isActive())
                    manager.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                return true;
            }
            return flag;
        }
    };

}
