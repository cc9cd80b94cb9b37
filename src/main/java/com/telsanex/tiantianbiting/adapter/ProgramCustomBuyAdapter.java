/*
 * Shows one page of episodes as checkbox rows with title and price in 听币, and passes row taps to
 * an OnItemClickListener. Which rows are checked is read from selectedPositions on each bind. The
 * adapter never changes that list. The caller toggles entries and notifies the adapter to redraw.
 */
package com.telsanex.tiantianbiting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.bean.ProgramChooseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选购买的一页集数。selectedPositions 是本页被选中的行，由界面维护
 */
public class ProgramCustomBuyAdapter extends RecyclerView.Adapter<ProgramCustomBuyAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<ProgramChooseBean> datas;
    /**
     * Holds row positions on this page, not episode ids.
     */
    private ArrayList<Integer> selectedPositions;
    private OnItemClickListener listener;

    public ProgramCustomBuyAdapter(List<ProgramChooseBean> datas, ArrayList<Integer> selectedPositions) {
        this.datas = datas;
        this.selectedPositions = selectedPositions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_custom_buy, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ProgramChooseBean bean = datas.get(position);
        // contains boxes the int position and matches by value, so selectedPositions [0, 2] ticks
        // rows 0 and 2; the checked state is set on every bind, so a recycled checkbox drops an
        // old tick.
        holder.cbSelect.setChecked(selectedPositions.contains(position));
        holder.tvTitle.setText(bean.getTitle());
        // For example, a price of 1.5 shows "1.5听币".
        holder.tvPrice.setText(bean.getPrice() + "听币");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference without redrawing, so the caller must notify the adapter.
     */
    public void setSelectedPositions(ArrayList<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_select)
        CheckBox cbSelect;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
