/*
 * Shows a list of HistoryBean entries in a RecyclerView and opens the matching program when a row
 * is tapped. The constructor keeps the caller's list reference, so addDatas and clear change that
 * same list. onBindViewHolder fills each row and stores its position as the item view's tag; the
 * one onClick listener shared by all rows reads that tag back to find the bean. A tap goes to
 * LoginActivity when SessionManager reports no login, otherwise to ProgramDetailActivity with the
 * program id and title.
 */
package com.telsanex.tiantianbiting.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.bean.HistoryBean;
import com.telsanex.tiantianbiting.home.programDetail.ProgramDetailActivity;
import com.telsanex.tiantianbiting.mine.login.LoginActivity;
import com.bumptech.glide.Glide;
import com.rae.swift.session.SessionManager;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> implements View.OnClickListener {
    private List<HistoryBean> datas;
    private Context context;

    public HistoryAdapter(List<HistoryBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets its layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryBean bean = datas.get(position);
        Glide.with(context).load(bean.getImageUrl()).into(holder.imgBook);
        holder.tvBookName.setText(bean.getTitle());
        // The status text is wrapped in parentheses, so a statusStr of "done" shows as "(done)".
        holder.tvBookStatus.setText("(" + bean.getStatusStr() + ")");
        holder.tvDescribe.setText(bean.getDescribe());
        // The int is concatenated into fixed label text, so a totalSeason of 12 shows as "共 12集"
        // and 0 as "共 0集".
        holder.tvSeriesNum.setText("共 " + bean.getTotalSeason() + "集");
        // A listenNum of 350 shows as "350人正在听".
        holder.tvListenNum.setText(bean.getListenNum() + "人正在听");

        // The position is boxed into the tag so the shared listener can map a tapped view back to
        // its bean without one listener object per row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_book)
        ImageView imgBook;
        @BindView(R.id.tv_book_name)
        TextView tvBookName;
        @BindView(R.id.tv_book_status)
        TextView tvBookStatus;
        @BindView(R.id.tv_describe)
        TextView tvDescribe;
        @BindView(R.id.tv_series_num)
        TextView tvSeriesNum;
        @BindView(R.id.tv_listen_num)
        TextView tvListenNum;
        @BindView(R.id.tv_try)
        TextView tvTry;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Appends to the shared list but sends no notify call, so RecyclerView is not told of the new
     * rows by this method.
     */
    public void addDatas(List<HistoryBean> list) {
        datas.addAll(list);
    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer tag set in onBindViewHolder; a view without that tag would throw a
        // NullPointerException here.
        int position = (int) view.getTag();
        HistoryBean bean = datas.get(position);
        toProgram(bean.getId(), bean.getTitle());
    }

    private void toProgram(int programId, String programName) {
        // 先判断是否登录
        if (!SessionManager.getDefault().isLogin()) {
            // 没登录，跳到登录页面
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            // 已登录,跳转到节目详情
            Intent intent = new Intent(context, ProgramDetailActivity.class);
            // Only the id and title travel with the intent; the rest of the bean stays in this
            // adapter.
            intent.putExtra("programId", programId);
            intent.putExtra("programName", programName);
            context.startActivity(intent);
        }
    }

    public void clear() {
        // Unlike addDatas, this notifies the whole data set so every row is removed from the
        // screen.
        datas.clear();
        notifyDataSetChanged();
    }
}
