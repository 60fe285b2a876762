/*
 * Shows a single-choice list of professions loaded from a signed HTTP request and hands the tapped
 * one back to the caller. onCreate signs the query URL with an MD5 of MySubString.str's output,
 * and Volley delivers the JSON to a listener that fills products and rebuilds the isSelected map
 * and the GrsrAdapter. Tapping a row stores its name and id in the activity fields and moves the
 * single true flag in isSelected. The button then returns those fields with result code 1. The
 * back key is intercepted, so the button is the way out.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Products;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WszyActivity extends BaseActivity {

	private ListView ws_lv;
	private List<Products> products = new ArrayList<Products>();
	/**
	 * Base address that each request path in this activity is appended to.
	 */
	private String ip = "http://203.0.113.10:8092/index.php/App/Test";
	private RequestQueue queuet;
	private String name;
	private int id;
	/**
	 * Maps list position to checked state, with exactly one true entry after a row tap. It is null
	 * until the first product arrives.
	 */
	private Map<Integer, Boolean> isSelected;
	private GrsrAdapter adapter;
	private Button btn;
	private TextView xz_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Below API 19 the root view is pulled up by the status bar height through a negative top
		// padding.
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this),0,0);
		}
		title_color();
		ws_lv = (ListView) findViewById(R.id.ws_lv);
		btn = (Button) findViewById(R.id.btn);
		xz_tv = (TextView) findViewById(R.id.xz_tv);
		xz_tv.setText("职业");
		queuet = Volley.newRequestQueue(this);
		String url = ip
				+ "/queryProfessionInfor?channelCode=0001&area=0571&sign=";

		// 用MD5签名url
		String allurl = MySubString.str(url);
		String sign = null;
		sign = Md5Utils.MD5(allurl);
		allurl = url + sign;
		// 创建json请求
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(allurl,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObjects) {
						Log.d("TAG", jsonObjects.toString());
						// 解析professions获取里面的数组
						JSONArray jsonarray = null;
						// A missing "professions" key throws JSONException, and a non-array value
						// leaves jsonarray null. In both cases nothing is added.
						try {
							Object professions = jsonObjects.get("professions");
							if (professions instanceof JSONArray) {
								jsonarray = (JSONArray) professions;
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
						if (jsonarray == null) {
							return;
						}
						// The loop starts at 1, so the array's first element is never turned into
						// a Product. For an array of 4 elements, 3 rows are added.
						for (int i = 1; i < jsonarray.length(); i++) {
							try {
								JSONObject dates = jsonarray.getJSONObject(i);
								Products data = new Products();
								data.setId(dates.getInt("id"));
								data.setName(dates.getString("name"));
								adapter = new GrsrAdapter();
								ws_lv.setAdapter(adapter);
								products.add(data);
								if (isSelected != null) {
									isSelected = null;
								}
								// Rebuilt after each add, so it holds one false entry per product
								// so far. This also clears any earlier selection.
								isSelected = new HashMap<Integer, Boolean>();
								for (int j = 0; j < products.size(); j++) {
									isSelected.put(j, false);
								}
								adapter = new GrsrAdapter();
								ws_lv.setAdapter(adapter);
								ws_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});
		queuet.add(jsonObjectRequest);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// If no row was tapped, name is null and pid is 0.
				intent.putExtra("professions", name);
				intent.putExtra("pid", id);
				WszyActivity.this.setResult(1, intent);
				finish();

			}
		});
	};

	@Override
	public void onBackPressed() {
		// super is not called, so the back key only shows a hint and the activity stays open.
		System.out.println("按下了back键   onBackPressed()");
		Toast.makeText(this, "点击保存退出", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		if (queuet != null) {
			// Stops the queue so no response listener runs against the destroyed activity.
			queuet.stop();
		}
		super.onDestroy();
	}

	static class ViewHolder {
		TextView name;
		CheckBox image;
	}

	class GrsrAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewholer;
			// getCount returns products.size(), so position is always a valid index into products
			// here.
			final Products product = products.get(position);
			if (convertView == null) {
				convertView = View
						.inflate(WszyActivity.this, R.layout.wsxx_list, null);
				viewholer = new ViewHolder();
				TextView name = (TextView) convertView
						.findViewById(R.id.tv_gr);
				CheckBox image = (CheckBox) convertView
						.findViewById(R.id.iv_gr);
				viewholer.name = name;
				viewholer.image = image;
				convertView.setTag(viewholer);
			} else {
				viewholer = (ViewHolder) convertView.getTag();
			}
			viewholer.name.setText(product.getName());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selection state lives in the activity fields name and id, which the button
					// later returns.
					name = product.getName();
					id = product.getId();
					Intent intent = new Intent();
					intent.putExtra("earning", name);
					// Clears every flag before setting the tapped one, so at most one row is
					// checked. notifyDataSetChanged redraws each visible checkbox from the map.
					for (int keys : isSelected.keySet()) {
						isSelected.put(keys, false);
					}
					isSelected.put(position, true);
					GrsrAdapter.this.notifyDataSetChanged();
				}
			});
			// The check state is reapplied on every call because convertView is recycled between
			// positions.
			viewholer.image.setChecked(isSelected.get(position));
			return convertView;
		}
	}


	@Override
	protected void initData() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_wsxz;
	}


	@Override
	protected void initTitle() {

	}
}
