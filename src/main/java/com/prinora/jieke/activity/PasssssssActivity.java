/*
 * Lets the user pick a photo from the gallery or take one with the camera, crops it to 7:9 at
 * 700×900, shows it and saves it as JPEG. The button opens showDialog. The chosen option starts an
 * activity with IMAGE_REQUEST_CODE or CAMERA_REQUEST_CODE. onActivityResult passes the image URI
 * to startPhotoZoom, which starts the crop with RESULT_REQUEST_CODE. The crop result is then read
 * back from the fixed file behind imageCropUri. imageUri is shared state between the camera launch
 * and its result.
 */
package com.prinora.jieke.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.prinora.jieke.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PasssssssActivity extends AppCompatActivity {
    public static final String IMAGE_FILE_NAME = "faceImage.jpg";
    public static final String IMAGE_FILE_NAME_TEMP = "faceImage_temp.jpg";
    public static File temp1 = new File(Environment.getExternalStorageDirectory()
            + "/fbimage1.jpg");
    /**
     * The camera writes its full-size photo here when external storage is mounted.
     */
    private File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
    private File cropFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_TEMP);
    /**
     * Fixed crop output location. The crop activity writes here, onActivityResult reads from here
     * and setPicToView rewrites the same file, so each crop replaces the previous one.
     */
    private Uri imageCropUri = Uri.fromFile(cropFile);
    /**
     * The three request codes are how onActivityResult tells the gallery, camera and crop results
     * apart.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int RESULT_REQUEST_CODE = 3;
    private Uri imageUri;
    private Button btn_open_pic;
    private ImageView iv_show_pic;
    /**
     * The order of these items must match the switch cases in showDialog: index 0 is the gallery
     * and index 1 is the camera.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};
    private static String path = "/sdcard/myHead/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passsssss);
        btn_open_pic = (Button) findViewById(R.id.btn_open_pic);
        iv_show_pic = (ImageView) findViewById(R.id.iv_show_pic);
        btn_open_pic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                                break;
                            case 1:
                                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可以用，可用进行存储
                                if (hasSdcard()) {
                                    // With EXTRA_OUTPUT set, the camera saves to file, and
                                    // imageUri remembers that location for onActivityResult. When
                                    // storage is not mounted, the camera is started without an
                                    // output location.
                                    intentFromCapture.putExtra("return-data", false);
                                    imageUri = Uri.fromFile(file);
                                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    intentFromCapture.putExtra("noFaceDetection", true);
                                }
                                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled result, including a cancelled crop, returns before the request code is
        // checked.
        if (resultCode == RESULT_CANCELED)
            return;
        // 拍照
        if (requestCode == CAMERA_REQUEST_CODE) {
            // The photo is cropped from the URI stored when the camera was launched, because this
            // result is read from the file rather than from data.
            if (hasSdcard()) {
                startPhotoZoom(imageUri);
            } else {
                Toast.makeText(PasssssssActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == IMAGE_REQUEST_CODE) {
            startPhotoZoom(data.getData());

        } else if (requestCode == RESULT_REQUEST_CODE) {
            // 有可能点击舍弃
            if (data != null) {
                // 拿到剪切数据
                try {
                    // The crop was started with return-data false, so the bitmap is decoded from
                    // the output file rather than from the intent extras.
                    InputStream in = getContentResolver().openInputStream(imageCropUri);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    Log.d("size", bitmap.getByteCount()+"");
                    iv_show_pic.setImageBitmap(bitmap);
                    // The decoded bitmap is compressed back into cropFile, the same file it was
                    // just read from.
                    setPicToView(bitmap,cropFile);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
    // 裁剪
    public void startPhotoZoom(Uri uri) {


        // A null URI is logged and the crop is not started.
        if (uri == null) {
            Log.i("tag", "========The uri is not exist.");
            return;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 7);
        intent.putExtra("aspectY", 9);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 700);
        intent.putExtra("outputY", 900);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Decodes the same crop file as onActivityResult and ignores the extras it reads from data.
     */
    private void setImageToView(Intent data) {
        Bundle extras = data.getExtras();


        try {
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageCropUri));
            Log.d("size", bitmap.getByteCount()+"");
            iv_show_pic.setImageBitmap(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @SuppressWarnings("resource")
    private void setPicToView(Bitmap mBitmap,File temp) {

        // Nothing is written unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // mkdirs creates path and any missing parent directories, and does nothing if they
            // already exist.
            File dirFile = new File(path);
            dirFile.mkdirs();

            FileOutputStream b = null;
            try {
                //文件
                b = new FileOutputStream(temp);
                // JPEG quality 60 on a 0–100 scale.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, b);// 把数据写入文件

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The flush and close run whether or not opening the file failed. The null check
                // covers the case where the FileOutputStream was never created.
                try {
                    //关闭流
                    if (b != null) {
                        b.flush();
                        b.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
    }

}
