/*
 * Renders the home page's sections, one ProgramBean per row of item_rv_program: the section title,
 * up to three of its programs in fixed slots, and a More link. A tap on a filled slot or on More
 * goes to the single OnItemClickListener. The listener receives a ViewType naming the slot and the
 * section's row position. The caller then looks up the program itself from subProgram index 0, 1
 * or 2.
 */
package com.telsanex.tiantianbiting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.bean.ProgramBean;
import com.telsanex.tiantianbiting.bean.ProgramDetailBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 首页栏目：每行一个栏目，显示前三个节目和“更多”
 */
public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ViewHolder> {

    /**
     * PROGRAM1 to PROGRAM3 name slot indexes 0 to 2 within a section; MORE is the section's More
     * link.
     */
    public enum ViewType {
        PROGRAM1, PROGRAM2, PROGRAM3, MORE
    }

    public interface OnItemClickListener {
        void onProgramItemClick(View view, ViewType viewType, int position);
    }

    private Context context;
    private List<ProgramBean> datas;
    private OnItemClickListener listener;

    public ProgramAdapter(Context context, List<ProgramBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_program, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ProgramBean bean = datas.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // These parallel arrays let one loop fill the three slots, and index i in each array
        // refers to the same slot.
        LinearLayout[] programs = {holder.llProgram1, holder.llProgram2, holder.llProgram3};
        ImageView[] images = {holder.imgProgram1, holder.imgProgram2, holder.imgProgram3};
        TextView[] names = {holder.tvProgram1, holder.tvProgram2, holder.tvProgram3};
        final ViewType[] types = {ViewType.PROGRAM1, ViewType.PROGRAM2, ViewType.PROGRAM3};
        List<ProgramDetailBean> subPrograms = bean.getSubProgram();
        // For example, a section with two programs fills slots 0 and 1 and hides slot 2, and a
        // null subProgram list hides all three; programs past the third are not shown.
        for (int i = 0; i < programs.length; i++) {
            // 不足三个节目时隐藏空位
            if (subPrograms == null || i >= subPrograms.size()) {
                // INVISIBLE rather than GONE keeps the slot's space, so the filled slots keep
                // their positions.
                programs[i].setVisibility(View.INVISIBLE);
                continue;
            }
            // Visibility is set back explicitly because a recycled holder may come from a section
            // where this slot was hidden.
            programs[i].setVisibility(View.VISIBLE);
            Glide.with(context).load(subPrograms.get(i).getImageUrl()).into(images[i]);
            names[i].setText(subPrograms.get(i).getTitle());
            // Copied into a final local so the anonymous listener captures this iteration's slot
            // type.
            final ViewType type = types[i];
            programs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onProgramItemClick(view, type, position);
                }
            });
        }
        // More is wired for every section, including one with no programs.
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProgramItemClick(view, ViewType.MORE, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The listener is invoked directly on a tap, so it should be set before the list is shown.
     */
    public void setOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_more)
        TextView tvMore;
        @BindView(R.id.ll_program1)
        LinearLayout llProgram1;
        @BindView(R.id.img_program1)
        ImageView imgProgram1;
        @BindView(R.id.tv_program1)
        TextView tvProgram1;
        @BindView(R.id.ll_program2)
        LinearLayout llProgram2;
        @BindView(R.id.img_program2)
        ImageView imgProgram2;
        @BindView(R.id.tv_program2)
        TextView tvProgram2;
        @BindView(R.id.ll_program3)
        LinearLayout llProgram3;
        @BindView(R.id.img_program3)
        ImageView imgProgram3;
        @BindView(R.id.tv_program3)
        TextView tvProgram3;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
