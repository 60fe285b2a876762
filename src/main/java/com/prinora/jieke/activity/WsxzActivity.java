/*
 * Presents the constellation list fetched from the server as a single-choice list and returns the
 * pick with result code 1. onCreate appends an MD5 sign to the query URL and queues it with
 * Volley. The response listener fills products from "constellations", resets isSelected and
 * attaches GrsrAdapter. A row tap stores the item's name and id and checks just that row. The save
 * button sends them back as "constellations" and "cid" and finishes; Back is swallowed.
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

public class WsxzActivity extends BaseActivity {

	private ListView ws_lv;
	private Button btn;
	private TextView xz_tv;

	private String name;
	private int id;

	/**
	 * Parsed options used by the adapter; each index is also the key of that item's flag in
	 * isSelected.
	 */
	private List<Products> products = new ArrayList<Products>();
	private String ip = "http://203.0.113.10:8092/index.php/App/Test";
	private RequestQueue queuet;
	private GrsrAdapter adapter;
	/**
	 * Checked state by position. getView unboxes it, so a position without an entry cannot be
	 * drawn.
	 */
	private Map<Integer, Boolean> isSelected;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Below API 19 the content is moved up by the status bar height through a negative top
		// padding.
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0,
					-UIUtils.getStatusBarHeight(this), 0, 0);
		}
		title_color();

		ws_lv = (ListView) findViewById(R.id.ws_lv);
		btn = (Button) findViewById(R.id.btn);
		xz_tv = (TextView) findViewById(R.id.xz_tv);
		xz_tv.setText("星座");

		queuet = Volley.newRequestQueue(this);

		String url = ip + "/queryConstellationfor?channelCode=0001&area=0571&sign=";
		// The sign is the MD5 helper's result for MySubString.str of the URL, appended after
		// "sign=".
		String s = MySubString.str(url);
		String mdm = Md5Utils.MD5(s);
		String path = url + mdm;

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());

						JSONArray jsonArray = null;
						try {
							// If "constellations" is absent, the method returns here and nothing
							// is shown.
							jsonArray = response.getJSONArray("constellations");
						} catch (JSONException e1) {
							e1.printStackTrace();
							return;
						}
						// The loop starts at 1, so the first constellation element is not listed;
						// 12 elements would give 11 rows.
						for (int i = 1; i < jsonArray.length(); i++) {
							try {
								JSONObject json = jsonArray.getJSONObject(i);
								Products product = new Products();
								product.setId(json.getInt("id"));
								product.setName(json.getString("name"));
								// A fresh adapter is attached on every element. The notify call
								// comes after isSelected is rebuilt, so all positions have an
								// entry when rows are drawn.
								adapter = new GrsrAdapter();
								ws_lv.setAdapter(adapter);
								products.add(product);

								// Each rebuild marks every current position false, which clears
								// any selection made so far.
								if (null != isSelected) {
									isSelected = null;
								}
								isSelected = new HashMap<Integer, Boolean>();
								for (int j = 0; j < products.size(); j++) {
									isSelected.put(j, false);
								}
								ws_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								// Elements missing id or name are skipped, and the rest are still
								// processed.
								e.printStackTrace();
							}
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged, and the list stays empty.
						Log.e("TAG", error.getMessage(), error);

					}
				});
		queuet.add(jsonObjectRequest);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If nothing was tapped, name is null and id is 0 when the result is sent.
				Intent intent = new Intent();
				intent.putExtra("constellations", name);
				intent.putExtra("cid", id);
				setResult(1, intent);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Without a super call, Back does not close the screen; only the save button does.
		System.out.println("按下了back键   onBackPressed()");
		Toast.makeText(WsxzActivity.this, "点击保存退出", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// The null check covers a destroy before onCreate has created the queue.
		if (queuet != null) {
			queuet.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void initTitle() {

	}

	@Override
	public int getLayoutId() {

		return R.layout.activity_wsxz;
	}

	@Override
	protected void initData() {

	}

	/**
	 * Adapter over products whose item id is the position, in line with the isSelected keys.
	 */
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
			ViewHolder holder;
			View view;
			// A recycled row is reused with its cached ViewHolder, and a new one is inflated only
			// when convertView is null.
			if (convertView == null) {
				view = View.inflate(WsxzActivity.this, R.layout.wsxx_list, null);
				holder = new ViewHolder();
				TextView name = (TextView) view.findViewById(R.id.tv_gr);
				CheckBox image = (CheckBox) view.findViewById(R.id.iv_gr);
				holder.name = name;
				holder.image = image;
				view.setTag(holder);

			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			final Products product = (Products) products.get(position);
			holder.name.setText(product.getName());
			// The click handler is replaced on each bind so a recycled row selects its new
			// position and product.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					name = product.getName();
					id = product.getId();
					
					// All flags are cleared and then this position is set, giving single choice;
					// notifyDataSetChanged redraws the check boxes.
					for(Integer p:isSelected.keySet()){
						isSelected.put(p, false);
					}
					isSelected.put(position, true);
					GrsrAdapter.this.notifyDataSetChanged();
				}
			});
			
			System.out.println("isSelected.get(position)"+isSelected.get(position));
			// The check box is applied on each bind so recycled rows show the state of their
			// current position.
			holder.image.setChecked(isSelected.get(position));
			return view;
		}
		

	}

	static class ViewHolder {
		TextView name;
		CheckBox image;
	}

}
