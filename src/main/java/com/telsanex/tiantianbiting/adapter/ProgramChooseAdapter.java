/*
 * Lists the episodes of one program in item_rv_program_choose rows, each with its title and a
 * price-state label, and reports row taps with the position. The label depends on the episode's
 * own fields and on the programType passed at construction, which is compared with
 * ProgramDetailActivity's TYPE_ constants. clickPosition, set by the caller, picks the row drawn
 * in the dialogSelected colour. Setting it does not redraw the list by itself.
 */
package com.telsanex.tiantianbiting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.bean.ProgramChooseBean;
import com.telsanex.tiantianbiting.home.programDetail.ProgramDetailActivity;

import java.util.List;

/**
 * 节目详情的选集列表。每集标出免费、已购或价格，当前播放的一集高亮
 */
public class ProgramChooseAdapter extends RecyclerView.Adapter<ProgramChooseAdapter.ViewHolder> {

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private List<ProgramChooseBean> datas;
    /**
     * Holds one of ProgramDetailActivity's TYPE_ values and stays fixed for the adapter's life.
     */
    private int programType;
    /**
     * The value -1 matches no row, so no title is highlighted until setClickPostion is called.
     */
    private int clickPosition = -1;
    private onItemClickListener listener;

    public ProgramChooseAdapter(Context context, List<ProgramChooseBean> datas, int programType) {
        this.context = context;
        this.datas = datas;
        this.programType = programType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_program_choose, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ProgramChooseBean bean = datas.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // A colour is set on every bind so a recycled holder drops an old highlight.
        holder.tvTitle.setTextColor(context.getResources().getColor(position == clickPosition ? R.color.dialogSelected : R.color.black));
        String state;
        // Checks run in this order: a free program or free episode first, then a purchased
        // episode, then the per-episode price, and otherwise the whole-program label. For example,
        // an unbought paid episode priced 2.0 in a TYPE_BUY_EVERY program shows "2.0听币".
        if (programType == ProgramDetailActivity.TYPE_FREE || bean.getTryStatus() == 0) {
            state = "免费";
        } else if (bean.getBuySelf() == 1) {
            state = "已购";
        } else if (programType == ProgramDetailActivity.TYPE_BUY_EVERY) {
            state = bean.getPrice() + "听币";
        } else {
            state = "全集购买";
        }
        holder.tvState.setText(state);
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

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index; the caller must notify the adapter for the highlight to move.
     */
    public void setClickPostion(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    /**
     * 和 HistoryAdapter 一样不通知刷新，由调用方 notify
     */
    public void addDatas(List<ProgramChooseBean> list) {
        datas.addAll(list);
    }

    /**
     * Empties the list in place, and that list is the same one the caller passed to the
     * constructor.
     */
    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_state)
        TextView tvState;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
