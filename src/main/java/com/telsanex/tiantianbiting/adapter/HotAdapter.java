/*
 * Binds the home page's hot SubProgramBean list to item_rv_hot rows showing cover, title,
 * description and listener count. A tap on a whole row is reported to one OnItemClickListener with
 * the row position. The adapter holds no play state and has no method to replace the list after
 * construction.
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
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 首页热门列表
 */
public class HotAdapter extends RecyclerView.Adapter<HotAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onHotItemClick(View view, int position);
    }

    private Context context;
    private List<SubProgramBean> datas;
    private OnItemClickListener listener;

    public HotAdapter(Context context, List<SubProgramBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_hot, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SubProgramBean bean = datas.get(position);
        // Glide loads the cover asynchronously into the ImageView, with the request tied to the
        // lifecycle of context.
        Glide.with(context).load(bean.getImageUrl()).into(holder.imgBook);
        holder.tvBookName.setText(bean.getTitle());
        holder.tvDescribe.setText(bean.getDescribe());
        // For example, a listenNum of 120 shows "120人正在听".
        holder.tvListenNum.setText(bean.getListenNum() + "人正在听");
        // The listener is set on each bind so the final position it captures is the row's current
        // one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onHotItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * onClick calls this listener directly, so it must be set before any row can be tapped.
     */
    public void setOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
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

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
