/*
 * Lets the user pick seasons of one program and buy them. The program id arrives in the Intent,
 * the presenter loads a page of up to 50 seasons, and that result then requests the program info
 * used for the season-range grid and the purchase dialog. Picking a range in the grid loads that
 * page and resets the selection to every season on it. The selection is a list of page indices
 * shared with the RecyclerView adapter. The buy dialog totals their prices, compares the rounded
 * total with the session user's balance and sends the chosen season ids to the presenter.
 */
package com.telsanex.tiantianbiting.home.programCustomBuy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.adapter.ProgramCustomBuyAdapter;
import com.telsanex.tiantianbiting.bean.PageBean;
import com.telsanex.tiantianbiting.bean.ProgramChooseBean;
import com.telsanex.tiantianbiting.bean.SubProgramBean;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.mine.wallet.MyWalletActivity;
import com.telsanex.tiantianbiting.widget.MyGridView;
import com.bumptech.glide.Glide;
import com.rae.swift.session.SessionManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramCustomBuyActivity extends AppCompatActivity implements ProgramCustomBuyContract.View,
        AdapterView.OnItemClickListener,ProgramCustomBuyAdapter.OnItemClickListener,View.OnClickListener {
    @BindView(R.id.icon_arrow)
    ImageView iconArrow;
    @BindView(R.id.tv_total_season)
    TextView tvTotalSeason;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.grid_view)
    MyGridView gridView;

    /**
     * Program id from the launching Intent; -1 means the extra was absent.
     */
    private int programId;

    private ProgramCustomBuyContract.Presenter mPresenter;

    /**
     * Whether the season-range grid is shown; onViewClicked flips it.
     */
    private boolean isGridViewVisiable;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;

    /**
     * Total season count reported by the last page load; the range grid is built from it.
     */
    private int totalResults;

    private ProgramCustomBuyAdapter adapter;

    /**
     * Labels of the range grid, one map per 50-season range under the key "text". onItemClick
     * reads the chosen label back from it.
     */
    private ArrayList<Map<String, String>> dataList;

    private SubProgramBean programInfo;

    /**
     * Seasons on the current page. selectedPositions, the price sum and the season-id list all
     * index into it.
     */
    private List<ProgramChooseBean> mList;

    private boolean isSelectedAll = true;

    /**
     * Holds indices into mList, not season numbers. Each page load refills it with every index, so
     * a selection does not carry across pages. The same list object is handed to the adapter.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    /**
     * Purchase dialog. A new one is built on each buy click, and onBuySuccess and onClick dismiss
     * the latest one.
     */
    private Dialog dDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_custom_buy);
        ButterKnife.bind(this);
        // A missing extra yields the -1 default, which shows a toast and closes the screen.
        programId = getIntent().getIntExtra("programId",-1);
        if(programId == -1){
            Toast.makeText(this,"获取栏目信息出错",Toast.LENGTH_SHORT).show();
            finish();
        }else{
            // mPresenter is assigned only in setPresenter, so the next line relies on this
            // constructor calling it back, as HomeIndexPresenterImpl does with its view.
            new ProgramCustomBuyPresenterImpl(this);

            // Loads the first page of up to 50 seasons; its result then triggers the program-info
            // request.
            mPresenter.getProgramSeasonList(programId,1,50);

        }
    }

    @Override
    public void setPresenter(ProgramCustomBuyContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onSetProgramInfo(SubProgramBean bean) {
        if(bean != null){
            programInfo = bean;
            tvTotalSeason.setText("共"+bean.getTotalSeason()+"集");
            //GridView 集数分组
            int totalItem;
            // Rounds the range count up: 120 seasons give 120/50+1 = 3 ranges, and 100 seasons
            // give exactly 2.
            if(totalResults % 50 == 0){
                totalItem = totalResults / 50;
            }else{
                totalItem = totalResults / 50 + 1;
            }

            dataList = new ArrayList<>();
            for (int i = 0; i < totalItem; i++) {
                HashMap<String, String> map = new HashMap<>();
                // Every range ends at a multiple of 50 except the last, which ends at
                // totalResults. For 120 seasons the labels are 1-50, 51-100 and 101-120.
                map.put("text", (i*50+1)+"-"+(i==totalItem-1?totalResults:((i+1)*50)));

                dataList.add(map);
            }

            String[] from = new String[]{"text"};
            int[] to = new int[]{R.id.tv};
            SimpleAdapter simpleAdapter = new SimpleAdapter(this,dataList,R.layout.item_grid_view,from,to);
            gridView.setAdapter(simpleAdapter);
            gridView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onSetProgramSeasonList(PageBean<ProgramChooseBean> list) {
        mList = list.getData();
        // The label uses the season numbers of the first and last items on the page, for example
        // 选集(51-100) for the second page.
        tvChoose.setText("选集("+mList.get(0).getSeason()+"-"+mList.get(mList.size()-1).getSeason()+")");

        selectedPositions.clear();
        for (int i = 0; i < mList.size(); i++) {
            selectedPositions.add(i);
        }
        isSelectedAll = true;
        tvSelectAll.setText("取消全选");

        // Set before getProgramInfo is requested below, so onSetProgramInfo builds the grid from
        // the current total.
        totalResults = list.getTotalResults();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true); //让Recyclerview嵌套Scrollview滑动流畅
        // Turning nested scrolling off leaves all scrolling to the enclosing NestedScrollView.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ProgramCustomBuyAdapter(mList,selectedPositions);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // Requested after every page load, so the grid and the total-season text are rebuilt each
        // time the page changes.
        mPresenter.getProgramInfo(programId);
    }

    @Override
    public void onBuySuccess() {
        if (dDialog != null) {
            dDialog.dismiss();
        }
        Toast.makeText(this,"购买成功，请返回刷新",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBuyFailed(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.img_v_finish})
    public void onVFinishClicked(){
        finish();
    }

    @OnClick({R.id.tv_choose,R.id.icon_arrow})
    public void onViewClicked(View view) {
        tvChoose.setClickable(false);
        iconArrow.setClickable(false);
        if(isGridViewVisiable){
            gridView.setVisibility(View.GONE);
            isGridViewVisiable = false;
            iconArrow.setImageResource(R.drawable.red_arrow_down);
        }else{
            gridView.setVisibility(View.VISIBLE);
            isGridViewVisiable = true;
            iconArrow.setImageResource(R.drawable.red_arrow_up);
            // Opening the grid also scrolls the outer view back to the top.
            scrollView.scrollTo(0,0);
        }

        tvChoose.setClickable(true);
        iconArrow.setClickable(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same page size of 50 as the grid labels, so item position loads seasons
        // position*50+1 onward.
        mPresenter.getProgramSeasonList(programId,position+1,50);

        tvChoose.setText(dataList.get(position).get("text"));
        // performClick runs onViewClicked, which hides the grid, because the grid is visible
        // whenever one of its items is tapped.
        tvChoose.performClick();
    }

    @OnClick({R.id.tv_select_all})
    public void onAllClicked(){
        tvSelectAll.setClickable(false);
        // Toggles between no selection and every index of the current page. The label always names
        // the action the next tap will take.
        if(isSelectedAll){
            selectedPositions.clear();
            adapter.notifyDataSetChanged();

            isSelectedAll = false;
            tvSelectAll.setText("全选本页");
        }else{
            selectedPositions.clear();
            for (int i = 0; i < mList.size(); i++) {
                selectedPositions.add(i);
            }
            adapter.notifyDataSetChanged();

            isSelectedAll = true;
            tvSelectAll.setText("取消全选");
        }

        tvSelectAll.setClickable(true);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is removed through Integer.valueOf so that remove matches by value;
        // remove(int) would instead drop the element at that index. After the toggle, the label
        // and the flag follow whether every item on the page is selected.
        if(selectedPositions.contains(position)){
            selectedPositions.remove(Integer.valueOf(position));
        }else{
            selectedPositions.add(position);
        }
        if(selectedPositions.size() == mList.size()){
            tvSelectAll.setText("取消全选");
            isSelectedAll = true;
        }else{
            tvSelectAll.setText("全选本页");
            isSelectedAll = false;
        }
        adapter.setSelectedPositions(selectedPositions);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.tv_buy_chosen})
    public void onBuyChosenClicked(){
        // An empty selection stops here, before any dialog is built.
        if(selectedPositions.size() == 0){
            Toast.makeText(this,"未选中任何节目",Toast.LENGTH_SHORT).show();
            return;
        }
        dDialog = new Dialog(this);
        Window window = dDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(R.layout.dialog_buy_detail);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        ImageView imgX = dDialog.findViewById(R.id.img_X);
        ImageView imgBook = dDialog.findViewById(R.id.img_book);
        TextView tvBookName = dDialog.findViewById(R.id.tv_book_name);
        TextView tvBuySeasons = dDialog.findViewById(R.id.tv_buy_seasons);
        TextView tvTotalCost = dDialog.findViewById(R.id.tv_total_cost);
        TextView tvToRecharge = dDialog.findViewById(R.id.tv_to_recharge);
        TextView tvBuy = dDialog.findViewById(R.id.tv_buy);

        // programInfo stays null until its request answers, and for good if it fails; the dialog
        // then shows no cover or title, and buying still works.
        Glide.with(this)
                .load(programInfo == null ? null : programInfo.getShareImageUrl())
                .into(imgBook);
        tvBookName.setText(programInfo == null ? null : programInfo.getTitle());
        tvBuySeasons.setText("集数 "+selectedPositions.size()+"集");
        // Sums the prices of the selected items on this page; two items priced 1.5 and 2 give 3.5.
        double cost = 0;
        for (int i = 0; i < selectedPositions.size(); i++) {
            cost += mList.get(selectedPositions.get(i)).getPrice();
        }
        // Rounding half up to 2 places gives the shown price, and the balance check below uses it.
        // For example, 0.1+0.2 = 0.30000000000000004 is shown and checked as 0.3.
        double roundedCost = new BigDecimal(cost).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tvTotalCost.setText("价格 "+roundedCost+"听币");

        // Compares the session user's balance with the rounded price. The recharge link appears
        // only when the balance is lower, for example 3.0 against 3.5. The buy button is wired
        // either way.
        UserInfo user = (UserInfo) SessionManager.getDefault().getUser();
        if(user.getBalance() < roundedCost){
            tvToRecharge.setVisibility(View.VISIBLE);
        }else{
            tvToRecharge.setVisibility(View.GONE);
        }

        imgX.setOnClickListener(this);
        tvToRecharge.setOnClickListener(this);
        tvBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Season ids are collected when buy is tapped, so they reflect the selection at
                // that moment.
                ArrayList<Long> seasonIds = new ArrayList<>();
                for (int i = 0; i < selectedPositions.size(); i++) {
                    seasonIds.add(mList.get(selectedPositions.get(i)).getId());
                }

                mPresenter.buySelected(programId,seasonIds);
            }
        });

        // Touches outside the dialog do not close it; the close icon, the recharge link and
        // onBuySuccess dismiss it.
        dDialog.setCanceledOnTouchOutside(false);
        dDialog.show();

    }

    @OnClick({R.id.img_buy_all})
    public void onBuyAllClicked(){
        Toast.makeText(this,"暂不支持全集购买",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Handles the two dialog views registered in onBuyChosenClicked; any other id is ignored.
        switch (view.getId()){
            case R.id.img_X:
                dDialog.dismiss();
                break;
            case R.id.tv_to_recharge:

                // Opens the wallet screen and closes the dialog. The selection stays, so buying
                // again rebuilds the dialog and rechecks the balance.
                startActivity(new Intent(this, MyWalletActivity.class));
                dDialog.dismiss();
                break;
        }
    }
}
