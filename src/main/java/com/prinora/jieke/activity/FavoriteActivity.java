/*
 * Lists the user's saved favorites loaded from the local CollectDao store and lets the user open
 * or delete them. The collect list is shared by the adapter and both item listeners, so every
 * removal has to update the list and notify the adapter together. A long press confirms, then
 * deletes the database row by spid, updates the list and resets that item's star drawable in the
 * "star" preferences. A tap routes by the item's lei type to either the details screen or the
 * interaction screen.
 */
package com.prinora.jieke.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Collect;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.dao.CollectDao;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import java.util.List;

public class FavoriteActivity extends BaseActivity {
	/**
	 * The "star" preferences hold a drawable id under "star" plus the item's spid; a deletion
	 * writes star_1 back for that id.
	 */
	private SharedPreferences sp;
	private ListView lv_star;
	/**
	 * Backing data for StarAdater. It is loaded once in initData and then changed only by a
	 * successful deletion.
	 */
	private List<Collect> collect;
	private StarAdater adater;
	private TextView  sps_name;
	private ImageView sc_image;
	
	@Override
	protected void initTitle() {
		
	}
	public void back(View view){
		finish();
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_gzfavorite;
	}
	@Override
	protected void initData() {
		if(VersionUtils.getPhoneSDK()<19)
			findViewById(R.id.main).setPadding(0,- UIUtils.getStatusBarHeight(this),0,0);
		title_color();
		lv_star = (ListView) findViewById(R.id.lv_star);
		LinearLayout sc_ll = (LinearLayout) findViewById(R.id.sc_ll);
		sp= this.getSharedPreferences("star", Context.MODE_PRIVATE);
		CollectDao collectDao = new CollectDao(this, 4);
		collect = collectDao.queryAll();
		// sc_ll is the empty-state view; it is hidden only when at least one favorite was loaded.
		if(collect.size()!=0){
			sc_ll.setVisibility(View.GONE);
		}
		adater = new StarAdater();
		lv_star.setAdapter(adater);
		/**
		 * 长按启动事件，执行删除动作
		 */
		lv_star.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Position and spid are captured now because the dialog's button runs later, after
				// the long-click callback has returned.
				Collect collects = collect.get(position);
				final SharedPreferences.Editor ed = sp.edit();
				final int sid = collects.getSpid();
				AlertDialog.Builder builder =new AlertDialog.Builder(FavoriteActivity.this);
				builder .setMessage( "确定要删除吗？" );
				builder .setPositiveButton( "确定" , new DialogInterface .OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						CollectDao dao = new CollectDao(FavoriteActivity.this,4);
						// delete returns the number of rows removed, and only a count above zero
						// counts as success; otherwise the list and the preferences stay
						// untouched.
						int delete = dao.delete(sid);
						if(delete>0){
							Toast.makeText(FavoriteActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
							// The item is removed from the list before notifyDataSetChanged so the
							// adapter's getCount and getView see the new size. When the last item
							// goes, the empty-state view comes back.
							collect.remove(position);
							adater.notifyDataSetChanged();
							if (collect.isEmpty()) sc_ll.setVisibility(View.VISIBLE);
							ed.putInt("star"+sid, R.drawable.star_1);
							ed.commit();
						}else{
							Toast.makeText(FavoriteActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
						}

					}
				});
				builder .setNegativeButton( "取消" , new DialogInterface .OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				AlertDialog dialog = builder .create();
				dialog.show();
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});

		/**
		 * 点击事件传参，跳转到相应的页面
		 */
		lv_star.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Collect collects = collect.get(position);
				// Type "1" passes the spid through SPUtils under key "0" rather than as an Intent
				// extra. Type "2" sends it as the Bundle int "id". Any other type does nothing.
				if(collects.getLei().equals("1")){
					Intent intent = new Intent(FavoriteActivity.this, DetailsActivity.class);
					SPUtils.put(FavoriteActivity.this, "0", collects.getSpid()+"");
					startActivity(intent);
				}else if (collects.getLei().equals("2")){
					Bundle bundle = new Bundle();
					bundle.putInt("id",collects.getSpid());
					Intent i = new Intent(FavoriteActivity.this,Interaction_Details_Activity.class);
					i.putExtras(bundle);
					startActivity(i);
				}
			}
		});
	}
	/**
	 * Binds the collect list to rows. Rows read from collect by position, so getItem and getItemId
	 * are not used.
	 */
	class StarAdater extends BaseAdapter{

		@Override
		public int getCount() {

			return collect.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// A new row is inflated only when there is no view to recycle; a recycled row reuses
			// the child views stored in its tag.
			if(convertView==null){
				view = View.inflate(FavoriteActivity.this, R.layout.collect_list, null);
				holder = new ViewHolder();
				sps_name = (TextView) view.findViewById(R.id.sps_name);
				TextView dp_name = (TextView) view.findViewById(R.id.dp_name);
				TextView sc_time = (TextView) view.findViewById(R.id.sc_time);
				sc_image = (ImageView) view.findViewById(R.id.sc_image);

				holder.sps_name = sps_name;
				holder.dp_name = dp_name;
				holder.sc_time = sc_time;
				holder.sc_image = sc_image;
				view.setTag(holder);
			}else{
				view= convertView;
				holder = (ViewHolder) view.getTag();
			}
			// holder.sps_name receives getDpname and holder.dp_name receives getSpname.
			Collect collects = collect.get(position);
			holder.sps_name.setText(collects.getDpname());
			holder.dp_name.setText(collects.getSpname());
			holder.sc_time.setText(collects.getTime());
			BitmapUtils bm = new BitmapUtils(FavoriteActivity.this);
			bm.display(holder.sc_image, collects.getImages());
			return view;
		}

	}

	static class ViewHolder{
		TextView  sps_name,dp_name,sc_time;
		ImageView sc_image;
	}
}
