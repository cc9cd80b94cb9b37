/*
 * Builds the home screen: a card banner, up to five category tabs, a sectioned program list and a
 * hot list, each filled when the presenter calls back with its data. onCreate creates and starts
 * the presenter and registers a broadcast receiver, and onCreateView binds the views and restores
 * the last played program from shared preferences. Loaded lists are kept in fields so that click
 * handlers can turn a position back into an item. Most routes to a program pass through a login
 * check first. The receiver keeps the floating play button's image, target program and spin
 * animation in step with MusicService broadcasts.
 */
package com.telsanex.tiantianbiting.home.index;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.TtbtApplication;
import com.telsanex.tiantianbiting.adapter.HotAdapter;
import com.telsanex.tiantianbiting.adapter.ProgramAdapter;
import com.telsanex.tiantianbiting.base.BasicFragment;
import com.telsanex.tiantianbiting.bean.MidTabBean;
import com.telsanex.tiantianbiting.bean.PageBean;
import com.telsanex.tiantianbiting.bean.ProgramBean;
import com.telsanex.tiantianbiting.bean.SubProgramBean;
import com.telsanex.tiantianbiting.bean.TopBannerBean;
import com.telsanex.tiantianbiting.home.category.CategoryActivity;
import com.telsanex.tiantianbiting.home.programDetail.ProgramDetailActivity;
import com.telsanex.tiantianbiting.home.search.SearchActivity;
import com.telsanex.tiantianbiting.mine.login.LoginActivity;
import com.telsanex.tiantianbiting.music.MusicService;
import com.telsanex.tiantianbiting.utils.DialogUtils;
import com.bumptech.glide.Glide;
import com.rae.swift.session.SessionManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.xuezj.cardbanner.CardBanner;
import com.xuezj.cardbanner.ImageData;
import com.xuezj.cardbanner.imageloader.CardImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：首页Fragment
 */
public class HomeIndexFragment extends BasicFragment implements HomeIndexContract.View,
    ProgramAdapter.OnItemClickListener, HotAdapter.OnItemClickListener, CardBanner.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.banner)
    CardBanner topBanner;
    @BindView(R.id.ll_tab1)
    LinearLayout llTab1;
    @BindView(R.id.icon_tab1)
    ImageView iconTab1;
    @BindView(R.id.tv_tab1)
    TextView tvTab1;
    @BindView(R.id.ll_tab2)
    LinearLayout llTab2;
    @BindView(R.id.icon_tab2)
    ImageView iconTab2;
    @BindView(R.id.tv_tab2)
    TextView tvTab2;
    @BindView(R.id.ll_tab3)
    LinearLayout llTab3;
    @BindView(R.id.icon_tab3)
    ImageView iconTab3;
    @BindView(R.id.tv_tab3)
    TextView tvTab3;
    @BindView(R.id.ll_tab4)
    LinearLayout llTab4;
    @BindView(R.id.icon_tab4)
    ImageView iconTab4;
    @BindView(R.id.tv_tab4)
    TextView tvTab4;
    @BindView(R.id.ll_tab5)
    LinearLayout llTab5;
    @BindView(R.id.icon_tab5)
    ImageView iconTab5;
    @BindView(R.id.tv_tab5)
    TextView tvTab5;
    @BindView(R.id.mid_banner)
    Banner midBanner;
    @BindView(R.id.rv_program)
    RecyclerView rvProgram;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    Unbinder unbinder;

    /**
     * Assigned only in setPresenter, so that call must have happened before onCreate calls
     * start().
     */
    private HomeIndexContract.Presenter mPresenter;

    /**
     * These four fields hold the last non-empty result of their presenter callbacks; click
     * handlers index into them by banner or adapter position, so they must match what the widgets
     * display.
     */
    private List<TopBannerBean> mTopBannerList;
    private List<MidTabBean> mMidTabList;
    private List<ProgramBean> mProgramList;
    private PageBean<SubProgramBean> mHotList;

    /**
     * Registered on the host activity in onCreate and unregistered in onDestroy, keeping the two
     * calls paired over the fragment's life.
     */
    private HomeReceiver receiver;

    /**
     * Program opened by the floating play button; seeded from preferences in onCreateView and
     * overwritten by every MusicService broadcast.
     */
    private int serviceProgramId;

    /**
     * The mini-program prompt built by toMidTabCategory; onClick dismisses it, so it must be the
     * dialog that is showing when its icons are tapped.
     */
    private Dialog dialog;
    private Intent intentService;

    /**
     * One rotation animation, loaded in onCreate and reused by the receiver each time playback
     * starts.
     */
    private Animation animation;

    public static HomeIndexFragment newInstance() {
        return new HomeIndexFragment();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_home_index;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is built before start() is called because mPresenter is only set through
        // setPresenter, which the presenter's constructor has to have called by the time start()
        // runs.
        super.onCreate(savedInstanceState);

        //presenter关联
        new HomeIndexPresenterImpl(this);
        //显示加载框
        DialogUtils.showLoadingDialog(getContext());

        //开始获取数据
        mPresenter.start();

        //注册广播
        registerReceiver();

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        // A linear interpolator keeps the spin at a constant speed instead of easing in and out on
        // each cycle.
        animation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a running MusicService is sent the "home" start command again
        // each time this screen returns to the front.
        ifServiceAlive();
    }

    /**
     * 可见性变化时
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the fragment is attached, when getActivity() is still null
        // and ifServiceAlive would fail.
        if(getActivity() != null)
            ifServiceAlive();
    }

    /**
     * 注册广播
     */
    private void registerReceiver(){

        receiver = new HomeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts carrying this action reach HomeReceiver.
        intentFilter.addAction("com.telsanex.tiantianbiting.music.MusicService2");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * 判断MusicService是否存活
     */
    private void ifServiceAlive(){
        ActivityManager activityManager = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; when a service whose class name
        // matches MusicService is found it gets a start command with option "home", and when none
        // matches nothing is started.
        List<ActivityManager.RunningServiceInfo> list = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : list) {
            if(runningServiceInfo.service.getClassName().equals("com.telsanex.tiantianbiting.music.MusicService")){
                intentService = new Intent(getActivity(), MusicService.class);
                intentService.putExtra("option", "home");
                getActivity().startService(intentService);
            }
        }
    }

    @Override
    public void setPresenter(HomeIndexContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        //设置搜索框不获取焦点
        etSearch.setFocusable(false);

        // The play button is shown only when both an image URL and a program id are stored, with
        // -1 marking a missing id; otherwise it keeps the visibility the layout gives it.
        SharedPreferences sp = getActivity().getSharedPreferences("ivplay", Context.MODE_PRIVATE);
        String img = sp.getString("img", null);
        int programId = sp.getInt("programId", -1);

        if(img != null && programId != -1){
            ivPlay.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(img).into(ivPlay);
            serviceProgramId = programId;
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 设置顶部轮播
     */
    @Override
    public void onSetTopBanner(List<TopBannerBean> topBannerList) {
        // A null or empty list shows a generic toast and returns without touching mTopBannerList,
        // so any earlier banner and its click mapping stay in place.
        if(topBannerList == null || topBannerList.size() == 0){
            Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mTopBannerList = topBannerList;
        //顶部轮播
        ArrayList<ImageData> imageDataList = new ArrayList<>();
        // The banner receives only image paths; names, targets and URLs stay in mTopBannerList for
        // onItem to look up by the same position.
        for (TopBannerBean bean : topBannerList) {
            ImageData imageData = new ImageData();
            imageData.setImage(bean.getPic());
            imageDataList.add(imageData);
        }
        // Images load through Glide, and the banner plays by itself, moving on every 3000 ms.
        topBanner.setDatas(imageDataList)
            .setCardImageLoader(new CardImageLoader() {
                @Override
                public void load(Context context, ImageView imageView, Object path) {
                    Glide.with(context).load(path).into(imageView);
                }
            })
            .setPlay(true)
            .setDelayTime(3000)
            .start();
        topBanner.setOnItemClickListener(this);
    }

    @Override
    public void onGetTopBannerFailed(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置中间图标
     */
    @Override
    public void onSetMidTab(List<MidTabBean> midTabList) {
        // Same empty-input rule as onSetTopBanner; mMidTabList keeps its old value, null if it was
        // never loaded, which toMidTabCategory checks before using it.
        if(midTabList == null || midTabList.size() == 0){
            Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mMidTabList = midTabList;
        //中间图标
        ArrayList<ImageView> imageViews = new ArrayList<>();
        imageViews.add(iconTab1);
        imageViews.add(iconTab2);
        imageViews.add(iconTab3);
        imageViews.add(iconTab4);
        imageViews.add(iconTab5);
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(tvTab1);
        textViews.add(tvTab2);
        textViews.add(tvTab3);
        textViews.add(tvTab4);
        textViews.add(tvTab5);

        // 隐藏多余的图标，3个时隐藏第4、5个
        switch (midTabList.size()){
            case 3:
                llTab4.setVisibility(View.GONE);
            case 4:
                llTab5.setVisibility(View.GONE);
        }

        // Entry i fills the i-th icon and label, so list order decides which slot each entry
        // appears in.
        for (int i = 0; i < midTabList.size(); i++) {
            Glide.with(getContext()).load(midTabList.get(i).getPic()).centerCrop().into(imageViews.get(i));
            textViews.get(i).setText(midTabList.get(i).getName());
        }
    }

    @Override
    public void onGetMidTabFailed(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置首页栏目数据
     */
    @Override
    public void onSetProgram(List<ProgramBean> programList) {
        if(programList == null || programList.size() == 0){
            Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgramList = programList;

        // A new layout manager and adapter are set on every call; the adapter wraps mProgramList,
        // which onProgramItemClick indexes with the row position the adapter reports.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        rvProgram.setLayoutManager(manager);
        rvProgram.setHasFixedSize(true);
        rvProgram.setNestedScrollingEnabled(false);
        ProgramAdapter programAdapter = new ProgramAdapter(getContext(), mProgramList);
        programAdapter.setOnItemClick(this);
        rvProgram.setAdapter(programAdapter);
    }

    @Override
    public void onGetProgramFailed(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置热门列表
     */
    @Override
    public void onSetHot(PageBean<SubProgramBean> hotList) {
        // Checks the inner data list as well as the page, because the adapter and the click
        // handler both work on getData().
        if(hotList == null || hotList.getData() == null || hotList.getData().size() == 0){
            Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mHotList = hotList;

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        rvHot.setLayoutManager(manager);
        rvHot.setNestedScrollingEnabled(false);
        rvHot.setHasFixedSize(true);
        // The adapter and onHotItemClick both read mHotList.getData(), so a position reported by
        // the adapter maps to the same entry.
        HotAdapter hotAdapter = new HotAdapter(getContext(), mHotList.getData());
        hotAdapter.setOnItemClick(this);
        rvHot.setAdapter(hotAdapter);
    }

    @Override
    public void onGetHotFailed(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 更多热门
     */
    @OnClick(R.id.hot_more)
    public void onMoreHotClicked() {
        // Opens the category screen with a fixed id and title instead of values taken from loaded
        // data.
        toCategory(41, "热听榜单");
    }

    /**
     * 栏目点击
     */
    @Override
    public void onProgramItemClick(View view, ProgramAdapter.ViewType viewType, int position) {

        // Each row holds a program group: PROGRAM1 to PROGRAM3 open the group's first, second or
        // third sub-program, and MORE opens the whole group as a category. For example, tapping
        // PROGRAM2 in row 0 opens mProgramList.get(0).getSubProgram().get(1).
        switch (viewType){
            case PROGRAM1:
                toProgram(mProgramList.get(position).getSubProgram().get(0).getId(),
                    mProgramList.get(position).getSubProgram().get(0).getTitle());
                break;
            case PROGRAM2:
                toProgram(mProgramList.get(position).getSubProgram().get(1).getId(),
                    mProgramList.get(position).getSubProgram().get(1).getTitle());
                break;
            case PROGRAM3:
                toProgram(mProgramList.get(position).getSubProgram().get(2).getId(),
                    mProgramList.get(position).getSubProgram().get(2).getTitle());
                break;
            case MORE:
                toCategory(mProgramList.get(position).getId(), mProgramList.get(position).getTitle());
                break;
        }
    }

    /**
     * 跳转到节目
     */
    private void toProgram(int programId, String programName){
        // Logged-out users are sent to the login screen, and the chosen program id and name are
        // not passed along.
        if(!SessionManager.getDefault().isLogin()){
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        else {
            Intent intent = new Intent(getActivity(), ProgramDetailActivity.class);
            intent.putExtra("programId", programId);
            intent.putExtra("programName", programName);
            startActivity(intent);
        }
    }

    /**
     * 跳转到栏目
     */
    private void toCategory(int categoryId, String categoryName) {
        // Unlike toProgram there is no login check, so categories open for any user.
        Intent intent = new Intent(getActivity(), CategoryActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryName", categoryName);
        startActivity(intent);
    }

    /**
     * 热门列表点击
     */
    @Override
    public void onHotItemClick(View view, int position) {
        // Same login gate as toProgram, with the id and title read from the hot page entry at the
        // tapped position.
        if(!SessionManager.getDefault().isLogin()){
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        else {
            Intent intent = new Intent(getActivity(), ProgramDetailActivity.class);
            intent.putExtra("programId", mHotList.getData().get(position).getId());
            intent.putExtra("programName", mHotList.getData().get(position).getTitle());
            startActivity(intent);
        }
    }

    /**
     * 中间tab点击
     */
    @OnClick({R.id.ll_tab1, R.id.ll_tab2, R.id.ll_tab3, R.id.ll_tab4, R.id.ll_tab5})
    public void onTabClicked(View view) {

        // Maps each tab container to its zero-based index in mMidTabList; the ll_tab5 case runs
        // into default, which only breaks.
        switch (view.getId()) {
            case R.id.ll_tab1:
                toMidTabCategory(0);
                break;
            case R.id.ll_tab2:
                toMidTabCategory(1);
                break;
            case R.id.ll_tab3:
                toMidTabCategory(2);
                break;
            case R.id.ll_tab4:
                toMidTabCategory(3);
                break;
            case R.id.ll_tab5:
                toMidTabCategory(4);

            default:
                break;
        }
    }

    /**
     * 中间按钮跳转
     * @param index 索引
     */
    public void toMidTabCategory(int index){
        // Stays null while the tabs' data failed to load or came back empty.
        if(mMidTabList == null)
            return;
        // An entry whose target is "xcx" opens a dialog for the WeChat mini-program; any other
        // entry must carry a numeric category id in clickUrl, which is parsed and passed to
        // toCategory.
        if("xcx".equals(mMidTabList.get(index).getTarget())){
            dialog = new Dialog(getContext(), R.style.TransparentDialog);//创建Dialog并设置样式主题
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//隐藏标题
            dialog.setContentView(R.layout.dialog_towx);
            ImageView iconTowx = dialog.findViewById(R.id.icon_towx);
            ImageView iconCancel = dialog.findViewById(R.id.icon_cancel);
            // Both icons report to this fragment's onClick, and touching outside the dialog does
            // not close it.
            iconTowx.setOnClickListener(this);
            iconCancel.setOnClickListener(this);

            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        else {
            toCategory(Integer.parseInt(mMidTabList.get(index).getClickUrl()), mMidTabList.get(index).getName());
        }
    }

    /**
     * 头部轮播跳转
     */
    @Override
    public void onItem(int position) {
        // Only banners with target "program" react, and their clickUrl must parse as an int
        // program id; other targets are ignored.
        String target = mTopBannerList.get(position).getTarget();
        String clickUrl = mTopBannerList.get(position).getClickUrl();
        String name = mTopBannerList.get(position).getName();

        if("program".equals(target)){
            toProgram(Integer.parseInt(clickUrl), name);
        }
    }

    /**
     * 搜索
     */
    @OnClick(R.id.tv_search)
    public void onSearchClicked() {
        // Search also requires a login; otherwise the login screen opens.
        if(SessionManager.getDefault().isLogin())
            startActivity(new Intent(getActivity(), SearchActivity.class));
        else
            startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * 转圈播放
     */
    @OnClick(R.id.iv_play)
    public void onPlayClicked() {
        // Opens whichever program the preferences or the latest broadcast last set, always under
        // the same fixed title.
        toProgram(serviceProgramId, "天天必听");
    }

    @Override
    public void onClick(View v) {
        // With WeChat installed, tapping icon_towx sends the mini-program launch request and then
        // falls through into icon_cancel, which closes the dialog; without WeChat a toast appears
        // and the dialog stays open.
        switch (v.getId()) {
            case R.id.icon_towx:
                if(TtbtApplication.wxapi.isWXAppInstalled()){
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    req.path = "/pages/hope/hope?id=49&showhomeicon=fx";
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    TtbtApplication.wxapi.sendReq(req);
                }
                else {
                    Toast.makeText(getContext(),"请先安装微信客户端",Toast.LENGTH_LONG).show();
                    break;
                }
            case R.id.icon_cancel:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so the receiver does not outlive the fragment.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * 监听MusicService播放状态广播，改变播放按钮动画状态
     */
    class HomeReceiver extends BroadcastReceiver {
        /**
         * Reads the cover image, program id and play status from the broadcast extras. The program
         * id is stored before the view check, so the play button targets the latest program once
         * the view is rebuilt.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String img = bundle.getString("img");
            serviceProgramId = bundle.getInt("programId");
            int status = bundle.getInt("status");
            // ivPlay is null from onDestroyView until the view is made again.
            if(ivPlay == null)
                return;

            Glide.with(getContext()).load(img).into(ivPlay);
            ivPlay.setVisibility(View.VISIBLE);

            // When playing, the shared rotation restarts; any other status stops it but leaves the
            // image showing.
            if(status == MusicService.MEDIA_STATE_PLAY){
                ivPlay.clearAnimation();
                ivPlay.setAnimation(animation);
                ivPlay.startAnimation(animation);
            }
            else {
                ivPlay.clearAnimation();
            }
        }
    }
}
