/*
 * Lists expense records. Each row shows a name, a date string and the amount with a minus sign in
 * front. Child views are cached in a ViewHodler tag so recycled rows reuse them.
 */
package com.prinora.jieke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.bean.Extend;

import java.util.ArrayList;

public class ExtendDetail_Adapter extends BaseAdapter {
	ViewHodler vhodler = null;
	ArrayList<Extend> list;
	Context context;

	public ExtendDetail_Adapter(Context context,ArrayList<Extend> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed Integer 0 when there is no list.
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The layout is inflated and its children cached only when no recycled row is passed in.
		// Otherwise the holder is taken back from the tag.
		if (convertView == null) {
			vhodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.queryusermakeadcashs_item, null);

			vhodler.tv_adname = (TextView) convertView.findViewById(R.id.tv_adname);
			vhodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vhodler.tv_addcash = (TextView) convertView.findViewById(R.id.tv_addcash);

			convertView.setTag(vhodler);
		} else {
			vhodler = (ViewHodler) convertView.getTag();
		}
		// 填充数据
		vhodler.tv_adname.setText(list.get(position).getName());
		vhodler.tv_time.setText(list.get(position).getExpenddate());
		// The minus sign is added as text in front of whatever getNum returns. For example, 5
		// shows as -5, and a value that is already -5 shows as --5.
		vhodler.tv_addcash.setText("-"+list.get(position).getNum());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	public static class ViewHodler {
		TextView tv_adname,tv_time,tv_addcash;
	}
}
