/*
 * Shows a ranking of best-selling products. The JSON content is parsed into Couple, and each
 * RankingsBean is bound to the shared ph_list row in product mode with its id, name, rank badge,
 * exchange count and thumbnail. Tapping a row stores the product id through SPUtils and opens
 * DetailsActivity. getUrl builds the signed query URL each time it is called.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Couple;
import com.prinora.jieke.common.BaseFragment;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.orhanobut.logger.Logger;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;
import com.zhy.base.adapter.recyclerview.EmptyRecyclerView;

import java.util.List;

public class PhnewFragment extends BaseFragment {
    @Override
    protected void initData(String content) {
        Gson gson = new Gson();
        Couple couple = gson.fromJson(content, Couple.class);
        List<Couple.RankingsBean> rankings = couple.getRankings();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        EmptyRecyclerView srphRecyclerView = (EmptyRecyclerView) getView().findViewById(R.id.srphRecyclerView);
        srphRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        srphRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());

        srphRecyclerView.setAdapter(new CommonAdapter(getActivity(), R.layout.ph_list, rankings) {
            // One ranking field is shared by all binds, and each convert call overwrites it.
            private Couple.RankingsBean ranking;

            @Override
            public void convert(final ViewHolder holder, Object t) {
                ranking = (Couple.RankingsBean) t;
                // In this list tv_userId holds the product id, and the click handler reads the id
                // back from this view.
                holder.setText(R.id.tv_userId, ranking.getProductid());

                holder.setText(R.id.tv_username, ranking.getProductname());

                holder.setText(R.id.tv_id, ranking.getId());

                // Same badge rule as the other ranking lists: "1" to "3" get distinct backgrounds,
                // and every other id gets ranking24.
                if (ranking.getId().equals("1")) {
                    holder.setBackgroundRes(R.id.tv_id, R.drawable.ranking21);
                } else if (ranking.getId().equals("2")) {
                    holder.setBackgroundRes(R.id.tv_id, R.drawable.ranking22);
                } else if (ranking.getId().equals("3")) {
                    holder.setBackgroundRes(R.id.tv_id, R.drawable.ranking23);
                } else {
                    holder.setBackgroundRes(R.id.tv_id, R.drawable.ranking24);
                }

                // The exchange count goes into tv_jiebi between a fixed prefix and suffix;
                // sr_money is not set in this list.
                holder.setText(R.id.tv_jiebi, "已兑换" + ranking.getExchangenum() + "单");
                // The avatar views of the shared row are hidden and the product image is shown in
                // their place.
                holder.getView(R.id.imageView3).setVisibility(View.GONE);
                holder.getView(R.id.head_image).setVisibility(View.GONE);
                holder.getView(R.id.productimage).setVisibility(View.VISIBLE);
                ImageView url = (ImageView) holder.getView(R.id.productimage);
                // A product image string without .png or .jpg falls back to the suoluetu drawable.
                Glide.with(getActivity()).load(ranking.getProductimage().contains(".png") || ranking.getProductimage().contains(".jpg") ? ranking.getProductimage() : R.drawable.suoluetu).into(url);

                holder.setOnClickListener(R.id.main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DetailsActivity.class);
                        TextView id = holder.getView(R.id.tv_userId);
                        // The product id is passed in preferences under key "0", not as an intent
                        // extra, so it is saved before the activity starts.
                        SPUtils.put(getContext(), "0", id.getText().toString());
                        startActivity(intent);

                    }
                });
            }
        });

    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected String getUrl() {
        String path = "http://203.0.113.10:8092/index.php/App/Test//querySalesRanking?channelCode=0001&area=0571&sign=";
        // The sign is Md5Utils.MD5 of MySubString.str applied to the URL ending in "sign=", and it
        // is then appended after that parameter name.
        String signs = Md5Utils.MD5(MySubString.str(path));
        path = path + signs;
        Logger.d("热销榜" + path);
        return path;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phs;
    }
}
