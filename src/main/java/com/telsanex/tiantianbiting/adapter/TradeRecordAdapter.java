/*
 * Shows a read-only list of TradeRecordBean rows in item_rv_trade_record: the title, the amount as
 * a spend and the time string. The rows have no click listeners. Further pages are appended with
 * addDatas.
 */
package com.telsanex.tiantianbiting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.bean.TradeRecordBean;

import java.util.List;

/**
 * 交易记录列表
 */
public class TradeRecordAdapter extends RecyclerView.Adapter<TradeRecordAdapter.ViewHolder> {
    private List<TradeRecordBean> datas;

    public TradeRecordAdapter(List<TradeRecordBean> datas) {
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_trade_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TradeRecordBean bean = datas.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // Every record is shown as a deduction, so a price of 3.0 becomes "-3.0听币"; the time
        // string is shown as received, without parsing.
        holder.tvPrice.setText("-" + bean.getPrice() + "听币");
        holder.tvTime.setText(bean.getCreateTimeStr());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 和 HistoryAdapter 一样不通知刷新，由调用方 notify
     */
    public void addDatas(List<TradeRecordBean> list) {
        // Appends to the same list the caller passed to the constructor.
        datas.addAll(list);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
