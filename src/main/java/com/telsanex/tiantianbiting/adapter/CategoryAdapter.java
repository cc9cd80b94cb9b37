/*
 * Binds a list of SubProgramBean to rows of item_rv_category and sends row taps and play-button
 * taps to one listener, tagged with a ViewType so the caller can tell them apart. The adapter
 * keeps the playback state in four fields: the playing row, the elapsed time, the total time and a
 * playing flag. The caller pushes these in through the setters. Each setter triggers a full
 * rebind, so every visible row redraws from the current values.
 */
package com.telsanex.tiantianbiting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.bean.SubProgramBean;
import com.telsanex.tiantianbiting.utils.TimeUtils;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 二级栏目的节目列表。行内的播放按钮显示 MusicService 的播放状态和时间，整行点击进入详情
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * ITEM marks a tap anywhere on the row and PLAY a tap on the play icon; both arrive through
     * onItemClick with the bound position.
     */
    public enum ViewType {
        ITEM, PLAY
    }

    public interface onItemClickListener {
        void onItemClick(View view, ViewType viewType, int position);
    }

    private Context context;
    private List<SubProgramBean> datas;
    private onItemClickListener listener;
    /**
     * 正在播放的行，-1 表示没有；时间单位为毫秒
     */
    private int playPosition = -1;
    /**
     * Elapsed and total time are shared by all rows but are only visible on the row at
     * playPosition.
     */
    private int playCurrentTime;
    private int playTotalTime;
    /**
     * Chooses the pause icon for the playing row; when false, that row shows the play icon but
     * keeps its time visible.
     */
    private boolean playing;

    public CategoryAdapter(Context context, List<SubProgramBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SubProgramBean bean = datas.get(position);
        Glide.with(context).load(bean.getImageUrl()).into(holder.imgBook);
        holder.tvBookName.setText(bean.getTitle());
        holder.tvDescribe.setText(bean.getDescribe());
        holder.tvListenNum.setText(bean.getListenNum() + "人正在听");
        // For example, with playPosition 2 and playing true, row 2 shows icon_delay and its time,
        // while rows 0, 1 and 3 show icon_play with the time gone; with playPosition -1 no row
        // matches.
        boolean isPlayRow = position == playPosition;
        holder.ivPlay.setImageResource(isPlayRow && playing ? R.drawable.icon_delay : R.drawable.icon_play);
        holder.tvTime.setVisibility(isPlayRow ? View.VISIBLE : View.GONE);
        // Both values are formatted by TimeUtils.MSToTime from the millisecond fields.
        holder.tvTime.setText(TimeUtils.MSToTime(playCurrentTime) + "/" + TimeUtils.MSToTime(playTotalTime));

        // Listeners are reattached on every bind so the captured position is the row this holder
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, ViewType.ITEM, position);
            }
        });
        holder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, ViewType.PLAY, position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView uses these bean ids only when stable ids are turned on with
        // setHasStableIds.
        return datas.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference rather than copying into it, then redraws all rows.
     */
    public void setDatas(List<SubProgramBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * The index is a position in the current list, not a bean id.
     */
    public void setPlayPostion(int playPosition) {
        this.playPosition = playPosition;
        notifyDataSetChanged();
    }

    /**
     * Each call rebinds every row, not only the playing one.
     */
    public void setPlayCurrentTime(int playCurrentTime) {
        this.playCurrentTime = playCurrentTime;
        notifyDataSetChanged();
    }

    public void setPlayTotalTime(int playTotalTime) {
        this.playTotalTime = playTotalTime;
        notifyDataSetChanged();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_book)
        ImageView imgBook;
        @BindView(R.id.tv_book_name)
        TextView tvBookName;
        @BindView(R.id.tv_describe)
        TextView tvDescribe;
        @BindView(R.id.tv_listen_num)
        TextView tvListenNum;
        @BindView(R.id.iv_play)
        ImageView ivPlay;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
