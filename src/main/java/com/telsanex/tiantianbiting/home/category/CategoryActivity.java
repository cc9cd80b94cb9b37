/*
 * Shows one category's programs: a banner carousel above a paged list that loads the next page
 * when the scroll view reaches its bottom, with play and detail taps on each row. onCreate builds
 * the presenter, which hands itself back through setPresenter, and reads categoryName and
 * categoryId from the launching intent. init then asks for the banner and the first page, and the
 * presenter answers through the onSet and onGet callbacks. The first successful page creates the
 * adapter, asks a running MusicService to reattach and registers CateReceiver, which turns the
 * service's broadcasts into play-state updates on the adapter. Row taps need a logged-in session;
 * play sends option extras to MusicService, and addHistory posts a record when the service reports
 * play.
 */
package com.telsanex.tiantianbiting.home.category;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.adapter.CategoryAdapter;
import com.telsanex.tiantianbiting.bean.PageBean;
import com.telsanex.tiantianbiting.bean.SubProgramBean;
import com.telsanex.tiantianbiting.bean.TopBannerBean;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.home.programDetail.ProgramDetailActivity;
import com.telsanex.tiantianbiting.mine.login.LoginActivity;
import com.telsanex.tiantianbiting.music.MusicService;
import com.telsanex.tiantianbiting.utils.DialogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rae.swift.session.SessionManager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二级列表、分类
 */
public class CategoryActivity extends AppCompatActivity implements CategoryContract.View, OnBannerListener,
        CategoryAdapter.onItemClickListener {
    /**
     * These four views are bound by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.banner)Banner banner;
    @BindView(R.id.rv)RecyclerView rv;
    @BindView(R.id.scrollView)NestedScrollView scrollView;
    @BindView(R.id.tv_title)TextView tvTitle;

    private CategoryContract.Presenter mPresenter;
    /**
     * Collects every loaded page in order. The adapter is built on this same list, and
     * rvClickPosition indexes into it.
     */
    private List<SubProgramBean> programList = new ArrayList<>();
    private int categoryId;
    private String categoryName;
    /**
     * currentPage starts at 1, grows before each next page is asked for and steps back when that
     * page fails or comes back empty. maxPage is sent as the page size.
     */
    private int currentPage = 1;
    private int maxPage = 10;
    /**
     * Set from each non-empty page and 0 until the first one arrives, so reaching the bottom
     * before then shows the "no more" toast, because 1 < 0 is false.
     */
    private int totalPages;
    private CategoryAdapter categoryAdapter;
    private Intent intentService;
    /**
     * The row last tapped. CateReceiver reads it when a play broadcast arrives, both to mark the
     * row and to choose the program for history, so a second tap before that broadcast changes
     * which row is used.
     */
    private int rvClickPosition;
    private List<TopBannerBean> mBannerList;
    private CateReceiver receiver;
    /**
     * Id of the program the service is playing, set by play and reattach broadcasts. 0 means none
     * is known, and play() sends a kill only when this value is positive and differs from the
     * tapped program's id.
     */
    private int serviceProgramId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);
        // The constructor calls setPresenter on this activity, so mPresenter is set before init
        // runs.
        new CategoryPresenterImpl(this);
        categoryName = getIntent().getStringExtra("categoryName");
        // Falls back to -1 when the intent has no categoryId, and init treats -1 as an error.
        categoryId = getIntent().getIntExtra("categoryId", -1);
        init();
    }

    private void init() {
        // Only -1 and the empty string are rejected here; a missing name, which arrives as null,
        // still passes the check.
        if (categoryId != -1 && !"".equals(categoryName)) {
            tvTitle.setText(categoryName);
            // The presenter's getCategory callbacks dismiss this dialog on both success and error.
            DialogUtils.showLoadingDialog(this);
            mPresenter.start();
            mPresenter.getBanner(categoryId);
            mPresenter.getCategory(categoryId, currentPage, maxPage);

            // 滑到底部时加载下一页
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int
                        oldScrollY) {
                    // The bottom is reached when scrollY equals the child's height minus the
                    // viewport height. For example, 3000 px of content in an 1800 px view matches
                    // at scrollY 1200. The test uses exact equality, so it fires only when a
                    // scroll lands on that value.
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        // With totalPages 3, successive bottom hits load pages 2 and 3. After
                        // that, currentPage 3 is no longer below 3, and the toast shows instead.
                        if (currentPage < totalPages) {
                            currentPage++;
                            showLoading();
                            mPresenter.getCategory(categoryId, currentPage, maxPage);
                        } else {
                            Toast.makeText(CategoryActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        } else {
            // Reached when categoryId is -1 or the name is empty. The screen closes before any
            // request is sent.
            Toast.makeText(CategoryActivity.this, "栏目获取出错", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered only after the first successful page, so it can still be null
        // here.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Handles broadcasts for the MusicService action. Every branch uses categoryAdapter, which
     * exists because registerReceiver runs only after onSetData has created the adapter.
     */
    class CateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String playStatus = bundle.getString("playStatus");
            //更新当前时间
            int currentPosition = bundle.getInt("currentPosition");
            // A position of 0, or a missing key, which getInt returns as 0, leaves the shown time
            // unchanged.
            if (currentPosition != 0) {
                categoryAdapter.setPlayCurrentTime(currentPosition);
            }
            if ("play".equals(playStatus)) {
                categoryAdapter.setPlayPostion(rvClickPosition);
                //更新进度条
                int duration = bundle.getInt("duration");
                if (duration != 0) {
                    categoryAdapter.setPlayTotalTime(duration);
                }
                categoryAdapter.setPlaying(true);
                //添加历史
                addHistory();
                // Records the started program so that a later play() on a different row sends a
                // kill first.
                serviceProgramId = programList.get(rvClickPosition).getId();
            } else if ("pause".equals(playStatus)) {
                //RecyclerView更新播放和暂停icon
                categoryAdapter.setPlaying(false);
            } else if ("continue".equals(playStatus)) {
                //RecyclerView更新播放和暂停icon
                categoryAdapter.setPlaying(true);
            } else if ("end".equals(playStatus)) {
                // On end, the activity stops the service and clears the adapter's time, duration
                // and row, using -1 for no row.
                intentService = new Intent(CategoryActivity.this, MusicService.class);
                stopService(intentService);
                categoryAdapter.setPlaying(false);
                categoryAdapter.setPlayCurrentTime(0);
                categoryAdapter.setPlayTotalTime(0);
                categoryAdapter.setPlayPostion(-1);
            }else if("reattach".equals(playStatus)){
                // The answer to the reattach request from ifServiceAlive: the activity only takes
                // the playing program's id and leaves the adapter unchanged.
                serviceProgramId = bundle.getInt("programId");
            }
        }
    }

    private void registerReceiver() {
        // onSetData calls this for every successful page, and this check keeps it to a single
        // registration.
        if (receiver != null) {
            return;
        }
        receiver = new CateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telsanex.tiantianbiting.music.MusicService");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Looks for MusicService among running services by class name. If it finds it, it sends option
     * "reattach" so the service broadcasts its current programId. This runs after each successful
     * page.
     */
    private void ifServiceAlive() {
        //获取所有运行的Services
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
            //判断服务是否存活
            if (runningServiceInfo.service.getClassName().equals("com.telsanex.tiantianbiting.music.MusicService")) {
                intentService = new Intent(CategoryActivity.this, MusicService.class);
                intentService.putExtra("option", "reattach");
                startService(intentService);
            }
        }
    }

    @Override
    public void setPresenter(CategoryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onSetData(PageBean<SubProgramBean> pageBean) {
        // An empty or null page counts as a failure: both totalPages and the list stay as they
        // were, and currentPage steps back so the next scroll asks for that page again.
        if (pageBean != null && pageBean.getData() != null && pageBean.getData().size() != 0) {
            totalPages = pageBean.getTotalPages();
            programList.addAll(pageBean.getData());
            // The adapter is built once, around programList itself; later pages hand the same
            // grown list back through setDatas.
            if (categoryAdapter == null) {
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setSmoothScrollbarEnabled(true);
                manager.setAutoMeasureEnabled(true);
                rv.setLayoutManager(manager);
                rv.setHasFixedSize(true);
                // With nested scrolling off, the outer NestedScrollView does the scrolling that
                // the bottom-of-page listener watches.
                rv.setNestedScrollingEnabled(false);
                categoryAdapter = new CategoryAdapter(CategoryActivity.this, programList);
                categoryAdapter.setOnItemClickListener(this);
                categoryAdapter.setHasStableIds(true);
                rv.setAdapter(categoryAdapter);
            } else {
                categoryAdapter.setDatas(programList);
            }
            ifServiceAlive();
            registerReceiver();
        } else {
            currentPage--;
            Toast.makeText(CategoryActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }



    private void showLoading() {
        DialogUtils.showLoadingDialog(this);
    }

    @Override
    public void onGetDataFailed(String msg) {
        // Also reached for the first page, which takes currentPage to 0. Because totalPages is
        // still 0, a later bottom hit shows the toast instead of retrying.
        currentPage--;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSetBanner(List<TopBannerBean> bannerList) {
        // An empty list shows the failure toast but leaves the banner view visible; only
        // onGetBannerFailed hides it.
        if (bannerList != null && bannerList.size() != 0) {
            // Kept so OnBannerClick can look up an entry by the same index used to build imgList.
            mBannerList = bannerList;
            ArrayList<String> imgList = new ArrayList<>();
            for (TopBannerBean bean : bannerList) {
                imgList.add(bean.getImageUrl());
            }
            banner.setBannerStyle(1)
                    .setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            Glide.with(context).load(path).into(imageView);
                        }
                    })
                    .setImages(imgList)
                    .setDelayTime(3000)
                    .isAutoPlay(true)
                    .setOnBannerListener(this)
                    .start();
        } else {
            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetBannerFailed(String msg) {
        banner.setVisibility(View.GONE);
    }

    @Override
    public void OnBannerClick(int position) {
        // Only entries whose getIsH5() is 1 open a program detail, always titled with the same
        // fixed name; any other entry ignores the tap.
        if (mBannerList.get(position).getIsH5() == 1) {
            toProgram(mBannerList.get(position).getProgramId(), "天天必听");
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(View view, CategoryAdapter.ViewType viewType, int position) {
        // Set before the login check, so a tap that is sent to the login screen still moves the
        // stored row.
        rvClickPosition = position;
        if (!SessionManager.getDefault().isLogin()) {
            startActivity(new Intent(CategoryActivity.this, LoginActivity.class));
        } else {
            // The PLAY view type starts playback, and any other view type opens the detail screen.
            if (viewType == CategoryAdapter.ViewType.PLAY) {
                play(rvClickPosition);
            } else {
                Intent intent = new Intent(this, ProgramDetailActivity.class);
                intent.putExtra("programId", programList.get(rvClickPosition).getId());
                intent.putExtra("programName", programList.get(rvClickPosition).getTitle());
                startActivity(intent);
            }
        }
    }

    private void play(int position) {
        String playUrl = programList.get(position).getPlayUrl();
        // Only a null URL is caught here; any other value goes straight to the service.
        if(playUrl == null){
            Toast.makeText(this, "获取播放地址失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // 正在播放其他节目时先结束它
        if(serviceProgramId > 0){
            if(serviceProgramId != programList.get(position).getId()){
                // The kill and the play below are sent as two separate startService intents, in
                // that order.
                intentService = new Intent(this, MusicService.class);
                intentService.putExtra("option", "kill");
                startService(intentService);
                categoryAdapter.setPlayTotalTime(0);
                categoryAdapter.setPlayPostion(0);
            }
        }
        intentService = new Intent(this, MusicService.class);
        intentService.putExtra("option", "play");
        // Handler() with no arguments binds to the current thread's looper, which is the main
        // thread here, so any message the service sends back runs on the UI thread.
        intentService.putExtra("messenger", new Messenger(new Handler()));
        intentService.putExtra("path", playUrl);
        intentService.putExtra("programId", programList.get(position).getId());
        intentService.putExtra("clickPosition", 0);
        intentService.putExtra("img", programList.get(position).getShareImageUrl());
        startService(intentService);
        // The row is marked right away; the play broadcast later marks rvClickPosition again.
        categoryAdapter.setPlayPostion(position);



    }

    /**
     * 跳转详情
     *
     * @param programId
     * @param programName
     */
    private void toProgram(int programId, String programName) {
        // The same login gate as row taps: a logged-out user is sent to login, and the detail
        // screen does not open.
        if (!SessionManager.getDefault().isLogin()) {
            startActivity(new Intent(CategoryActivity.this, LoginActivity.class));
        } else {
            Intent intent = new Intent(CategoryActivity.this, ProgramDetailActivity.class);
            intent.putExtra("programId", programId);
            intent.putExtra("programName", programName);
            startActivity(intent);
        }
    }

    /**
     * 添加播放记录
     */
    private void addHistory() {
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<>();
        // The map becomes JSON such as {"programId":12,"status":0,"seasonId":3,"userId":7}, taken
        // from the row at rvClickPosition and the session user. HashMap may order the keys
        // differently.
        map.put("programId", programList.get(rvClickPosition).getId());

        map.put("status", 0);
        map.put("seasonId", programList.get(rvClickPosition).getSeasonId());
        map.put("userId", ((UserInfo) SessionManager.getDefault().getUser()).getId());
        mPresenter.addHistory(gson.toJson(map));
    }


}
