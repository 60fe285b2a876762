/*
 * Runs an identity-verification form: the user types an ID number and supplies three images
 * (front, back and hand-held), then submits them in one signed multipart POST. Each image comes
 * from a gallery pick, goes through a system crop activity that returns a small bitmap, and is
 * written as a JPEG into the app's files directory. Request codes link the steps: 1→3 fills the
 * front slot, 2→4 the back slot, and 5→6 the hand-held slot. The three *PhotoTaken flags and the
 * three temp files are the shared state between onActivityResult and onClick. initData must create
 * the files before any crop result arrives, because setPicToView writes into them.
 */
package com.prinora.jieke.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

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

public class ShenFenActivity extends BaseActivity implements View.OnClickListener {
    String ip = "http://203.0.113.1:8092/index.php/App/Test";
    /**
     * Set to 1 when a crop returns a bitmap for that slot, never reset to 0; onClick submits only
     * when all three flags are 1.
     */
    int frontPhotoTaken = 0;
    int backPhotoTaken = 0;
    int handPhotoTaken = 0;
    String userid;
    LinearLayout ll_back;
    TextView tv_xiayibu;
    TextView common_tv_title;
    TextView et_yinhanghao;
    @Bind(R.id.ll_login_hide)
    LinearLayout ll_login_hide;
    private Bitmap sjimage;
    private Bitmap fimage;
    private Bitmap shouimage;
    /**
     * Created in initData under getFilesDir(): temp for the front image, temp1 for the back, temp2
     * for the hand-held. Each crop result overwrites its file, and the File objects themselves are
     * uploaded.
     */
    private File temp;
    private File temp1;
    private File temp2;
    private static String path = "/sdcard/myHead/";
    private ImageView zhengmian_iv;
    private ImageView fanmian_iv;
    private ImageView shou_iv;
    Button sj_save;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Validation runs in order: ID format first, then image completeness, so a malformed
            // ID shows its own message even when images are missing.
            case R.id.sj_save:
                Logger.d("身份正"+temp+"我"+temp1+"我"+temp2);
                String shenfen = et_yinhanghao.getText().toString();
                if(!personIdValidation(shenfen)){
                    Toast.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
                }
                else if (frontPhotoTaken == 1&backPhotoTaken==1&&handPhotoTaken==1) {
                    Logger.d("身份正"+shenfen+temp+"我"+temp1+"我"+temp2);
                    // The sign is derived from a GET-style URL that ends in "&sign=", run through
                    // MySubString.str and then MD5-hashed. The POST below sends the same field
                    // values in its body, so this string and the parameters must change together.
                    String strs = ip + "/setBindUuid?channelCode=0001&userId=" + userid + "&uuid="+shenfen+"&sign=";
                    String sign1 = MySubString.str(strs);
                    String sign = Md5Utils.MD5(sign1);
                    // 使用XUtils加载数据
                    HttpUtils http;

                    http = new HttpUtils();

                    String urlPath = "http://203.0.113.1:8092/index.php/App/Test/setBindUuid";
                    // 上传参数和附件
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("channelCode", "0001");
                    params.addBodyParameter("userId", userid);
                    params.addBodyParameter("uuid", shenfen);
                    // The three files are uploaded as attachments under the keys imageFile,
                    // imageFile1 and imageFile2, in front, back, hand-held order.
                    params.addBodyParameter("imageFile", temp);
                    params.addBodyParameter("imageFile1", temp1);
                    params.addBodyParameter("imageFile2", temp2);
                    params.addBodyParameter("sign", sign);
                    http.send(HttpRequest.HttpMethod.POST, urlPath, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            JSONObject jo;

                            try {
                                jo = new JSONObject(responseInfo.result);
                                // Only the code "001" counts as success. A response with no "code"
                                // key, or one that is not valid JSON, throws JSONException and
                                // shows the same failure toast as any other code.
                                String code = jo.getString("code");

                                Logger.d(jo.getString("code") + jo.getString("msg"));
                                if ("001".equals(code)) {
                                    // On success the activity finishes after starting
                                    // AnQuanActivity, so Back does not return to this form.
                                    UIUtils.startActivity(ShenFenActivity.this, AnQuanActivity.class);
                                    finish();
                                } else {
                                    Toast.makeText(ShenFenActivity.this, "申请失败", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ShenFenActivity.this, "申请失败", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Network or HTTP-level failures land here and only show a short
                            // toast; the form stays filled so the user can retry.
                            Toast.makeText(getApplicationContext(), "访问失败" + error.fillInStackTrace(), Toast.LENGTH_SHORT).show();

                        }
                    });
                }else {
                    Toast.makeText(this, "信息不完整", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.et_yinhanghao:
                // Explicitly gives the ID field focus so it can receive typed input.
                et_yinhanghao.setFocusable(true);
                et_yinhanghao.requestFocus();
                Logger.d("222222");
                break;
            case R.id.zhengmian_iv:
                // Opens the gallery picker with request code 1; its result is forwarded to
                // cropPhoto with "1", which relaunches the crop with code 3.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                intent.putExtra("u", "1");
                startActivityForResult(intent, 1);
                break;
            case R.id.fanmian_iv:
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                intent1.putExtra("u", "2");
                startActivityForResult(intent1, 2);
                break;
            case R.id.shou_iv:
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                intent2.putExtra("u", "2");
                // Request code 5 routes the picked image to Photo() rather than cropPhoto(), so
                // the hand-held image gets its own crop size and result code 6.
                startActivityForResult(intent2, 5);
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * @param val 身份证号
     * @return 是否合法
     */
    public boolean personIdValidation(String val) {
        String regx = "[0-9]{17}X";
        String reg1 = "[0-9]{15}";
        String regex = "[0-9]{18}";
        return val.matches(regx) || val.matches(reg1) || val.matches(regex);
    }
    @Override
    protected void initTitle() {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1, 2 and 5 are gallery picks and are acted on only when resultCode is RESULT_OK.
        // Codes 3, 4 and 6 are crop results, checked only for non-null extras.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                cropPhoto(uri,"1");
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                cropPhoto(uri,"2");
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                Photo(uri);
            }
        } else if (requestCode == 3) {
            if (data != null && data.getExtras() != null) {
                Bundle extras = data.getExtras();
                Intent intent =getIntent();
                String u = intent.getStringExtra("u");
                Logger.d("wodfd"+u);
                // The crop activity returns the image inline under "data" because cropPhoto and
                // Photo set return-data to true. The bitmap is saved to its file before it is
                // shown.
                sjimage = extras.getParcelable("data");
                if (sjimage != null) {
                    frontPhotoTaken = 1;
                    setPicToView(sjimage,temp);
                    zhengmian_iv.setImageBitmap(sjimage);
                }
            }
        } else if (requestCode == 6) {
            if (data != null && data.getExtras() != null) {
                Bundle extras = data.getExtras();
                Intent intent =getIntent();
                String u = intent.getStringExtra("u");
                Logger.d("wodfd"+u);
                shouimage = extras.getParcelable("data");
                if (shouimage != null) {
                    handPhotoTaken=1;
                    setPicToView(shouimage,temp2);
                    shou_iv.setImageBitmap(shouimage);
                }
            }
        } else if (requestCode == 4) {
            if (data != null && data.getExtras() != null) {
                Bundle extras = data.getExtras();
                Intent intent =getIntent();
                String u = intent.getStringExtra("u");
                Logger.d("wodfd"+u);
                fimage = extras.getParcelable("data");
                if (fimage != null) {
                    backPhotoTaken=1;
                    setPicToView(fimage,temp1);
                    fanmian_iv.setImageBitmap(fimage);
                }
            }
        }
    }

    /**
     * Requests a 4:3 crop scaled to 300×180. u selects the result code ("1"→3 front, "2"→4 back);
     * any other value launches nothing.
     */
    public void cropPhoto(Uri uri,String u) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);
        Logger.d("2222222222"+u);
        if("1".equals(u)){
            startActivityForResult(intent, 3);
        }else if ("2".equals(u)){
            startActivityForResult(intent, 4);
        }

    }

    /**
     * Same crop setup as cropPhoto, but 300×255 and always result code 6, the hand-held slot.
     */
    public void Photo(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 255);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 6);
    }
    /**
     * The temp parameter shadows the field; the caller chooses which of the three files to
     * overwrite. The sdcard folder is created only when external storage is mounted, but the JPEG,
     * at quality 100, always goes to the given file. A FileNotFoundException is only logged, and
     * the stream is flushed and closed in finally whenever it was opened.
     */
    private void setPicToView(Bitmap mBitmap,File temp) {
        String sdStatus = Environment.getExternalStorageState();
        FileOutputStream b = null;
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(path);
            file.mkdirs();// 创建文件夹
        }

        try {
            b = new FileOutputStream(temp);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_shenfen;
    }
    /**
     * On Enter it hides the soft keyboard and returns true, which consumes the event. Any other
     * key returns false, so normal typing still reaches the field.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    //点击完成按钮事件
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    flag = true;
                    break;
            }
            return flag;
        }
    };

    @Override
    protected void initData() {
        // These files must exist before any crop result arrives, because onActivityResult passes
        // them straight to setPicToView.
        temp = new File(getFilesDir(), "sjimage.jpg");
        temp1 = new File(getFilesDir(), "fjimage.jpg");
        temp2 = new File(getFilesDir(), "shouimage.jpg");
        ButterKnife.bind(this);
        // Below API 19, the root is shifted up by the status bar height using negative top
        // padding.
        if (VersionUtils.getPhoneSDK() < 19) {
            View view1 = findViewById(R.id.ll_login_hide);
            view1.setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        // userid is read once here and reused for both the sign string and the POST body.
        userid=SPUtils.getString(this, "userid");
        title_color();
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        tv_xiayibu=(TextView)findViewById(R.id.tv_xiayibu);
        common_tv_title=(TextView)findViewById(R.id.common_tv_title);
        et_yinhanghao=(TextView)findViewById(R.id.et_yinhanghao);
        ll_login_hide=(LinearLayout)findViewById(R.id.ll_login_hide);
        zhengmian_iv=(ImageView) findViewById(R.id.zhengmian_iv);
        fanmian_iv=(ImageView) findViewById(R.id.fanmian_iv);
        shou_iv =(ImageView) findViewById(R.id.shou_iv);
        ll_back.setOnClickListener(this);
        shou_iv.setOnClickListener(this);
        fanmian_iv.setOnClickListener(this);
        zhengmian_iv.setOnClickListener(this);
        sj_save=(Button)findViewById(R.id.sj_save);
        sj_save.setOnClickListener(this);
        ll_login_hide.setOnClickListener(this);
        common_tv_title.setText("身份认证");
        tv_xiayibu.setVisibility(View.GONE);

        et_yinhanghao.setOnKeyListener(onKeyListener);
    }
}
