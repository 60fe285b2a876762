/*
 * Loads industry categories from the server with Volley and lets the user pick one from a
 * single-choice list, then returns it to the caller. The request URL is signed by appending the
 * MD5 of MySubString.str of the URL, and the JSON array "categorys" fills sores with name and id
 * pairs. Tapping a row records its name and id and checks only that row through the isSelected
 * map. The confirm button returns the choice as extras "hangye" and "hid" with result code 2,
 * while back returns code 2 with no data.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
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
import com.prinora.jieke.bean.Sores;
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

public class HangyeActivity extends BaseActivity {

	private Button btn;
	private ListView ws_lv;
	private TextView xz_tv;
	private GrsrAdapter adapter;
	/**
	 * Maps each list position to its checked state, using the same indices as sores; it is rebuilt
	 * with every entry false whenever categories are added.
	 */
	private Map<Integer, Boolean> isSelected;


	private RequestQueue queuet;
	private List<Sores> sores = new ArrayList<Sores>();
	private String ip = "http://203.0.113.10:8092/index.php/App/Test";

	/**
	 * Empty until a row is tapped, and the confirm button refuses to finish while it is empty.
	 */
	private String name = "";
	private int id;

	@Override
	public void onBackPressed() {
		// Result code 2 with no intent, so the caller gets no "hangye" extra.
		setResult(2);
		finish();
	}

	public void back(View v) {
		setResult(2);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatch threads when the activity goes away.
		if (queuet != null) {
			queuet.stop();
		}
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_hangye;
	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initData() {
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
		}
		title_color();
		ws_lv = (ListView) findViewById(R.id.ws_lv);
		btn = (Button) findViewById(R.id.btn);
		xz_tv = (TextView) findViewById(R.id.xz_tv);
		xz_tv.setText("行业类别");
		queuet = Volley.newRequestQueue(this);
		String url = ip + "/queryProductCategory?channelCode=0001&area=0571&sign=";
		url = url + Md5Utils.MD5(MySubString.str(url));
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("TAG", response.toString());

				JSONArray jsonArray = null;
				try {
					// A missing "categorys" key throws JSONException, which is caught here;
					// jsonArray then stays null and the method returns with an empty list.
					jsonArray = (JSONArray) response.get("categorys");

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jsonArray == null) {
					return;
				}
				// For each element, its Sores is appended, a new adapter is set and isSelected is
				// rebuilt to false over every entry so far. With 3 categories the map ends as
				// {0:false, 1:false, 2:false}. A bad element's exception is caught and the loop
				// moves on to the next one.
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject json = (JSONObject) jsonArray.getJSONObject(i);
						Sores s = new Sores();

						s.setName(json.getString("name"));
						s.setId(json.getInt("id"));
						sores.add(s);
						adapter = new GrsrAdapter();
						ws_lv.setAdapter(adapter);
						if (isSelected != null) {
							isSelected = null;
						}
						isSelected = new HashMap<Integer, Boolean>();

						for (int j = 0; j < sores.size(); j++) {
							isSelected.put(j, false);
						}
						ws_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);//设置单选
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
				if (name.equals("")) {
					Toast.makeText(HangyeActivity.this, "请选择行业类型", Toast.LENGTH_SHORT).show();
				}
				else {
					Intent intent = new Intent();
					intent.putExtra("hangye", name);
					intent.putExtra("hid", id);

					setResult(2, intent);
					finish();
				}
			}
		});
	}

	/**
	 * Reads sores and isSelected, both of which the response loop refills.
	 */
	class GrsrAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sores.size();
		}

		@Override
		public Object getItem(int position) {
			return sores.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			//当无view的时候,则inflate
			if (convertView == null) {
				convertView = View.inflate(HangyeActivity.this, R.layout.wsxx_list, null);
				//利用view的setTag, getTag方法缓存ViewHolder
				holder = new ViewHolder();

				TextView tv = (TextView) convertView.findViewById(R.id.tv_gr);
				CheckBox iv = (CheckBox) convertView.findViewById(R.id.iv_gr);
				holder.name = tv;
				holder.image = iv;
				convertView.setTag(holder);
			}
			//有convertView的时候
			else {
				//得到holder,比如holder中有TextView对象
				holder = (ViewHolder) convertView.getTag();

			}

			final Sores sore = sores.get(position);
			holder.name.setText(sore.getName());

			// The listener is set again on every bind because a recycled row can show another
			// position; it captures this row's Sores and position. It clears every entry and then
			// sets only the tapped position, so at most one row is checked.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					name = sore.getName();
					id = sore.getId();
					for (Integer p : isSelected.keySet()) {
						isSelected.put(p, false);
					}
					isSelected.put(position, true);

					GrsrAdapter.this.notifyDataSetChanged();
				}
			});

			// The checked state is applied on every bind so that a recycled CheckBox never keeps
			// another row's state.
			holder.image.setChecked(isSelected.get(position));

			return convertView;
		}
	}

	static class ViewHolder {
		TextView name;
		CheckBox image;
	}
}
