/*
 * Second step of the product form: the user picks up to five carousel images and one thumbnail,
 * each passed through the system crop activity and then shown in its ImageView. Picks and crops
 * are chained through startActivityForResult. Carousel slots 1–5 return on request codes 1–5 and
 * go to crop with codes 9–13, which write into temp1–temp5. The thumbnail returns on code 6 and
 * goes to a crop that comes back on code 7 with the bitmap inside the result. Each completed slot
 * turns one of the string flags a–f from "0" to "1". The next button needs at least one carousel
 * flag and the thumbnail flag, then hands all six flags to Chanping3Activity and closes this
 * screen.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChanpingtwoActivity extends BaseActivity implements View.OnClickListener {
    TextView next;

   private ImageView fb_image1;
    private ImageView fb_image2;
    private ImageView fb_image3;
    private ImageView fb_image4;
    private ImageView fb_image5;
    private ImageView smail_image;
    public static final String IMAGE_FILE_NAME = "faceImage.jpg";
    public static final String IMAGE_FILE_NAME_TEMP = "faceImage_temp.jpg";
    /**
     * setPicToView creates this directory before writing, but the thumbnail itself is written to
     * temp6, not into this directory.
     */
    private static String path = "/sdcard/myHead/";
    Bitmap bitmaps;
    /**
     * Flags a–e mark carousel slots 1–5 and f marks the thumbnail: "0" means not yet set and "1"
     * means set. The code only ever sets them to "1", so choosing a new image for a slot leaves
     * its flag at "1".
     */
    String a = "0";
    String b = "0";
    String c = "0";
    String d = "0";
    String e = "0";
    String f = "0";
    /**
     * Files in the external storage root. temp6 receives the thumbnail from setPicToView, and
     * temp1–temp5 are the crop outputs for carousel slots 1–5. temp1 is named faceImage_temp.jpg,
     * the same as IMAGE_FILE_NAME_TEMP, not temp1.jpg.
     */
    public static File temp6 = new File(Environment.getExternalStorageDirectory() +  "/fbimage6.jpg");
    public static File temp1 = new File(Environment.getExternalStorageDirectory() , "faceImage_temp.jpg");
    public static File temp2 = new File(Environment.getExternalStorageDirectory() , "temp2.jpg");
    public static File temp3 = new File(Environment.getExternalStorageDirectory() , "temp3.jpg");
    public static File temp4 = new File(Environment.getExternalStorageDirectory() , "temp4.jpg");
    public static File temp5 = new File(Environment.getExternalStorageDirectory() , "temp5.jpg");
    private Bitmap shouimage, fimage, sjimage;
    private File file = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
    private Uri imageUri;
    /**
     * Each crop URI belongs to one carousel slot: the crop activity writes the image there, and
     * cases 9–13 read it back.
     */
    private Uri imageCropUri1 = Uri.fromFile(temp1);
    private Uri imageCropUri2 = Uri.fromFile(temp2);
    private Uri imageCropUri3 = Uri.fromFile(temp3);
    private Uri imageCropUri4 = Uri.fromFile(temp4);
    private Uri imageCropUri5 = Uri.fromFile(temp5);
    private static final String IMAGE_ONE_LOCATION = "temp1.jpg";
    private static final String IMAGE_TWO_LOCATION = "temp2.jpg";
    private static final String IMAGE_THREE_LOCATION = "temp3.jpg";
    private static final String IMAGE_FORE_LOCATION = "temp4.jpg";
    private static final String IMAGE_FIVE_LOCATION = "temp5.jpg";


    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this),0,0);
        }
        title_color();
        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
        smail_image = (ImageView) findViewById(R.id.smail_image);
        fb_image1 = (ImageView) findViewById(R.id.fb_image1);
        fb_image2 = (ImageView) findViewById(R.id.fb_image2);
        fb_image3 = (ImageView) findViewById(R.id.fb_image3);
        fb_image4 = (ImageView) findViewById(R.id.fb_image4);
        fb_image5 = (ImageView) findViewById(R.id.fb_image5);

        smail_image.setOnClickListener(this);
        fb_image1.setOnClickListener(this);
        fb_image2.setOnClickListener(this);
        fb_image3.setOnClickListener(this);
        fb_image4.setOnClickListener(this);
        fb_image5.setOnClickListener(this);
    }

    public void back(View v){
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chanpingtwo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.smail_image:
                // The thumbnail uses ACTION_GET_CONTENT, while the carousel slots use ACTION_PICK
                // on the media store. Both return the chosen image's URI in data.getData().
                Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
                getImage.setType("image/*");
                startActivityForResult(getImage, 6);
                break;
            case R.id.fb_image1:
                Intent getImage2 = new Intent(Intent.ACTION_PICK, null);
                getImage2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(getImage2, 1);
                break;
            case R.id.fb_image2:
                Intent getImage2_1 = new Intent(Intent.ACTION_PICK, null);
                getImage2_1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(getImage2_1, 2);
                break;
            case R.id.fb_image3:
                Intent getImage2_2 = new Intent(Intent.ACTION_PICK, null);
                getImage2_2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(getImage2_2, 3);
                break;
            case R.id.fb_image4:
                Intent getImage2_3 = new Intent(Intent.ACTION_PICK, null);
                getImage2_3.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(getImage2_3, 4);
                break;
            case R.id.fb_image5:
                Intent getImage2_4 = new Intent(Intent.ACTION_PICK, null);
                getImage2_4.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(getImage2_4, 5);
                break;
            case R.id.next:
                Logger.d( "a=" + a + "b=" + b + "c=" + c + "d=" + d + "e=" + e + "f=" + f);
                // Any single carousel flag is enough. When none is set, the carousel message is
                // shown even if the thumbnail is also missing.
                if("0".equals(a) && "0".equals(b) && "0".equals(c) && "0".equals(d) && "0".equals(e)){
                    Toast.makeText(ChanpingtwoActivity.this, "请上传轮播图片", Toast.LENGTH_SHORT).show();
                }else if ("0".equals(f)){
                    Toast.makeText(ChanpingtwoActivity.this, "请上传缩略图片", Toast.LENGTH_SHORT).show();
                }else{
                    Intent n= new Intent(ChanpingtwoActivity.this,Chanping3Activity.class);
                    // The flags are sent as "0"/"1" strings under the keys a–f, while the images
                    // stay in the shared temp files.
                    n.putExtra("a", a);
                    n.putExtra("b", b);
                    n.putExtra("c", c);
                    n.putExtra("d", d);
                    n.putExtra("e", e);
                    n.putExtra("f", f);
                    startActivity(n);
                    // Closing this screen means pressing back on the next screen skips it.
                    finish();


                }


                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(requestCode + "是" + resultCode);
        // Pick results (codes 1–6) check only RESULT_OK before starting a crop, so a cancelled
        // pick leaves the slot and its flag unchanged.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Pick code n maps to crop code n+8. For example, slot 3 goes from pick code 3
                    // to crop code 11, which writes to temp3.
                    startPhotoZoom(data.getData(),9, imageCropUri1);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(data.getData(),10, imageCropUri2);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(data.getData(),11, imageCropUri3);
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(data.getData(),12, imageCropUri4);
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(data.getData(),13, imageCropUri5);
                }
                break;

            case 6:
                if (resultCode == RESULT_OK) {
                    cropPhoto(data.getData());
                }
                break;
            case 7:
                // Unlike the other cases, resultCode is not checked here. The result is accepted
                // whenever data carries a bitmap under "data", which the 4:3 crop returns because
                // return-data is true.
                if (data != null) {
                    Bitmap headImage = data.getExtras().getParcelable("data");
                    if (headImage != null) {
                        // f is set before the file is written, and setPicToView returns silently
                        // when storage is not mounted, so the flag can be "1" without temp6 being
                        // written.
                        f = "1";
                        setPicToView(headImage, temp6);
                        smail_image.setImageBitmap(headImage);
                    }
                }
                break;
            case 9:
                if(resultCode == RESULT_OK) {
                    InputStream in = null;
                    try {
                        in = getContentResolver().openInputStream(imageCropUri1);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        fb_image1.setImageBitmap(bitmap);
                        a = "1";
                    } catch (FileNotFoundException e) {
                        Toast.makeText(this, "图片出错", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                // Closing in finally releases the stream whether the decode
                                // succeeded or threw.
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case 10:
                if(resultCode == RESULT_OK) {
                    try {
                        fb_image2.setImageBitmap(ChangChanpingtwoActivity.decodeCropped(this, imageCropUri2));
                        b = "1";
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 11:
                if(resultCode == RESULT_OK) {
                    try {
                        fb_image3.setImageBitmap(ChangChanpingtwoActivity.decodeCropped(this, imageCropUri3));
                        c = "1";
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 12:
                if(resultCode == RESULT_OK) {
                    try {
                        fb_image4.setImageBitmap(ChangChanpingtwoActivity.decodeCropped(this, imageCropUri4));
                        d = "1";
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 13:
                if(resultCode == RESULT_OK) {
                    try {
                        fb_image5.setImageBitmap(ChangChanpingtwoActivity.decodeCropped(this, imageCropUri5));
                        // Inside the try, e is the String flag field, while in the catch block the
                        // parameter e shadows it.
                        e = "1";
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Parameter a is the request code for the crop result and shadows the flag field a. A null uri
     * is only logged, and the crop intent is still started.
     */
    public void startPhotoZoom(Uri uri,int a, Uri imageCropUri) {
        if (uri == null) {
            Logger.d("tag", "========The uri is not exist.");
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Crops at a 7:9 aspect ratio to a 700×900 px output. With return-data false, the JPEG is
        // only written to imageCropUri, which is why cases 9–13 read the file rather than the
        // intent.
        intent.putExtra("aspectX",7);
        intent.putExtra("aspectY", 9);
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 700);  // 输出图片大小
        intent.putExtra("outputY", 900);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);  // 人脸识别
        intent.putExtra("return-data", false);
        startActivityForResult(intent, a);
    }


    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Thumbnail crop at a 4:3 aspect ratio to 400×300 px with return-data true. No output URI
        // is given, so the bitmap comes back in the result extras that case 7 reads.
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 400);  // 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 7);
    }

    private void setPicToView(Bitmap mBitmap, File temp) {
        String sdStatus = Environment.getExternalStorageState();
        // Returns without writing anything when external storage is not mounted.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            return;
        }
        FileOutputStream b = null;
        // This local file shadows the file field. It refers to the path directory, which is
        // created if it does not exist.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }

        try {
            b = new FileOutputStream(temp);
            // Writes the bitmap as a JPEG at quality 100. Only FileNotFoundException is caught,
            // and the stream is flushed and closed in finally.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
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
