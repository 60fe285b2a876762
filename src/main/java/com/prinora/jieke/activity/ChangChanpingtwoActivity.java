/*
 * Shows and replaces a product's five gallery images and its small image. On start, each slot is
 * loaded from the URLs stored by ChangChanpingActivity through Volley's ImageLoader, or decoded
 * directly from a Volley disk-cache entry. Tapping a gallery slot picks an image with request code
 * 1–5, which launches a 7:9 crop written to that slot's file with code 9–13; that file is then
 * decoded into the slot. The small image is picked with code 6, cropped 4:3 with its bitmap
 * returned inline under code 7, and saved to temp6. Each successful replacement sets a "1" flag,
 * and next passes all six flags as extras "a"–"f" to ChangChanping3Activity.
 */
package com.prinora.jieke.activity;

import android.content.Context;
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

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;
import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.prinora.jieke.utils.VolleyUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChangChanpingtwoActivity extends BaseActivity implements
		View.OnClickListener {
	TextView next;
	private ImageView smail_image, fb_image1, fb_image2, fb_image3, fb_image4,
			fb_image5;

	/**
	 * "0" means the slot still shows the server image and "1" means the user replaced it locally.
	 * The flags are sent as extras in onClick.
	 */
	String image1Picked = "0";
	String image2Picked = "0";
	String image3Picked = "0";
	String image4Picked = "0";
	String image5Picked = "0";
	String smallImagePicked = "0";
	/**
	 * These are copied when the activity is constructed, so they hold whatever
	 * ChangChanpingActivity's response had stored by then; if they are null, loading from the
	 * server is skipped.
	 */
	String imageurl = ChangChanpingActivity.imageurl;
	String smallImageUrl = ChangChanpingActivity.smallImageUrl;

	public static final String IMAGE_FILE_NAME_TEMP = "faceImage_temp.jpg";
	public static final String IMAGE_FILE_NAME = "faceImage.jpg";

	private final static String IMAGE_ONE_LOCATION = "temp1.jpg";
	private final static String IMAGE_TWO_LOCATION = "temp2.jpg";
	private final static String IMAGE_THREE_LOCATION = "temp3.jpg";
	private final static String IMAGE_FORE_LOCATION = "temp4.jpg";
	private final static String IMAGE_FIVE_LOCATION = "temp5.jpg";
	private static String path = "/sdcard/myHead/";
	private ImageLoader imageLoader;
	/**
	 * The crop results are written to these external-storage files: temp6 for the small image and
	 * temp1–temp5 for the gallery slots, through the imageCropUri fields.
	 */
	public static File temp6 = new File(
			Environment.getExternalStorageDirectory() + "/fbimage6.jpg");
	public static File temp1 = new File(Environment.getExternalStorageDirectory(),
			IMAGE_FILE_NAME_TEMP);
	public static File temp2 = new File(Environment.getExternalStorageDirectory(),
			IMAGE_TWO_LOCATION);
	public static File temp3 = new File(Environment.getExternalStorageDirectory(),
			IMAGE_THREE_LOCATION);
	public static File temp4 = new File(Environment.getExternalStorageDirectory(),
			IMAGE_FORE_LOCATION);
	public static File temp5 = new File(Environment.getExternalStorageDirectory(),
			IMAGE_FIVE_LOCATION);
	Bitmap bitmaps;
	private Bitmap fimage;
	private Bitmap shouimage;
	private Bitmap sjimage;
	private File file = new File(Environment.getExternalStorageDirectory(),
			IMAGE_FILE_NAME);

	@Override
	protected void initData() {
		if (VersionUtils.getPhoneSDK() < 19) {
			View main = findViewById(R.id.main);
			main.setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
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
		imageLoader = VolleyUtil.getInstance(this).getImageLoader();
		if (imageurl != null) {
		// For example, "a.jpg,b.jpg,c.jpg" splits into 3 parts and fills slots 1–3, and "a.jpg,"
		// splits into 1 part because split drops trailing empty strings. More than five parts
		// match no branch, so no slot is loaded.
		String[] images = imageurl.split(",");
		Logger.d("图片" + images.length);

		if (imageurl.indexOf(",") >= 0) {
			if (images.length == 1) {
				picture(fb_image1, images[0]);
			} else if (images.length == 2) {
				picture(fb_image1, images[0]);
				picture(fb_image2, images[1]);
			} else if (images.length == 3) {
				picture(fb_image1, images[0]);
				picture(fb_image2, images[1]);
				picture(fb_image3, images[2]);
			} else if (images.length == 4) {
				picture(fb_image1, images[0]);
				picture(fb_image2, images[1]);
				picture(fb_image3, images[2]);
				picture(fb_image4, images[3]);
			} else if (images.length == 5) {
				picture(fb_image1, images[0]);
				picture(fb_image2, images[1]);
				picture(fb_image3, images[2]);
				picture(fb_image4, images[3]);
				picture(fb_image5, images[4]);
			}
			System.out.println("字符串中有逗号");
		} else {
			// Without a comma, the whole string goes to the first slot.
			picture(fb_image1, imageurl);
		}
		}

		if (smallImageUrl != null) {
		// This uses the same cache-then-load path as picture(), but with picture2_cpfb as the
		// placeholder.
		boolean cached = imageLoader.isCached(smallImageUrl, 0, 0);
		if (!cached) {
			Cache cache = VolleyUtil.getInstance(this).getRequestQueue()
					.getCache();
			Cache.Entry entry = cache.get(smallImageUrl);
			if (entry != null) {
				byte[] data = entry.data;
				Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
				smail_image.setImageBitmap(bm);
			} else {
				imageLoader.get(smallImageUrl, ImageLoader.getImageListener(
						smail_image, R.drawable.picture2_cpfb,
						R.drawable.picture2_cpfb));
			}
		} else {
			imageLoader.get(smallImageUrl, ImageLoader.getImageListener(
					smail_image, R.drawable.picture2_cpfb,
					R.drawable.picture2_cpfb));
		}
		}

		smail_image.setOnClickListener(this);
		fb_image1.setOnClickListener(this);
		fb_image2.setOnClickListener(this);
		fb_image3.setOnClickListener(this);
		fb_image4.setOnClickListener(this);
		fb_image5.setOnClickListener(this);
	}


	public void back(View v) {
		finish();
	}

	/**
	 * If the image is not in ImageLoader's memory cache, the raw bytes of a Volley disk-cache
	 * entry are decoded directly, and the network is used only when no entry exists. picture1_cpfb
	 * shows while loading and on error.
	 */
	private void picture(ImageView i, String imageurl) {

		boolean cached = imageLoader.isCached(imageurl, 0, 0);
		if (!cached) {
			Cache cache = VolleyUtil.getInstance(this).getRequestQueue()
					.getCache();
			Cache.Entry entry = cache.get(imageurl);
			if (entry != null) {
				byte[] data = entry.data;
				Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
				i.setImageBitmap(bm);
			} else {
				imageLoader.get(imageurl, ImageLoader.getImageListener(i,
						R.drawable.picture1_cpfb, R.drawable.picture1_cpfb));
			}
		} else {
			imageLoader.get(imageurl, ImageLoader.getImageListener(i,
					R.drawable.picture1_cpfb, R.drawable.picture1_cpfb));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d(requestCode + "是" + resultCode);
		// The flow chains through request codes: pick codes 1–5 each map to crop code pick + 8
		// (9–13) and that slot's crop Uri, while 6 leads to 7 for the small image.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(data.getData(), 9, imageCropUri1);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(data.getData(), 10, imageCropUri2);
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(data.getData(), 11, imageCropUri3);
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(data.getData(), 12, imageCropUri4);
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(data.getData(), 13, imageCropUri5);
			}
			break;
		case 6:
			if (resultCode == RESULT_OK) {
				cropPhoto(data.getData()); 
			}
			break;
		case 7:
			if (data != null) {
				// cropPhoto asks for return-data, so the cropped bitmap comes back in the "data"
				// extra and not in a file.
				Bitmap sjimage = data.getExtras().getParcelable("data");
				if (sjimage != null) {
					smallImagePicked = "1";
					// setPicToView may reset smallImagePicked to "0" if writing temp6 fails,
					// although the view still shows the bitmap.
					setPicToView(sjimage, temp6);

					smail_image.setImageBitmap(sjimage); 
				}
			}
			break;
		case 9:
			if (resultCode == RESULT_OK && data != null) {
				Bitmap bitmap;
				try {
					// startPhotoZoom sets return-data to false, so the result is read back from
					// the crop output file and not from the intent.
					bitmap = decodeCropped(this, imageCropUri1);
					fb_image1.setImageBitmap(bitmap);
					image1Picked = "1";
				} catch (FileNotFoundException e) {
					Toast.makeText(this, "图片出错", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			}
			break;
		case 10:
			if (data != null) {
				Bitmap bitmap;
				try {
					bitmap = decodeCropped(this, imageCropUri2);
					fb_image2.setImageBitmap(bitmap);
					image2Picked = "1";
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}
			break;
		case 11:
			if (data != null) {
				Bitmap bitmap;
				try {
					bitmap = decodeCropped(this, imageCropUri3);
					fb_image3.setImageBitmap(bitmap);
					image3Picked = "1";
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}
			break;
		case 12:
			if (data != null) {
				Bitmap bitmap;
				try {
					bitmap = decodeCropped(this, imageCropUri4);
					fb_image4.setImageBitmap(bitmap);
					image4Picked = "1";
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}
			break;
		case 13:
			if (data != null) {
				Bitmap bitmap;
				try {
					bitmap = decodeCropped(this, imageCropUri5);
					fb_image5.setImageBitmap(bitmap);
					image5Picked = "1";
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}
			break;
		}
	}

	/**
	 * Opens the Uri through the ContentResolver, decodes it, and closes the stream in finally even
	 * if decoding throws. BitmapFactory returns null for unreadable data, and a missing file
	 * raises FileNotFoundException for the caller to handle.
	 */
	static Bitmap decodeCropped(Context context, Uri uri) throws FileNotFoundException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * These field initializers can use temp1–temp5 because static fields are initialized when the
	 * class loads, before any instance is created.
	 */
	private Uri imageCropUri1 = Uri.fromFile(temp1); 
	private Uri imageCropUri2 = Uri.fromFile(temp2);
	private Uri imageCropUri3 = Uri.fromFile(temp3);
	private Uri imageCropUri4 = Uri.fromFile(temp4);
	private Uri imageCropUri5 = Uri.fromFile(temp5); 
	private Uri imageUri;

	/**
	 * Requests a 7:9 crop scaled to 700×900 and written as JPEG to ImageCropUri, with the result
	 * delivered under request code u. A null uri is only logged and the intent is still sent.
	 */
	public void startPhotoZoom(Uri uri, int u, Uri ImageCropUri) {
		if (uri == null) {
			Logger.d("tag", "========The uri is not exist.");
		}

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 7);
		intent.putExtra("aspectY", 9);
		intent.putExtra("scale", true);
		intent.putExtra("outputX", 700);
		intent.putExtra("outputY", 900);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCropUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); 
		intent.putExtra("return-data", false);
		startActivityForResult(intent, u);
	}

	/**
	 * Requests a 4:3 crop of 400×300 returned inline, and the result arrives under request code 7.
	 */
	public void cropPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 7);
	}

	private void setPicToView(Bitmap mBitmap, File temp) {
		String sdStatus = Environment.getExternalStorageState();
		// If external storage is not mounted, the method returns without writing anything and the
		// picked flag stays "1".
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		FileOutputStream b = null;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();// 创建文件夹
		}

		try {
			b = new FileOutputStream(temp);
			// JPEG quality 100 writes at maximum quality. Flushing and closing happen in finally
			// so the stream is released on both paths.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
		} catch (FileNotFoundException e) {
			smallImagePicked = "0";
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
	protected void initTitle() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_chanpingtwo;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.next:
			// The six flags are passed as single-letter extras. finish() removes this screen, so
			// going back from the next screen skips it.
			Intent n = new Intent(this, ChangChanping3Activity.class);
			n.putExtra("a", image1Picked);
			n.putExtra("b", image2Picked);
			n.putExtra("c", image3Picked);
			n.putExtra("d", image4Picked);
			n.putExtra("e", image5Picked);
			n.putExtra("f", smallImagePicked);
			startActivity(n); 
			finish();
			break;
		case R.id.fb_image1:
			// Each gallery slot opens an ACTION_PICK over external images, using its slot number
			// as the request code.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 1);

			break;
		case R.id.fb_image2:
			Intent intent2 = new Intent(Intent.ACTION_PICK, null);
			intent2.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent2, 2);
			break;
		case R.id.fb_image3:
			Intent intent3 = new Intent(Intent.ACTION_PICK, null);
			intent3.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent3, 3);

			break;
		case R.id.fb_image4:
			Intent intent4 = new Intent(Intent.ACTION_PICK, null);
			intent4.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent4, 4);
			break;
		case R.id.fb_image5:
			Intent intent5 = new Intent(Intent.ACTION_PICK, null);
			intent5.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent5, 5);
			break;
		case R.id.smail_image: 
			// The small image uses ACTION_GET_CONTENT with code 6, and the result is routed to
			// cropPhoto.
			Intent openAlbumIntent5 = new Intent(
					Intent.ACTION_GET_CONTENT);
			openAlbumIntent5.setType("image/*");
			startActivityForResult(openAlbumIntent5, 6);
			break;
		}
	}
}
