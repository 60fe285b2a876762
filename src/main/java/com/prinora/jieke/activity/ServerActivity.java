/*
 * Lets the user pick one or more service attributes of a category and returns them to the caller.
 * initData reads the category id from the "id" extra, requests queryCategoryAttribute through
 * Volley and fills sores with each attribute's name and id for GrsrAdapter. Tapping a row toggles
 * that attribute in the comma-terminated strings name and id. The confirm button returns both
 * strings without the trailing comma under result code 2, while back returns empty strings under
 * result code 3.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerActivity extends BaseActivity{
	
		private TextView title_name;
		private ListView ws_lv;
		private Button btn;
		private RequestQueue queuet;
		private int sid;
		private TextView service_names;
		private TextView xz_tv;
		private GrsrAdapter adapter;
		private List<Sores> sores = new ArrayList<Sores>();
		private String ip = "http://203.0.113.10:8092/index.php/App/Test";
		
		/**
		 * Selected names, each followed by a comma and newest first, e.g. "B,A,"; always changed
		 * together with id.
		 */
		private String name = "";
		
	
	/**
	 * Back cancels the choice: it returns empty "server" and "sid" extras under result code 3, the
	 * same as onBackPressed.
	 */
	public void back(View v){
		String names = "";
		String Id = "";
		Intent intent = new Intent();
		intent.putExtra("server", names);
		intent.putExtra("sid", Id);
		setResult(3, intent);
		finish();
	}
	@Override
	public void onBackPressed() {
		String names = "";
		String Id = "";
		Intent intent = new Intent();
		intent.putExtra("server", names);
		intent.putExtra("sid", Id);
		setResult(3, intent);
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_server;
	}

	@Override
	protected void initData() {
		title_color();
		ws_lv = (ListView)findViewById(R.id.ws_lv);
		btn = (Button)findViewById(R.id.btn);
		xz_tv = (TextView)findViewById(R.id.xz_tv);
		title_name = (TextView)findViewById(R.id.title_name);
		service_names=(TextView)findViewById(R.id.service_name);
		// Defaults to 0 when the caller passed no "id" extra.
		sid = getIntent().getIntExtra("id", 0);
		// The title comes from the static ShangjiaWsActivity.names, not from this intent.
		title_name.setText(ShangjiaWsActivity.names);
		service_names.setText(ShangjiaWsActivity.names);
		queuet = Volley.newRequestQueue(this);

		String s = ip+"/queryCategoryAttribute?channelCode=0001&categoryId="+sid+"&sign=";
		// The URL ends with an empty sign parameter, and the MD5 of MySubString.str(s) is appended
		// to it.
		String path = s+Md5Utils.MD5(MySubString.str(s));

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						JSONArray jsonArray = null;
						try {
							// A missing or non-array categoryAttributes entry throws here; the
							// catch leaves jsonArray null, and the method then returns with the
							// list still empty.
							jsonArray = (JSONArray) response.get("categoryAttributes");
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						if (jsonArray == null) {
							return;
						}
						// An item that lacks name or id, or whose id is not an int, is skipped by
						// the catch; the adapter is rebuilt after each item is added.
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								JSONObject json = jsonArray.getJSONObject(i);
								Sores sore = new Sores();
								sore.setName(json.getString("name"));
								sore.setId(json.getInt("id"));
								sores.add(sore);
								adapter = new GrsrAdapter();
								ws_lv.setAdapter(adapter);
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
				// name and id change together, so a non-empty name means id is non-empty too, and
				// each substring call has a trailing comma to strip.
				if (name.equals("")){
					Toast.makeText(ServerActivity.this, "请选择服务类型", Toast.LENGTH_SHORT).show();
				} else {
					// Drops the trailing comma: "B,A," becomes "B,A" and "7,5," becomes "7,5".
					String names = name.substring(0,name.length()-1);
					String Id = id.substring(0,id.length()-1);
					Intent intent = new Intent();
					intent.putExtra("server", names);
					intent.putExtra("sid", Id);
					setResult(2, intent);
					finish();
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops Volley's dispatcher threads when the screen is destroyed.
		if (queuet != null) {
			queuet.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void initTitle() {

	}

	/**
	 * Binds sores to wsxx_list rows; each row's check state is worked out from id on every bind,
	 * so recycled rows show their current item's state.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// Inflates only when no recycled view is available; the holder stored in the tag saves
			// later findViewById calls.
			if (convertView == null) {
				view = View.inflate(ServerActivity.this,
						R.layout.wsxx_list, null);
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
			final Sores sore = sores.get(position);
			holder.name.setText(sore.getName());
			// The leading comma makes every entry look like ",x,", so id 5 matches ",7,5," but not
			// ",15,".
			holder.image.setChecked(("," + id).contains("," + sore.getId() + ","));
			final ViewHolder holder1 = holder;
			// The listener is set again on each bind, so it refers to the row's current item.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (("," + id).contains("," + sore.getId() + ",")) {
						// Removing id 5 from "7,5,": ",7,5," becomes ",7," and substring(1) gives
						// "7,"; name is cut the same way, matching on the item's text.
						name = ("," + name).replace("," + sore.getName() + ",", ",").substring(1);
						id = ("," + id).replace("," + sore.getId() + ",", ",").substring(1);
						holder1.image.setChecked(false);
						return;
					}
					// New selections are prepended, so the newest choice comes first.
					name = sore.getName()+","+name;
					id = sore.getId()+","+id;
					holder1.image.setChecked(true);
				}
			});
			return view;
		}

	}

	 /**
	  * Selected attribute ids, in the same format and order as name; read by the adapter and by
	  * the confirm button.
	  */
	 String id = "";

	 /**
	  * Caches a row's label and check box; it is static, so it holds no reference to the activity.
	  */
	 static class ViewHolder {
		TextView name;
		CheckBox image;
	}
}
