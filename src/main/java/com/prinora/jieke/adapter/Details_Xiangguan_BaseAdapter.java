/*
 * Binds related-product rows for a ListView. Each row shows the name, exchange price, feature
 * text, buy count, a five-image star rating and a Glide-loaded picture. Child views are cached in
 * a ViewHodler kept as the row's tag, so recycled rows skip the findViewById lookups. The star
 * images are picked from the item's integer star level through a series of half-point bands.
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
import com.prinora.jieke.bean.Model_Internaction_Detials_xiangguan;

import java.util.ArrayList;

public class Details_Xiangguan_BaseAdapter extends BaseAdapter {
	/**
	 * Holder for the row being bound. It is reassigned on every getView call, so it refers to the
	 * current row only during that call.
	 */
	ViewHodler vhodler = null;
	ArrayList<Model_Internaction_Detials_xiangguan.Products> list;
	Context context;
	public Details_Xiangguan_BaseAdapter(Context context,
                                         ArrayList<Model_Internaction_Detials_xiangguan.Products> list){
		this.list=list;
		this.context=context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list this returns the boxed Integer 0 rather than null.
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no row can be recycled, so the layout is inflated and its
		// children are cached in a new holder. Otherwise the cached holder is read back from the
		// tag.
		if (convertView == null) {
			vhodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.hjk_xml, null);
			vhodler.tuijian_name=(TextView)convertView.findViewById(R.id.tuijian_name);
			vhodler.txt_jiebi=(TextView)convertView.findViewById(R.id.txt_jiebi);
			vhodler.tuijian_tese_jiage=(TextView)convertView.findViewById(R.id.tuijian_tese_jiage);
			vhodler.tuijian_teshe_neirong=(TextView)convertView.findViewById(R.id.tuijian_teshe_neirong);
			vhodler.star_a=(ImageView)convertView.findViewById(R.id.star_a);
			vhodler.star_b=(ImageView)convertView.findViewById(R.id.star_b);
			vhodler.star_c=(ImageView)convertView.findViewById(R.id.star_c);
			vhodler.star_d=(ImageView)convertView.findViewById(R.id.star_d);
			vhodler.star_e=(ImageView)convertView.findViewById(R.id.star_e);
			vhodler.img_jinpng=(ImageView)convertView.findViewById(R.id.img_jinpng);
			convertView.setTag(vhodler);
		} else {
			vhodler = (ViewHodler) convertView.getTag();
		}
		vhodler.tuijian_name.setText(list.get(position).getName());
		vhodler.txt_jiebi.setText(list.get(position).getExchangeprice());
		vhodler.tuijian_tese_jiage.setText(list.get(position).getFeatureintro());
		// Concatenating with an empty string turns the buy count into text before it is set.
		vhodler.tuijian_teshe_neirong.setText(list.get(position).getBuynum()+"");


		// The level is an int, so only whole values reach the bands below. For example, 3 matches
		// the (2.5, 3] band, which sets star_a to star_c to star1a and leaves star_d and star_e as
		// star2a.
		int xingji=list.get(position).getStarlevel();

		// Every star is reset first because a recycled row still shows the previous row's images.
		// A level of 0, a negative level or one above 5 matches no band and stays fully reset.
		vhodler.star_a.setImageResource(R.drawable.star2a);
		vhodler.star_b.setImageResource(R.drawable.star2a);
		vhodler.star_c.setImageResource(R.drawable.star2a);
		vhodler.star_d.setImageResource(R.drawable.star2a);
		vhodler.star_e.setImageResource(R.drawable.star2a);

		// These ifs are not chained with else, but their ranges do not overlap, so at most one
		// runs. Each band uses star1a for each whole unit and star3a for a trailing half.
		if (xingji > 0 && xingji <= 0.5) {
			vhodler.star_a.setImageResource(R.drawable.star3a);
			vhodler.star_b.setImageResource(R.drawable.star2a);
			vhodler.star_c.setImageResource(R.drawable.star2a);
			vhodler.star_d.setImageResource(R.drawable.star2a);
			vhodler.star_e.setImageResource(R.drawable.star2a);
		}if (xingji > 0.5 && xingji <= 1) {
			vhodler.star_a.setImageResource(R.drawable.star1a);
			vhodler.star_b.setImageResource(R.drawable.star2a);
			vhodler.star_c.setImageResource(R.drawable.star2a);
			vhodler.star_d.setImageResource(R.drawable.star2a);
			vhodler.star_e.setImageResource(R.drawable.star2a);
		}if (xingji > 1 && xingji <= 1.5) {
			vhodler.star_a.setImageResource(R.drawable.star1a);
			vhodler.star_b.setImageResource(R.drawable.star3a);
			vhodler.star_c.setImageResource(R.drawable.star2a);
			vhodler.star_d.setImageResource(R.drawable.star2a);
			vhodler.star_e.setImageResource(R.drawable.star2a);
		}if (xingji > 1.5 && xingji <= 2) {
			vhodler.star_a.setImageResource(R.drawable.star1a);
			vhodler.star_b.setImageResource(R.drawable.star1a);
			vhodler.star_c.setImageResource(R.drawable.star2a);
			vhodler.star_d.setImageResource(R.drawable.star2a);
			vhodler.star_e.setImageResource(R.drawable.star2a);
		}if (xingji > 2 && xingji <= 2.5) {
			vhodler.star_a.setImageResource(R.drawable.star1a);
			vhodler.star_b.setImageResource(R.drawable.star1a);
			vhodler.star_c.setImageResource(R.drawable.star3a);
			vhodler.star_d.setImageResource(R.drawable.star2a);
			vhodler.star_e.setImageResource(R.drawable.star2a);
		}if (xingji > 2.5 && xingji <= 3) {
			vhodler.star_a.setImageResource(R.drawable.star1a);
			vhodler.star_b.setImageResource(R.drawable.star1a);
			vhodler.star_c.setImageResource(R.drawable.star1a);
			vhodler.star_d.setImageResource(R.drawable.star2a);
			vhodler.star_e.setImageResource(R.drawable.star2a);
		}if (xingji > 3 && xingji <= 3.5) {
			vhodler.star_a.setImageResource(R.drawable.star1a);
			vhodler.star_b.setImageResource(R.drawable.star1a);
			vhodler.star_c.setImageResource(R.drawable.star1a);
			vhodler.star_d.setImageResource(R.drawable.star3a);
			vhodler.star_e.setImageResource(R.drawable.star2a);
		}if (xingji > 3.5 && xingji <= 4) {
			vhodler.star_a.setImageResource(R.drawable.star1a);
			vhodler.star_b.setImageResource(R.drawable.star1a);
			vhodler.star_c.setImageResource(R.drawable.star1a);
			vhodler.star_d.setImageResource(R.drawable.star1a);
			vhodler.star_e.setImageResource(R.drawable.star2a);
		}if (xingji > 4 && xingji <= 4.5) {
			vhodler.star_a.setImageResource(R.drawable.star1a);
			vhodler.star_b.setImageResource(R.drawable.star1a);
			vhodler.star_c.setImageResource(R.drawable.star1a);
			vhodler.star_d.setImageResource(R.drawable.star1a);
			vhodler.star_e.setImageResource(R.drawable.star3a);
		}if (xingji > 4.5 && xingji <= 5) {
			vhodler.star_a.setImageResource(R.drawable.star1a);
			vhodler.star_b.setImageResource(R.drawable.star1a);
			vhodler.star_c.setImageResource(R.drawable.star1a);
			vhodler.star_d.setImageResource(R.drawable.star1a);
			vhodler.star_e.setImageResource(R.drawable.star1a);
		}
		// Glide loads the URL asynchronously into the row's ImageView, whether the row is new or
		// recycled.
		Glide.with(context)
				.load(list.get(position).getImageurl())
				.into(vhodler.img_jinpng);
		return convertView;
	}

	/**
	 * Caches the child views of one hjk_xml row; it is stored as the row's tag.
	 */
	public static class ViewHodler {
		ImageView img_jinpng,star_a,star_b,star_c,star_d,star_e;
		TextView tuijian_name,txt_jiebi,tuijian_tese_jiage,tuijian_teshe_neirong;
	}
}
