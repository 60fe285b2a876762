/*
 * Lists sent cash entries in the same ganenguo_item layout as the received-cash adapter. Each row
 * shows the recipient's nickname, the amount and the date, with a different fixed placeholder when
 * the nickname is empty. Child views are cached in a ViewHodler tag for recycled rows.
 */
package com.prinora.jieke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.bean.Model_GanEnGuo_songchu;

import java.util.ArrayList;

public class GanEnGuo_one_BaseAdapter extends BaseAdapter {
	ViewHodler vhodler = null;
	ArrayList<Model_GanEnGuo_songchu.Cash> list;
	Context context;

	public GanEnGuo_one_BaseAdapter(Context context, ArrayList<Model_GanEnGuo_songchu.Cash> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and caches the three text views only for a new row; recycled rows read the
		// holder from their tag.
		if (convertView == null) {
			vhodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.ganenguo_item, null);
			vhodler.name=(TextView)convertView.findViewById(R.id.textView1);
			vhodler.qian=(TextView)convertView.findViewById(R.id.textView3);
			vhodler.shijian=(TextView)convertView.findViewById(R.id.textView5);
			convertView.setTag(vhodler);
		} else {
			vhodler = (ViewHodler) convertView.getTag();
		}
		// Only an empty recipient nickname is replaced. A null one fails this check and is shown
		// as the text "null".
		if("".equals(list.get(position).getTonickname())){
			vhodler.name.setText("musui01");
		}else{
			vhodler.name.setText(list.get(position).getTonickname()+"");
		}
		vhodler.qian.setText(list.get(position).getCashnum()+"");
		// Takes the first ten characters of the date. Any value shorter than ten characters,
		// including null turned into "null", throws StringIndexOutOfBoundsException.
		String j = (list.get(position).getCashdate()+"").substring(0, 10);
		vhodler.shijian.setText(j);
		return convertView;
	}

	public static class ViewHodler {
		TextView name,qian,shijian;
	}
}
