/*
 * Shows a ranking of users by fan count. initData parses the JSON content into Fansb, sets up a
 * vertical EmptyRecyclerView with dividers, and binds each RankingsBean to the shared ph_list row.
 * Tapping a row opens FansDetailsActivity for that user. getUrl returns a fixed query URL whose
 * sign value is written into the string, while the sibling fragments compute theirs.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Fansb;
import com.prinora.jieke.common.BaseFragment;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.orhanobut.logger.Logger;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;
import com.zhy.base.adapter.recyclerview.EmptyRecyclerView;

import java.util.List;

public class PhfsFragment extends BaseFragment {

    @Override
    protected void initData(String content) {
        Gson gson = new Gson();
        Fansb fansb = gson.fromJson(content, Fansb.class);
        List<Fansb.RankingsBean> rankings = fansb.getRankings();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // getView() is non-null only after the fragment's view has been created, so initData
        // depends on being called after that point.
        EmptyRecyclerView srphRecyclerView = (EmptyRecyclerView) getView().findViewById(R.id.srphRecyclerView);
        srphRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        srphRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());

        // The anonymous adapter keeps one ranking field for all rows, and each convert call
        // overwrites it with the row being bound.
        srphRecyclerView.setAdapter(new CommonAdapter(getActivity(), R.layout.ph_list, rankings) {
            private Fansb.RankingsBean ranking;

            @Override
            public void convert(final ViewHolder holder, Object t) {
                ranking = (Fansb.RankingsBean) t;
                holder.setText(R.id.tv_userId, ranking.getUserid());

                // When the nickname is empty, the name column shows the user id instead.
                if (ranking.getNickname().equals("")) {
                    holder.setText(R.id.tv_username, ranking.getUserid());
                } else {
                    holder.setText(R.id.tv_username, ranking.getNickname());
                }
                holder.setText(R.id.tv_id, ranking.getId());
                // Rank ids "1", "2" and "3" each get their own badge background; every other id,
                // such as "4" or "12", shares ranking24.
                if (ranking.getId().equals("1")) {
                    holder.setBackgroundRes(R.id.tv_id, R.drawable.ranking21);
                } else if (ranking.getId().equals("2")) {
                    holder.setBackgroundRes(R.id.tv_id, R.drawable.ranking22);
                } else if (ranking.getId().equals("3")) {
                    holder.setBackgroundRes(R.id.tv_id, R.drawable.ranking23);
                } else {
                    holder.setBackgroundRes(R.id.tv_id, R.drawable.ranking24);
                }
                holder.setImageResource(R.id.imageView3, R.drawable.user);
                // The row is put in fans mode: the fensi marker is shown, sr_money carries the fan
                // count and tv_jiebi carries a fixed fans label.
                holder.getView(R.id.tv_fensi).setVisibility(View.VISIBLE);
                holder.setText(R.id.sr_money, ranking.getFans());
                holder.setText(R.id.tv_jiebi, "个粉丝");
                CircularImageView imageView = (CircularImageView) holder.getView(R.id.head_image);
                // Only head image strings containing .png or .jpg are loaded; anything else, such
                // as an empty string, shows the headportrait drawable.
                Glide.with(getActivity()).load(ranking.getHeadimage().contains(".png") || ranking.getHeadimage().contains(".jpg") ? ranking.getHeadimage() : R.drawable.headportrait).into(imageView);
                holder.setOnClickListener(R.id.main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), FansDetailsActivity.class);
                        // The id is read back from this row's tv_userId at click time. The shared
                        // ranking field is not used because later binds overwrite it, so the
                        // tapped row's own id is the one sent.
                        TextView idtv = holder.getView(R.id.tv_userId);
                        Logger.d(idtv.getText().toString());
                        intent.putExtra("id", idtv.getText().toString());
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
        // The sign is part of this fixed string and is not recomputed if the query parameters
        // change.
        String path = "http://203.0.113.10:8092/index.php/App/Test//queryFansRanking?channelCode=0001&area=0571&sign=37278226a5d1f230872ab7d2252a6f73";
        return path;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phs;
    }
}
