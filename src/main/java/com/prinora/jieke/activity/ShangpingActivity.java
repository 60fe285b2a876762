/*
 * Lists the products of the merchant whose id MerchantdetailsActivity.merid holds when this
 * activity is built. initData sends one signed Volley request through the shared VolleyUtil queue;
 * a code of 1 fills the products list and attaches StoreaAdapter, while 3005 swaps the list for
 * the "none" view. StoreaAdapter binds each product to a recycled row held in ViewHolder, picks a
 * star image from the star level and loads the picture from memory, the Volley disk cache or the
 * network. Tapping a row stores the product id in preferences and opens DetailsActivity.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Products;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangpingActivity extends BaseActivity {
	private ListView shangjia_lv;

	private List<Products> products = new ArrayList<Products>();
	private ImageLoader imageLoader;
	private String ip = "http://203.0.113.10:8092/index.php/App/Test";
	private RequestQueue queue;

	private TextView none;

	/**
	 * Holds the stock number of the row bound last; it is only printed.
	 */
	private int counts;

	/**
	 * Read once at construction; later changes to merid are not seen.
	 */
	int Id = MerchantdetailsActivity.merid;

	private int num = 0;
	StoreaAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public int getLayoutId() {

		return R.layout.activity_shangping;
	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initData() {

		title_color();
		shangjia_lv = (ListView) findViewById(R.id.shangjia_lv);

		none = (TextView) findViewById(R.id.none);

		imageLoader = VolleyUtil.getInstance(this).getImageLoader();

		// Signed like the other requests: the MD5 of MySubString.str over the URL up to "&sign="
		// is appended.
		String s = ip + "/queryMerchantCorrelationProduct?channelCode=0001&merchantId="
				+ Id + "&sign=";
		String r = Md5Utils.MD5(MySubString.str(s));

		String path = s + r;

		// The queue comes from the shared VolleyUtil instance, so this activity does not stop it.
		queue = VolleyUtil.getInstance(this).getRequestQueue();

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path, null,
				new Response.Listener<JSONObject>() {
					@SuppressLint("ShowToast")
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						System.out.println("]]]]]" + response.length());
						try {
							int code = response.getInt("code");
							// Code 3005 means no products: a toast and the none view replace the
							// list. Codes other than 1 and 3005 change nothing.
							if (code == 3005) {
								Toast.makeText(ShangpingActivity.this, "暂无信息", Toast.LENGTH_SHORT)
										.show();
								none.setVisibility(View.VISIBLE);
								shangjia_lv.setVisibility(View.GONE);
							} else if (code == 1) {
								none.setVisibility(View.GONE);
								shangjia_lv.setVisibility(View.VISIBLE);
								JSONArray jsonArray = response
										.getJSONArray("products");

								for (int i = 0; i < jsonArray.length(); i++) {

									// A product missing any field throws before products.add, so
									// only that product is skipped.
									try {
										JSONObject json = jsonArray
												.getJSONObject(i);

										Products product = new Products();
										product.setId(json.getInt("id"));
										product.setName(json.getString("name"));
										product.setBuyNum(json
												.getInt("buynum"));
										product.setImageUrl(json
												.getString("imageurl"));
										product.setFeatureIntro(json
												.getString("featureintro"));
										product.setPrice(json
												.getString("price"));
										product.setStocknum(json
												.getInt("stocknum"));
										product.setExchangePrice(json
												.getString("exchangeprice"));
										product.setStarLevel(json
												.getInt("starlevel"));

										// A new adapter is made and attached after each product is
										// added; each reads the shared products list, so the last
										// one shows them all.
										adapter = new StoreaAdapter();
										products.add(product);
										shangjia_lv.setAdapter(adapter);

										System.out.println(num + "@@@@@@");

									} catch (Exception e) {
										e.printStackTrace();
									}

								}

							}
						} catch (JSONException e) {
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

	class StoreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return products.size();
		}

		@Override
		public Object getItem(int position) {

			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			View view;
			if (convertView == null) {
				view = View.inflate(ShangpingActivity.this,
						R.layout.shangjia_list, null);

				holder = new ViewHolder();

				TextView name = (TextView) view.findViewById(R.id.sp_name);

				TextView stat_tv = (TextView) view.findViewById(R.id.stat_tv);

				TextView ts_tv = (TextView) view.findViewById(R.id.ts_tv);

				TextView price_tv = (TextView) view.findViewById(R.id.price_tv);

				TextView money_tv = (TextView) view.findViewById(R.id.money_tv);

				ImageView star_iv = (ImageView) view
						.findViewById(R.id.star_iv);

				ImageView image = (ImageView) view.findViewById(R.id.sp_image);

				holder.name = name;
				holder.stat_tv = stat_tv;
				holder.ts_tv = ts_tv;

				holder.price_tv = price_tv;

				holder.money_tv = money_tv;

				holder.image = image;

				holder.star_iv = star_iv;

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// final so the click listener below can use it.
			final Products product = products.get(position);

			holder.name.setText(product.getName());
			holder.ts_tv.setText(product.getFeatureIntro());
			// price_tv displays the stock count.
			holder.price_tv.setText(product.getStocknum() + "");
			holder.money_tv.setText(product.getExchangePrice());

			counts = product.getStocknum();

			System.out.println("******" + counts + "&&&&");
			int stat = product.getStarLevel();

			System.out.println(stat + "=====");
			// stat is an int, so the levels 0 to 5 select star_a, star_c, star_e, star_g, star_i
			// and star_k; for example 3 fails every earlier range and lands in 2.7 to 3.1. Any
			// other value sets no image, so a recycled row keeps its previous star.
			if (stat == 0) {
				holder.star_iv.setImageResource(R.drawable.star_a);

			} else if (stat >= 0 && stat < 0.6) {
				holder.star_iv.setImageResource(R.drawable.stat_b);

			} else if (stat >= 0.6 && stat < 1.2) {
				holder.star_iv.setImageResource(R.drawable.star_c);

			} else if (stat >= 1.3 && stat < 1.6) {
				holder.star_iv.setImageResource(R.drawable.star_d);

			} else if (stat >= 1.7 && stat < 2.1) {
				holder.star_iv.setImageResource(R.drawable.star_e);

			} else if (stat >= 2.2 && stat < 2.6) {
				holder.star_iv.setImageResource(R.drawable.star_f);

			} else if (stat >= 2.7 && stat < 3.1) {
				holder.star_iv.setImageResource(R.drawable.star_g);

			} else if (stat >= 3.2 && stat < 3.6) {
				holder.star_iv.setImageResource(R.drawable.star_h);

			} else if (stat >= 3.7 && stat < 4.1) {
				holder.star_iv.setImageResource(R.drawable.star_i);

			} else if (stat >= 4.1 && stat < 4.6) {
				holder.star_iv.setImageResource(R.drawable.star_j);

			} else if (stat >= 4.6 && stat < 5.1) {
				holder.star_iv.setImageResource(R.drawable.star_k);

			}

			String path = product.getImageUrl();

			System.out.println(num + "!!!!!!!");

			// isCached looks only at the ImageLoader's memory cache; on a miss the raw bytes in
			// the queue's disk cache are decoded here, and only when both miss does
			// imageLoader.get fetch the image, with suoluetu shown while loading and on error.
			boolean cached = imageLoader.isCached(path, 0, 0);
			if (!cached) {

				Cache.Entry entry = VolleyUtil.getInstance(ShangpingActivity.this)
						.getRequestQueue().getCache().get(path);
				if (entry != null) {
					byte[] buffer = entry.data;
					Bitmap bm = BitmapFactory
							.decodeByteArray(buffer, 0, buffer.length);

					holder.image.setImageBitmap(bm);

				} else {
					imageLoader.get(
							path,
							ImageLoader.getImageListener(holder.image,
									R.drawable.suoluetu, R.drawable.suoluetu));
				}

			} else {
				imageLoader.get(
						path,
						ImageLoader.getImageListener(holder.image,
								R.drawable.suoluetu, R.drawable.suoluetu));
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShangpingActivity.this,
							DetailsActivity.class);

					// The id travels only through preference key "0"; the intent carries no
					// extras.
					SPUtils.put(ShangpingActivity.this, "0",
							product.getId() + "");
					startActivity(intent);

				}
			});
			return view;
		}

	}

	/**
	 * Caches a row's views in its tag so a recycled convertView skips findViewById; getView
	 * assigns only name, stat_tv, ts_tv, price_tv, money_tv, star_iv and image, so tv_class, jian,
	 * jia and count_tv stay null.
	 */
	static class ViewHolder {
		TextView tv_class;

		TextView name;

		TextView stat_tv;

		TextView price_tv;

		ImageView star_iv;

		ImageView image;

		TextView ts_tv;

		Button jian;
		Button jia;

		TextView count_tv;

		TextView money_tv;

	}

}
