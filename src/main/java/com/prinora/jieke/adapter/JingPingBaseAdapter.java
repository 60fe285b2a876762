/*
 * Binds recommended-product rows. Each row shows the name, feature text, price, exchange price,
 * buy count, a distance label and a Glide-loaded image, all read from one Productrecommendeds
 * entry. Child views are cached in a ViewHodler kept as the row's tag, so recycled rows skip the
 * lookups.
 */
package com.prinora.jieke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Model_JingPing;

import java.util.ArrayList;

public class JingPingBaseAdapter extends BaseAdapter {
	ViewHodler vhodler = null;
	ArrayList<Model_JingPing.Productrecommendeds> list;
	Context context;
	public JingPingBaseAdapter(Context context,ArrayList<Model_JingPing.Productrecommendeds> list){
		this.list=list;
		this.context=context;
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
		// Inflates the row and caches its seven child views only when no recycled row is given;
		// otherwise it reuses the tagged holder.
		if (convertView == null) {
			vhodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.jingpingtuijian_xml, null);
			vhodler.tuijian_name=(TextView)convertView.findViewById(R.id.tuijian_name);
			vhodler.tuijian_teshe_neirong=(TextView)convertView.findViewById(R.id.tuijian_teshe_neirong);
			vhodler.tuijian_tese_jiage=(TextView)convertView.findViewById(R.id.tuijian_tese_jiage);
			vhodler.txt_jiebi=(TextView)convertView.findViewById(R.id.txt_jiebi);
			vhodler.txt_goumairenshu=(TextView)convertView.findViewById(R.id.txt_goumairenshu);
			vhodler.img_jinpng=(ImageView)convertView.findViewById(R.id.img_jinpng);
			vhodler.juli_changdu=(TextView)convertView.findViewById(R.id.juli_changdu);
			convertView.setTag(vhodler);
		} else {
			vhodler = (ViewHodler) convertView.getTag();
		}
		vhodler.tuijian_name.setText(list.get(position).getName());
		// Each value is shown after a fixed text label; the buy count gets a fixed suffix instead.
		vhodler.tuijian_teshe_neirong.setText("特色："+list.get(position).getFeatureintro());
		vhodler.tuijian_tese_jiage.setText("价格："+list.get(position).getPrice());
		vhodler.txt_jiebi.setText("介币 "+list.get(position).getExchangeprice());
		vhodler.txt_goumairenshu.setText(list.get(position).getBuynum()+"人已购买");
		// A distance above 10000 gets a fixed over-10-km label. Anything else is divided by 1000
		// and shown in km, so exactly 10000 falls through and shows 10.0km.
		if(list.get(position).getDistance()>10000){
			vhodler.juli_changdu.setText("距离>10km");
		}else{
			float j = list.get(position).getDistance()/1000;
			vhodler.juli_changdu.setText("距离:"+j+"km");
		}
		// Any exception thrown while starting the image load is discarded, so the row is still
		// returned, only without a new image.
		try {
			Glide.with(context)
					.load(list.get(position).getImageurl())
					.into(vhodler.img_jinpng);
		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * Caches the child views of one jingpingtuijian_xml row; it is stored as the row's tag.
	 */
	public static class ViewHodler {
		TextView tuijian_name,tuijian_teshe_neirong,tuijian_tese_jiage,txt_jiebi,txt_goumairenshu,juli_changdu;
		ImageView img_jinpng;
	}
}
