/*
 * Shows one audio program's detail screen. It loads the program through a presenter and then loads
 * its episodes a page at a time into a list. Episode clicks, previous/next and the play button all
 * reach a background music service as intents carrying an "option" extra. Playback state comes
 * back through a broadcast receiver, which moves the seek bar, the time labels and the play icon.
 * The selected index clickPosition is shared by the list, the buy dialogs, the service intents and
 * the history record. Purchases go through a choice dialog and then a confirm dialog, and each
 * success reloads the episodes from page 1.
 */
package com.telsanex.tiantianbiting.home.programDetail;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.adapter.ProgramChooseAdapter;
import com.telsanex.tiantianbiting.bean.PageBean;
import com.telsanex.tiantianbiting.bean.ProgramChooseBean;
import com.telsanex.tiantianbiting.bean.ProgramCostBean;
import com.telsanex.tiantianbiting.bean.SubProgramBean;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.home.programCustomBuy.ProgramCustomBuyActivity;
import com.telsanex.tiantianbiting.mine.wallet.MyWalletActivity;
import com.telsanex.tiantianbiting.music.MusicService;
import com.telsanex.tiantianbiting.utils.DialogUtils;
import com.telsanex.tiantianbiting.utils.TimeUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rae.swift.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProgramDetailActivity extends AppCompatActivity implements ProgramDetailContract.View, ProgramChooseAdapter.onItemClickListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Program kinds, derived in onSetProgramInfo: category 0 gives TYPE_FREE. Otherwise
     * everySeasonBuy 0 gives TYPE_BUY_ALL and any other value gives TYPE_BUY_EVERY. The chosen
     * kind decides which episodes may play directly.
     */
    public static int TYPE_FREE = 1; // 免费
    public static int TYPE_BUY_ALL = 2;// 只可以全集购买
    public static int TYPE_BUY_EVERY = 3; // 根据集数购买

    @BindView(R.id.img_book)
    ImageView imgBook;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_listen_num)
    TextView tvListenNum;
    @BindView(R.id.tv_buy_all)
    TextView tvBuyAll;
    @BindView(R.id.icon_play)
    ImageView iconPlay;
    @BindView(R.id.btn_intro)
    TextView btnIntro;
    @BindView(R.id.btn_choose)
    TextView btnChoose;
    @BindView(R.id.indicator_choose)
    View indicatorChoose;
    @BindView(R.id.indicator_intro)
    View indicatorIntro;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.rv_choose)
    RecyclerView rvChoose;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.avatar_book)
    ImageView avatarBook;
    @BindView(R.id.iv_star)
    ImageView ivStar;
    @BindView(R.id.tv_curr_time)
    TextView tvCurrTime;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.icon_last)
    ImageView iconLast;
    @BindView(R.id.icon_next)
    ImageView iconNext;
    @BindView(R.id.tv_try_listen)
    TextView tvTryListen;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.player_progress)
    RelativeLayout playerProgress;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * Only setPresenter assigns this field. onCreate calls getProgramInfo on it right after
     * constructing the presenter, so setPresenter must already have run by then.
     */
    private ProgramDetailContract.Presenter mPresenter;
    private SubProgramBean programInfo;
    /**
     * True when the server's markStatus is 0. The star handler uses it to choose between cancel
     * and add, and the collect callbacks flip it.
     */
    private boolean isCollected;
    private ProgramChooseAdapter adapter;
    /**
     * dialog is the per-episode purchase choice sheet; dDialog is the confirm dialog that shows
     * count, price and the buy button.
     */
    private Dialog dialog, dDialog;
    private ImageView ivAuto;
    //选择界面
    private TextView tvBuyThis, tvNext10, tvCustom;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * currentPage is 1-based and is raised before each next-page request. totalPages comes from
     * the last page received, and maxPage is the page size sent with every request.
     */
    private int currentPage = 1;
    private int totalPages;
    private int maxPage = 20;

    /**
     * Holds every loaded page in order, so an index here matches the adapter position and
     * clickPosition. It is cleared together with the adapter after a purchase.
     */
    private List<ProgramChooseBean> mList = new ArrayList<>();
    private int selectedColor;
    private int unSelectedColor;
    private int programId;
    private String programName;
    /**
     * Zero-based index of the selected episode in mList; -1 means none has been chosen yet. It is
     * sent to the service with every play request.
     */
    private int clickPosition = -1;
    private MyReceiver receiver;
    private int duration;
    private int progress;

    private int NOTIFACATION_ID = 123;
    private String CHANNEL_ID = "ttbt_channel";
    private String CHANNEL_NAME = "ttbt_name";
    private NotificationManager nm;
    private Notification notification;
    private TextView tvCost;
    private TextView tvToBuy;
    /**
     * Number of episodes the choice dialog will buy, either 1 or 10. popBuyDialog resets it to 1
     * each time it opens.
     */
    private int buyNum = 1;
    private double next10Cost;
    private int programType;
    private RemoteViews contentViews;
    private Intent intentService;
    /**
     * Remaining seconds of the sleep timer. It stays null until an option is picked, and the
     * runnable is posted only after it is set.
     */
    private Integer clockSecond;

    /**
     * The Handler is created with the activity, so the timer runnable runs on the main thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Pre-decrement: a 600 s pick posts the first tick after 1 s and leaves 599. The 600th
            // tick, at 600 s, reaches 0 and sends the pause.
            if (--clockSecond > 0) {
                handler.postDelayed(runnable, 1000);
            } else {
                // At zero the runnable is not posted again, so the countdown stops after sending
                // this single pause request.
                intentService = new Intent(ProgramDetailActivity.this, MusicService.class);
                intentService.putExtra("option", "pause");
                startService(intentService);
            }
        }
    };
    private int play;
    /**
     * Program id the service is known to be playing; it stays 0 until play() or a reattach
     * broadcast sets it. onPlayClicked compares it with programId.
     */
    private int serviceProgramId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_detail);
        ButterKnife.bind(this);
        new ProgramDetailPresenterImpl(this);
        // If the music service is already running, asks it to reattach, so its "reattach"
        // broadcast can restore the episode and play state here.
        ifServiceAlive();
        programId = getIntent().getIntExtra("programId", -1);
        programName = getIntent().getStringExtra("programName");
        // A missing programId extra yields -1, so the screen shows an error toast and finishes
        // without registering the receiver.
        if (programId != -1 && !"".equals(programName)) {
            play = getIntent().getIntExtra("play", 0);
            // The player bar stays hidden until a play click or a play/reattach broadcast shows
            // it.
            playerProgress.setVisibility(View.GONE);
            tvTitle.setText(programName);
            DialogUtils.showLoadingDialog(this);
            mPresenter.getProgramInfo(programId);
            seekBar.setOnSeekBarChangeListener(this);
            // The receiver is registered only on this path, which is why onDestroy checks it for
            // null.
            registerReceiver();
        } else {
            Toast.makeText(this, "获取节目内容出错", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * @description 判断后台服务有没有活着
     */
    private void ifServiceAlive() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running service by class name, and each match sends one reattach request.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningService : runningServices) {
            if (runningService.service.getClassName().equals("com.telsanex.tiantianbiting.music.MusicService")) {
                intentService = new Intent(this, MusicService.class);
                intentService.putExtra("option", "reattach");
                startService(intentService);
            }
        }
    }

    private void registerReceiver() {
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action string is the service class name; broadcasts sent with this action reach
        // MyReceiver.
        intentFilter.addAction("com.telsanex.tiantianbiting.music.MusicService");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void setPresenter(ProgramDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @OnClick(R.id.btn_intro)
    public void onIntroClicked() {
        // The intro and episode tabs are mutually exclusive: each handler shows its own indicator
        // and content and hides the other pair.
        indicatorChoose.setVisibility(View.INVISIBLE);
        indicatorIntro.setVisibility(View.VISIBLE);
        tvIntro.setVisibility(View.VISIBLE);
        rvChoose.setVisibility(View.GONE);

    }

    @OnClick(R.id.btn_choose)
    public void onChooseClicked() {
        indicatorIntro.setVisibility(View.INVISIBLE);
        indicatorChoose.setVisibility(View.VISIBLE);
        tvIntro.setVisibility(View.GONE);
        rvChoose.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSetProgramInfo(SubProgramBean bean) {
        // On a null program the loading dialog closes and no episode page is requested.
        if (bean == null) {
            DialogUtils.dismiss();
            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
            return;
        }
        programInfo = bean;
        tvTitle.setText(programInfo.getTitle());
        Glide.with(this).load(programInfo.getImageUrl()).centerCrop().into(imgBook);
        Glide.with(this).load(programInfo.getShareImageUrl()).into(avatarBook);
        tvBookName.setText(programInfo.getTitle());
        tvListenNum.setText(programInfo.getListenNum() + "人收听");
        tvIntro.setText(programInfo.getDescribe());
        // markStatus 0 means collected here, which matches the star-on icon chosen on the next
        // line.
        isCollected = programInfo.getMarkStatus() == 0;
        ivStar.setImageResource(programInfo.getMarkStatus() == 0 ? R.drawable.icon_star_on : R.drawable.icon_star_off);
        tvBuyAll.setText("全集" + programInfo.getTotalCount() + "听币");
        // The bottom bar is visible only for paid programs with everySeasonBuy 0, the same case
        // that becomes TYPE_BUY_ALL below.
        llBottom.setVisibility(programInfo.getCategory() == 0 ? View.GONE : (programInfo.getEverySeasonBuy() == 0 ? View.VISIBLE : View.GONE));
        // Example: category 1 with everySeasonBuy 1 gives TYPE_BUY_EVERY, so unpurchased paid
        // episodes open the buy dialog.
        programType = programInfo.getCategory() == 0 ? TYPE_FREE : (programInfo.getEverySeasonBuy() == 0 ? TYPE_BUY_ALL : TYPE_BUY_EVERY);

        // 获取选集信息
        mPresenter.getProgramChooseInfo(programId, currentPage, maxPage);
    }

    @Override
    public void onGetProgramInfoFailed(String msg) {
        DialogUtils.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSetProgramChooseInfo(PageBean<ProgramChooseBean> bean) {
        // An empty or missing page only shows a toast; mList, the adapter and totalPages stay as
        // they were.
        if (bean == null || bean.getData() == null || bean.getData().size() == 0) {
            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
            return;
        }
        totalPages = bean.getTotalPages();
        // Appending here keeps mList in the same order as the adapter, which receives the same
        // page below.
        mList.addAll(bean.getData());
        if (adapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setSmoothScrollbarEnabled(true);
            manager.setAutoMeasureEnabled(true);
            rvChoose.setLayoutManager(manager);
            rvChoose.setNestedScrollingEnabled(false);
            rvChoose.setHasFixedSize(true);
            // The adapter is created on the first page with the program type. Later pages go
            // through addDatas instead.
            adapter = new ProgramChooseAdapter(this, bean.getData(), programType);
            adapter.setOnItemClickListener(this);
            adapter.setClickPostion(clickPosition);
            rvChoose.setAdapter(adapter);
        } else {
            adapter.addDatas(bean.getData());
            adapter.notifyDataSetChanged();
        }
        // Setting the listener on every page load replaces the previous one, so only one load-more
        // listener is active.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滑到底部时加载下一页
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Fires only when scrollY equals content height minus viewport height, the
                    // exact bottom. For example, with totalPages 3 and currentPage 3 it only
                    // toasts.
                    if (currentPage < totalPages) {
                        currentPage++;
                        showLoading();
                        mPresenter.getProgramChooseInfo(programId, currentPage, maxPage);
                    } else {
                        Toast.makeText(ProgramDetailActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The server's current season is highlighted until an episode is chosen.
        adapter.setClickPostion(clickPosition == -1 ? programInfo.getCurrentSeason() - 1 : clickPosition);
        // Redraws the list so the highlight set just above is shown.
        adapter.notifyDataSetChanged();
    }

    private void showLoading() {
        DialogUtils.showLoadingDialog(this);
    }

    @Override
    public void onGetProgramChooseInfoFailed(String msg) {
        // The page that failed is asked for again at the next scroll to the bottom.
        currentPage--;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSetNext10Cost(ProgramCostBean costBean) {
        // The cost is stored so that choosing "next 10" and confirming both use the same price.
        next10Cost = costBean.getTotalPrice();
        tvNext10.setText("后10章" + costBean.getTotalPrice() + "听币");
    }

    @Override
    public void onGetNext10CostFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddCollectSuccess() {
        ivStar.setImageResource(R.drawable.icon_star_on);
        isCollected = true;
    }

    @Override
    public void onAddCollectFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelCollectSuccess() {
        ivStar.setImageResource(R.drawable.icon_star_off);
        isCollected = false;
    }

    @Override
    public void onCancelCollectFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBuyAllSuccess() {
        // After a purchase the buy status of episodes changes, so the list is rebuilt from page 1.
        // clickPosition is kept and re-applied when the first page arrives.
        if (dDialog != null) {
            dDialog.dismiss();
        }
        // mList and the adapter are cleared together so the reloaded pages start at index 0 in
        // both.
        mList.clear();
        adapter.clear();
        currentPage = 1;
        mPresenter.getProgramChooseInfo(programId, currentPage, maxPage);
    }

    @Override
    public void onBuyAllFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBuyEverySuccess() {
        if (dDialog != null) {
            dDialog.dismiss();
        }
        mList.clear();
        adapter.clear();
        currentPage = 1;
        mPresenter.getProgramChooseInfo(programId, currentPage, maxPage);
    }

    @Override
    public void onBuyEveryFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.img_finish)
    public void onFinishClicked() {
        finish();
    }


    @Override
    public void onItemClick(View view, int position) {
        // Set before branching so popBuyDialog and play both read the tapped index, even when
        // nothing plays.
        clickPosition = position;
        ProgramChooseBean bean = mList.get(position);
        if (programType == TYPE_BUY_EVERY) {
            if (bean.getTryStatus() == 0) {
                // 免费
                play(bean.getPlayUrl());
            } else {
                if (bean.getBuySelf() == 0) {
                    // 没买
                    popBuyDialog();
                } else {
                    play(bean.getPlayUrl());
                }
            }
        } else if (programType == TYPE_BUY_ALL) { // 只能购买全集
            if (bean.getTryStatus() == 1) {
                // 不免费
                if (bean.getBuySelf() == 0) {
                    // 没买
                    Toast.makeText(this, "本节目仅支持全集购买", Toast.LENGTH_SHORT).show();
                } else {
                    play(bean.getPlayUrl());
                }
            } else {
                // 免费
                play(bean.getPlayUrl());
            }
        } else if (programType == TYPE_FREE) {// 免费
            play(bean.getPlayUrl());
        }
    }

    /**
     * Sends a "choose" request with the program, index, path and cover image. It zeroes the
     * displayed progress until broadcasts report the new episode, and records which program the
     * service now holds.
     */
    private void play(String path) {
        intentService = new Intent(this, MusicService.class);
        intentService.putExtra("option", "choose");
        intentService.putExtra("programId", programId);
        intentService.putExtra("clickPosition", clickPosition);
        intentService.putExtra("path", path);
        intentService.putExtra("img", programInfo.getShareImageUrl());
        startService(intentService);
        seekBar.setProgress(0);
        tvCurrTime.setText("00:00");
        tvTotalTime.setText("00:00");
        serviceProgramId = programId;
        adapter.setClickPostion(clickPosition);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the per-episode choice sheet for mList[clickPosition]. The title is 1-based, so
     * clickPosition 4 shows episode 5. It starts with the single-episode option and price, then
     * requests the next-10 price, which onSetNext10Cost writes into tvNext10.
     */
    public void popBuyDialog() {
        buyNum = 1;
        selectedColor = getResources().getColor(R.color.dialogSelected);
        unSelectedColor = getResources().getColor(R.color.dialogUnSelected);
        dialog = new Dialog(this, R.style.BottomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_buy_by_every, null);
        TextView tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        tvBuyThis = view.findViewById(R.id.tv_buy_this);
        tvNext10 = view.findViewById(R.id.tv_next10);
        tvCustom = view.findViewById(R.id.tv_custom);
        ivAuto = view.findViewById(R.id.iv_auto);
        tvCost = view.findViewById(R.id.tv_cost);
        tvToBuy = view.findViewById(R.id.tv_tobuy);
        tvDialogTitle.setText("从第" + (clickPosition + 1) + "集开始购买");
        tvBuyThis.setText("本章" + mList.get(clickPosition).getPrice() + "听币");
        tvBuyThis.setOnClickListener(this);
        tvNext10.setOnClickListener(this);
        tvCustom.setOnClickListener(this);
        tvCost.setText(mList.get(clickPosition).getPrice() + "听币");
        tvToBuy.setOnClickListener(this);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Shown as a full-width sheet at the bottom with no dimming behind it, and dismissed by an
        // outside tap.
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        showLoading();
        mPresenter.getNext10Cost(programId, (int) mList.get(clickPosition).getId());
    }

    /**
     * Resets all three options to the unselected look first, so exactly one option appears
     * selected afterwards.
     */
    private void choose(TextView tv) {
        tvBuyThis.setTextColor(unSelectedColor);
        tvNext10.setTextColor(unSelectedColor);
        tvCustom.setTextColor(unSelectedColor);
        tvBuyThis.setBackgroundResource(R.drawable.bg_textview_buy_dialog_unselected);
        tvNext10.setBackgroundResource(R.drawable.bg_textview_buy_dialog_unselected);
        tvCustom.setBackgroundResource(R.drawable.bg_textview_buy_dialog_unselected);
        tv.setTextColor(selectedColor);
        tv.setBackgroundResource(R.drawable.bg_textview_buy_dialog_selected);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is null when onCreate finished early on a bad programId.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles clicks from both dialogs: the choice sheet's options and buy button, and the
        // confirm dialog's close and recharge buttons. The confirm dialog's buy button has its own
        // listener.
        switch (view.getId()) {
            case R.id.tv_buy_this:
                choose(tvBuyThis);
                buyNum = 1;
                tvCost.setText(mList.get(clickPosition).getPrice() + "听币");
                break;
            case R.id.tv_next10:
                choose(tvNext10);
                buyNum = 10;
                tvCost.setText(next10Cost + "听币");
                break;
            // The custom option hands off to a separate screen with only the programId and closes
            // the sheet.
            case R.id.tv_custom:
                Intent intent = new Intent(this, ProgramCustomBuyActivity.class);
                intent.putExtra("programId", programId);
                startActivity(intent);
                dialog.dismiss();
                break;
            case R.id.tv_tobuy:
                dialog.dismiss();
                // The price follows buyNum: 1 uses the episode's own price and 10 uses next10Cost.
                // The confirm dialog is told it is a per-episode purchase.
                popBuyDetailDialog(buyNum, buyNum == 1 ? mList.get(clickPosition).getPrice() : next10Cost, TYPE_BUY_EVERY);
                break;
            case R.id.img_X:
                dDialog.dismiss();
                break;
            case R.id.tv_to_recharge:
                startActivity(new Intent(this, MyWalletActivity.class));
                dDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.icon_play)
    public void onPlayClicked() {
        // Does nothing until at least one episode page has loaded.
        if (mList == null || mList.size() == 0) {
            return;
        }

        // If the service holds a different program, it is killed first and the display reset. A
        // value of 0 means unknown, so no kill is sent.
        if (serviceProgramId > 0 && serviceProgramId != programId) {
            intentService = new Intent(this, MusicService.class);
            intentService.putExtra("option", "kill");
            startService(intentService);
            seekBar.setProgress(0);
            tvCurrTime.setText("00:00");
            tvTotalTime.setText("00:00");
            serviceProgramId = programId;
        }
        if (playerProgress.getVisibility()!=View.VISIBLE){
            playerProgress.setVisibility(View.VISIBLE);
        }
        intentService = new Intent(this, MusicService.class);
        intentService.putExtra("option", "play");
        intentService.putExtra("messenger", new Messenger(new Handler()));
        // Plays the program-level URL and moves the selection to the server's current season. For
        // example, currentSeason 3 becomes clickPosition 2.
        intentService.putExtra("path", programInfo.getPlayUrl());
        intentService.putExtra("programId", programId);
        clickPosition = programInfo.getCurrentSeason() - 1;
        intentService.putExtra("clickPosition", clickPosition);
        intentService.putExtra("img", programInfo.getShareImageUrl());
        startService(intentService);
        adapter.setClickPostion(clickPosition);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are sent as seekPlay. setProgress calls from the receiver report
        // fromUser false, so they do not loop back to the service.
        if (fromUser) {
            intentService = new Intent(this, MusicService.class);
            intentService.putExtra("option", "seekPlay");
            intentService.putExtra("messenger", new Messenger(new Handler()));
            intentService.putExtra("progress", progress);
            startService(intentService);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @OnClick(R.id.icon_next)
    public void onNextClicked() {
        // Covers the last index and the empty list: with size 0 the bound is -1, and clickPosition
        // -1 already meets it. With no selection and a non-empty list, next is index 0.
        if (clickPosition >= mList.size() - 1) {
            Toast.makeText(this, "已经到最后一集啦!", Toast.LENGTH_SHORT).show();
        } else {
            ProgramChooseBean programChooseBean = mList.get(clickPosition + 1);
            if (programType == TYPE_FREE) {
                clickPosition++;
                play(programChooseBean.getPlayUrl());
            } else if (programType == TYPE_BUY_ALL) {
                if (programChooseBean.getTryStatus() == 1) { //非免费
                    if (programChooseBean.getBuySelf() == 0) {
                        // Not advanced here: an unbought episode of a buy-all program stays
                        // unselected.
                        Toast.makeText(this, "本节目仅支持全集购买", Toast.LENGTH_SHORT).show();
                    } else {
                        clickPosition++;
                        play(programChooseBean.getPlayUrl());
                    }
                } else {
                    clickPosition++;
                    play(programChooseBean.getPlayUrl());
                }
            } else if (programType == TYPE_BUY_EVERY) {
                if (programChooseBean.getTryStatus() == 1) { //非免费
                    if (programChooseBean.getBuySelf() == 0) {
                        // The index is advanced before popBuyDialog so the dialog prices and buys
                        // the next episode, not the current one.
                        clickPosition++;
                        popBuyDialog();
                    } else {
                        clickPosition++;
                        play(programChooseBean.getPlayUrl());
                    }
                } else {
                    clickPosition++;
                    play(programChooseBean.getPlayUrl());
                }
            }
        }
    }

    @OnClick(R.id.iv_star)
    public void onStarClicked() {
        // Sends the same body for add and cancel, with fixed status 2 and seasonId 1; isCollected
        // alone picks the call. The session user must be a UserInfo for the cast to succeed.
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("programId", programId);
        map.put("status", 2);
        map.put("seasonId", 1);
        map.put("userId", ((UserInfo) SessionManager.getDefault().getUser()).getId());
        String json = gson.toJson(map);
        DialogUtils.showLoadingDialog(this);
        if (isCollected) {
            mPresenter.cancelCollect(json);
        } else {
            mPresenter.addCollect(json);
        }
    }


    @OnClick(R.id.tv_try_listen)
    public void onTryListenClicked() {
        // Trial listening uses the same path as the play button.
        onPlayClicked();
    }

    @OnClick(R.id.tv_buy_all)
    public void onBuyAllClicked() {
        // Buy-all passes totalSeason as the episode count and totalCount as the price, the same
        // figure the tvBuyAll label shows.
        popBuyDetailDialog(programInfo.getTotalSeason(), programInfo.getTotalCount(), TYPE_BUY_ALL);
    }

    private void popBuyDetailDialog(int seasonNum, final double cost, final int type) {
        dDialog = new Dialog(this);
        Window window = dDialog.getWindow();
        // requestFeature must come before setContentView on the window, or Android throws.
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
        Glide.with(this).load(programInfo.getShareImageUrl()).into(imgBook);
        tvBookName.setText(programInfo.getTitle());
        tvBuySeasons.setText("集数 " + seasonNum + "集");
        tvTotalCost.setText("价格 " + cost + "听币");
        UserInfo user = (UserInfo) SessionManager.getDefault().getUser();
        // The recharge link appears when the balance is below the cost; for example, balance 5 and
        // cost 12.5 shows it. The buy button stays active either way.
        if (user.getBalance() < cost) {
            tvToRecharge.setVisibility(View.VISIBLE);
        } else {
            tvToRecharge.setVisibility(View.GONE);
        }
        imgX.setOnClickListener(this);
        tvToRecharge.setOnClickListener(this);
        // The listener reads buyNum and clickPosition when tapped, not when the dialog was built.
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == TYPE_BUY_ALL) {
                    mPresenter.buyAll(cost, programId);
                } else if (type == TYPE_BUY_EVERY) {
                    if (buyNum == 1) {
                        ArrayList<Long> seasonIds = new ArrayList<>();
                        seasonIds.add(mList.get(clickPosition).getId());
                        mPresenter.buyEvery(programId, seasonIds);
                    } else if (buyNum == 10) {
                        ArrayList<Long> seasonIds = new ArrayList<>();
                        int position = clickPosition;
                        // Collects up to 10 ids from clickPosition onward. For example, with 15
                        // episodes loaded and clickPosition 8, it sends ids 8 to 14, seven in all.
                        for (int i = 0; i < 10; i++) {
                            if (position <= mList.size() - 1) {
                                seasonIds.add(mList.get(position).getId());
                                position++;
                            }
                        }
                        mPresenter.buyEvery(programId, seasonIds);
                    }
                }
            }
        });
        dDialog.setCanceledOnTouchOutside(false);
        dDialog.show();
    }

    @OnClick(R.id.icon_last)
    public void onLastClicked() {
        // Checking <= 0 covers both the first episode and no selection at -1.
        if (clickPosition <= 0) {
            Toast.makeText(this, "本集就是第一集!", Toast.LENGTH_SHORT).show();
        } else {
            ProgramChooseBean programChooseBean = mList.get(clickPosition - 1);
            if (programType == TYPE_FREE) {
                clickPosition--;
                play(programChooseBean.getPlayUrl());
            } else if (programType == TYPE_BUY_ALL) {
                if (programChooseBean.getTryStatus() == 1) { //非免费
                    if (programChooseBean.getBuySelf() == 0) {
                        Toast.makeText(this, "本节目仅支持全集购买", Toast.LENGTH_SHORT).show();
                    } else {
                        clickPosition--;
                        play(programChooseBean.getPlayUrl());
                    }
                } else {
                    clickPosition--;
                    play(programChooseBean.getPlayUrl());
                }
            } else if (programType == TYPE_BUY_EVERY) {
                if (programChooseBean.getTryStatus() == 1) { //非免费
                    if (programChooseBean.getBuySelf() == 0) {
                        // The index moves back before popBuyDialog so the dialog targets the
                        // previous episode.
                        clickPosition--;
                        popBuyDialog();
                    } else {
                        clickPosition--;
                        play(programChooseBean.getPlayUrl());
                    }
                } else {
                    clickPosition--;
                    play(programChooseBean.getPlayUrl());
                }
            }
        }
    }

    @OnClick(R.id.img_scroll)
    public void onScrollClicked() {
        int[] rv_location = new int[2];
        rvChoose.getLocationOnScreen(rv_location);
        int[] img_location = new int[2];
        imgBook.getLocationOnScreen(img_location);
        // Scrolls to the on-screen distance between the top image and the episode list.
        scrollView.smoothScrollTo(0, rv_location[1] - img_location[1]);
    }


    @OnClick(R.id.tv_clock)
    public void onClockClicked() {
        // Labels and seconds are parallel lists, so the picked index selects both; "no limit" maps
        // to 0.
        final ArrayList<String> clockTimes = new ArrayList<>();
        clockTimes.add("不限时间");
        clockTimes.add("10分钟");
        clockTimes.add("20分钟");
        clockTimes.add("30分钟");
        clockTimes.add("50分钟");
        clockTimes.add("60分钟");
        clockTimes.add("100分钟");
        final ArrayList<Integer> clockSeconds = new ArrayList<>();
        clockSeconds.add(0);
        clockSeconds.add(10 * 60);
        clockSeconds.add(20 * 60);
        clockSeconds.add(30 * 60);
        clockSeconds.add(50 * 60);
        clockSeconds.add(60 * 60);
        clockSeconds.add(100 * 60);

        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                clockSecond = clockSeconds.get(options1);
                // Zero cancels any pending tick. Otherwise the old chain is removed before a new
                // one starts, so only one countdown runs.
                if (clockSecond == 0) {
                    handler.removeCallbacks(runnable);
                } else {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 1000);
                }
            }
        }).build();
        pickerView.setPicker(clockTimes);
        pickerView.show();
    }

    /**
     * Records a listen for the episode at clickPosition with status 0. The receiver calls it on
     * every "play" broadcast.
     */
    private void addHistory() {
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("programId", programId);
        map.put("status", 0);
        map.put("seasonId", mList.get(clickPosition).getId());
        map.put("userId", ((UserInfo) SessionManager.getDefault().getUser()).getId());
        mPresenter.addHistory(gson.toJson(map));
    }

    /**
     * Handles the service's broadcasts: progress is applied on every message, and playStatus picks
     * which other views change.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String playStatus = bundle.getString("playStatus");
            int currentPosition = bundle.getInt("currentPosition");
            // A position of 0 is not applied, so messages without a position leave the bar where
            // it is.
            if (currentPosition != 0) {
                seekBar.setProgress(currentPosition);
                tvCurrTime.setText(TimeUtils.MSToTime(currentPosition));
            }
            if ("play".equals(playStatus)) {
                playerProgress.setVisibility(View.VISIBLE);
                /**
                 * 开始播放是获取总时间，此后若总时间为0，则不再设置进度
                 */
                duration = bundle.getInt("duration");
                // A duration of 0 leaves the previous maximum and total time in place.
                if (duration != 0) {
                    seekBar.setMax(duration);
                    tvTotalTime.setText(TimeUtils.MSToTime(duration));
                }
                iconPlay.setImageResource(R.drawable.icon_delay);
                addHistory();
            } else if ("pause".equals(playStatus)) {
                iconPlay.setImageResource(R.drawable.icon_play);
            } else if ("continue".equals(playStatus)) {
                iconPlay.setImageResource(R.drawable.icon_delay);
            } else if ("end".equals(playStatus)) {
                // At the end of an episode the service is stopped and the player returns to its
                // hidden, zeroed state.
                intentService = new Intent(ProgramDetailActivity.this, MusicService.class);
                stopService(intentService);
                iconPlay.setImageResource(R.drawable.icon_play);
                seekBar.setProgress(0);
                tvCurrTime.setText("00:00");
                tvTotalTime.setText("00:00");
                playerProgress.setVisibility(View.GONE);
            } else if ("reattach".equals(playStatus)) {
                // Reattach data is applied only when the service is playing this same program. It
                // is also recorded so a later play click can kill a different program.
                serviceProgramId = bundle.getInt("programId");
                if (serviceProgramId == programId) {
                    clickPosition = bundle.getInt("clickPosition");
                    if (adapter != null) {
                        adapter.setClickPostion(clickPosition);
                        adapter.notifyDataSetChanged();
                    }
                    // A message without isPlaying counts as playing and shows the pause icon.
                    if (bundle.getBoolean("isPlaying",true)){
                        iconPlay.setImageResource(R.drawable.icon_delay);
                    }else{
                        iconPlay.setImageResource(R.drawable.icon_play);
                    }
                    seekBar.setMax(bundle.getInt("duration"));
                    tvTotalTime.setText(TimeUtils.MSToTime(bundle.getInt("duration")));
                    playerProgress.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
