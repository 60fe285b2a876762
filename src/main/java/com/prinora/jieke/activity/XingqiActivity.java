/*
 * The list always shows the seven labels in strs. Each label is kept as a comma-prefixed entry
 * inside the single string name. The adapter's row click handler edits name and the tapped row's
 * checkbox directly, and the button reads name once. Result code 3 is used on every exit path, so
 * the caller tells saved from cancelled only by whether the intent is present.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Sores;
import com.prinora.jieke.common.BaseActivity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Weekday picker. Each tap appends that day to name, or removes it if already chosen, and the button returns the joined list with
 * result code 3.
 */
public class XingqiActivity extends BaseActivity {

	private ListView ws_lv;
	private List<Sores> sores = new ArrayList<Sores>();
	private String ip = "http://203.0.113.10:8092/index.php/App/Test";
	private RequestQueue queuet;
	private String name = "";
	private GrsrAdapter adapter;
	private Button btn;
	private TextView xz_tv;
	private int sid;
	/**
	 * Row labels in list order. getCount returns this array's length, so the list has 7 rows.
	 */
	String strs[] = new String[] { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",
			"星期日" };
	String id = "";
	List lists = new ArrayList<>();
	
	/**
	 * Leaving without saving sets result code 3 with no data, so the caller keeps the days it shows.
	 */
	public void back(View v) {
		setResult(3);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(3);
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_server;
	}

	static class ViewHolder {
		TextView name;
		CheckBox image;
	}

	@Override
	protected void initData() {
		title_color();
		ws_lv = (ListView) findViewById(R.id.ws_lv);
		btn = (Button) findViewById(R.id.btn);
		xz_tv = (TextView) findViewById(R.id.xz_tv);
		Intent intent = getIntent();
		// Defaults to 0 when the caller sends no "id" extra.
		sid = intent.getIntExtra("id", 0);
		intent.getStringExtra("hangye");
		adapter = new GrsrAdapter();
		ws_lv.setAdapter(adapter);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty name means no day is currently chosen, for example after tapping the
				// same day twice. A toast is shown and the activity stays open.
				if (name.equals("")) {
					Toast.makeText(XingqiActivity.this, "请选择服务类型",
							Toast.LENGTH_SHORT).show();
				} else {
					// Drops the leading comma. Tapping Wednesday and then Monday gives ",星期三,星期一"
					// and returns "星期三,星期一", in tap order rather than weekday order.
					String names = name.substring(1, name.length());
					Intent intent = new Intent();
					intent.putExtra("server", names);
					XingqiActivity.this.setResult(3, intent);
					finish();
				}

			}
		});
	}
	
	@Override
	protected void initTitle() {

	}
	
	class GrsrAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			Logger.d("qqq" + lists.size());

			return strs.length;
		}

		@Override
		public Object getItem(int position) {

			// Returns 0 for every position. Row content comes from strs by position.
			return 0;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewholer;
			if (convertView == null) {
				convertView = View
						.inflate(XingqiActivity.this, R.layout.wsxx_list, null);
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
			viewholer.name.setText(strs[position]);
			final ViewHolder holder = viewholer;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The comma prefix keeps each entry distinct, so contains and replace match
					// exactly one whole day.
					String day = "," + strs[position];
					// Only the tapped view's check state is changed here, and getView never sets
					// the check state.
					if (name.contains(day)) {
						name = name.replace(day, "");
						holder.image.setChecked(false);
					} else {
						name = name + day;
						holder.image.setChecked(true);
					}
				}
			});
			return convertView;
		}

	}
}
