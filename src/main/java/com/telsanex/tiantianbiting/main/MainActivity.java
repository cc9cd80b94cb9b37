/*
 * Hosts the app's three-tab main screen and runs update and device-registration tasks beside it.
 * onCreate binds the views and calls initView, which asks for permissions, starts a version check
 * and connects the tab bar to a pager whose adapter reads the shared fragments list. When the
 * server reports a higher version code, a dialog offers an update; confirming downloads the
 * package to app-specific external storage with a progress dialog and then hands it to the system
 * installer. Each onResume, a logged-in user's device ID is sent to the server unless it matches
 * the one saved after the last accepted send. Back presses use a two-press rule that moves the app
 * to the background.
 */
package com.telsanex.tiantianbiting.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.bean.BaseResponseBean;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.bean.VersionBean;
import com.telsanex.tiantianbiting.home.index.HomeIndexFragment;
import com.telsanex.tiantianbiting.listen.index.ListenFragment;
import com.telsanex.tiantianbiting.mine.index.MineFragment;
import com.telsanex.tiantianbiting.mine.login.LoginActivity;
import com.telsanex.tiantianbiting.net.callback.JsonCallback;
import com.telsanex.tiantianbiting.redpacket.index.RedPacketFragment;
import com.telsanex.tiantianbiting.widget.FragmentContainer;
import com.telsanex.tiantianbiting.widget.TabEntity;
import com.telsanex.tiantianbiting.utils.ApiConstant;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.rae.swift.session.SessionManager;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Serves as its own tab listener and as the click listener for both update-dialog buttons, which
 * onClick tells apart by view id.
 */
public class MainActivity extends AppCompatActivity implements OnTabSelectListener, View.OnClickListener {

    @BindView(R.id.tab)
    CommonTabLayout mTabLayout;
    @BindView(R.id.container)
    FragmentContainer mContainer;

    /**
     * Pages in tab order: 0 home, 1 listen, 2 mine. The adapter and onTabSelect both rely on this
     * order matching the tab list built in initView.
     */
    private ArrayList<Fragment> fragments;
    /**
     * uDialog asks whether to update and pDialog shows download progress. Each is created anew
     * every time it pops up, and onClick and the download callback dismiss the latest one.
     */
    private Dialog uDialog,pDialog;
    /**
     * Holds the last update-check payload. It is assigned on every successful response, even when
     * the code is not "0", and toUpdate reads its download URL.
     */
    private VersionBean versionData;
    /**
     * Created by popDownloadDialog and null until then, which downloadProgress checks before it
     * updates anything.
     */
    private ProgressBar progressBar;
    private TextView tvProgress;
    /**
     * Directory the APK is downloaded into. toUpdate sets it and installApk reads it back to find
     * the same file.
     */
    private String path;
    /**
     * Stores the last device ID the server accepted. sendImei assigns it before the request so the
     * success callback can write to it.
     */
    private SharedPreferences sp;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The permission request and update check are fired before the tabs are built. The check
        // is asynchronous, so its dialog can appear after the screen is shown.
        getPermission();
        checkUpdate();
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        TabEntity homeTab = new TabEntity("首页",R.mipmap.icon_first_hover,R.mipmap.icon_first);
        list.add(homeTab);
        TabEntity listenTab = new TabEntity("天天听",R.mipmap.icon_second__hover,R.mipmap.icon_second);
        list.add(listenTab);
        TabEntity mineTab = new TabEntity("我的",R.mipmap.icon_third__hover,R.mipmap.icon_third);
        list.add(mineTab);
        // These three tabs must line up one-to-one with the three fragments added below.
        mTabLayout.setTabData(list);
        fragments = new ArrayList<>();
        Fragment mHomeIndexFragment = HomeIndexFragment.newInstance();
        Fragment mListenFragment = ListenFragment.newInstance();
        RedPacketFragment.newInstance();
        Fragment mMineFragment = MineFragment.newInstance();
        fragments.add(mHomeIndexFragment);
        fragments.add(mListenFragment);
        fragments.add(mMineFragment);
        mContainer.setOffscreenPageLimit(3);
        mContainer.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setOnTabSelectListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //发送手机imei号
        sendImei();
    }

    private void getPermission() {
        String[] permission={Manifest.permission.READ_PHONE_STATE,Manifest.permission_group.STORAGE};
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,permission,777);
        }
    }

    /**
     * Sends only when a user is logged in, the ID is readable and it differs from the saved value.
     * For example, with nothing saved and a readable ID, a request goes out; after code "0" the ID
     * is saved, so later resumes skip it. Any other code leaves the store unchanged, so the next
     * resume tries again.
     */
    private void sendImei() {
        if (SessionManager.getDefault().isLogin()) {
            sp = getSharedPreferences("imei", MODE_PRIVATE);
            String localimei = sp.getString("imei", null);
            final String imei = getImei();
            if (imei != null && !imei.equals(localimei)) {
                OkGo.<BaseResponseBean<String>>get(ApiConstant.BASE_URL + ApiConstant.SEND_IMEI)//
                        .params("platType", "android")//
                        .params("deviceNumber", imei)//
                        .params("userId", ((UserInfo) SessionManager.getDefault().getUser()).getId())//
                        .execute(new JsonCallback<BaseResponseBean<String>>() {

                            @Override
                            public void onSuccess(Response<BaseResponseBean<String>> response) {
                                if ("0".equals(response.body().getCode())) {
                                    SharedPreferences.Editor edit = sp.edit();
                                    edit.putString("imei", imei);
                                    edit.commit();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Returns null when READ_PHONE_STATE is not granted, which makes sendImei skip sending.
     */
    private String getImei(){
        String deviceId=null;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }

    /**
     * Runs once per onCreate. A failure code or missing data shows a "version check failed" toast,
     * while an equal or lower server version does nothing.
     */
    private void checkUpdate() {
        OkGo.<BaseResponseBean<VersionBean>>get(ApiConstant.BASE_URL + ApiConstant.CHECK_UPDATE + "android")//
                .execute(new JsonCallback<BaseResponseBean<VersionBean>>() {

                    @Override
                    public void onSuccess(Response<BaseResponseBean<VersionBean>> response) {
                        versionData = response.body().getData();
                        if("0".equals(response.body().getCode()) && versionData != null){
                            // Compares integer version codes, not names. For example, installed 5
                            // against server 6 shows the dialog; 6 against 6 does not.
                            if (getCurrentVersionCode() < versionData.getVersionCode()) {
                                popUpdateDialog(versionData);
                            }

                        }else{
                            Toast.makeText(MainActivity.this, "检测版本失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Supplies the display name for the update dialog, falling back to "1.0.0" if the package
     * lookup throws.
     */
    private String getCurrentVersion() {
        String versionName = "1.0.0";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Falls back to 0 on lookup failure, so any positive server version code would then trigger
     * the update dialog.
     */
    private int getCurrentVersionCode() {
        int versionCode = 0;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Touching outside does not close this dialog; its confirm and cancel buttons are both handled
     * in onClick.
     */
    private void popUpdateDialog(VersionBean data) {
        uDialog = new Dialog(this);
        uDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uDialog.setContentView(R.layout.dialog_update);
        TextView newVer, cuVer, tvConfirm, tvCancel;
        newVer = uDialog.findViewById(R.id.tv_newVer);
        cuVer = uDialog.findViewById(R.id.tv_cuVer);
        tvConfirm = uDialog.findViewById(R.id.tv_confirm);
        tvCancel = uDialog.findViewById(R.id.tv_cancel);
        newVer.setText("最新版本:"+data.getVersion());
        cuVer.setText("当前版本:" + getCurrentVersion());
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        uDialog.setCanceledOnTouchOutside(false);
        uDialog.show();
    }


    @Override
    public void onTabSelect(int position) {
        // Tab 1 needs a login: without one, LoginActivity is opened, but the pager still switches
        // to that tab.
        if(position==1 && ! SessionManager.getDefault().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        mContainer.setCurrentItem(position, false);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View v) {
        // Confirm dismisses the prompt before starting the download, which opens its own progress
        // dialog.
        switch (v.getId()){
            case R.id.tv_confirm:
                uDialog.dismiss();
                toUpdate();
                break;
            case R.id.tv_cancel:
                uDialog.dismiss();
                break;
        }
    }

    /**
     * Does nothing when there is no check result or no download URL. Otherwise it shows the
     * progress dialog first, so downloadProgress finds its views, and then fetches the file into
     * the "update" external files folder as tiantianbiting.apk.
     */
    private void toUpdate() {
        if(versionData != null){
            if (versionData.getDownloadUrl() != null) {
                popDownloadDialog();
                path = getExternalFilesDir("update").getAbsolutePath();
                OkGo.<File>get(versionData.getDownloadUrl())
                        .execute(new FileCallback(path, "tiantianbiting.apk") {

                            @Override
                            public void onSuccess(Response<File> response) {
                                // Installation starts only from this success callback, after the
                                // progress dialog is closed.
                                pDialog.dismiss();
                                installApk();
                            }

                            @Override
                            public void downloadProgress(Progress progress) {
                                super.downloadProgress(progress);
                                if (progressBar != null && tvProgress != null) {

                                    // Sizes are cast to int for the bar, while the label's
                                    // percentage is computed in float. For example, 1,536,000 of
                                    // 3,072,000 bytes gives 50 and shows "下载中50%", with at most
                                    // two decimals.
                                    progressBar.setMax((int) progress.totalSize);
                                    progressBar.setProgress((int) progress.currentSize);
                                    NumberFormat format = NumberFormat.getInstance();
                                    format.setMaximumFractionDigits(2);
                                    float percent = (float) progress.currentSize / progress.totalSize * 100;
                                    tvProgress.setText("下载中" + format.format(percent) + "%");
                                }

                            }
                        });
            }
        }
    }

    private void installApk(){
        // Rebuilds the same folder and file name the download used, and does nothing if the file
        // is absent.
        File apkFile = new File(path, "tiantianbiting.apk");
        if (apkFile.exists()) {
            Uri uri = null;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer run in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // file:// URIs may not leave the app from Android 7.0 (API 24) on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority string must match a FileProvider declared for the app, and the
                // read-URI grant lets the installer open the content URI.
                uri = FileProvider.getUriForFile(this, "com.telsanex.tiantianbiting.installapk", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                uri = Uri.parse("file://" + apkFile.toString());
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            startActivity(intent);
        }
    }

    /**
     * Assigns progressBar and tvProgress from the new dialog, so progress updates go to the
     * visible one.
     */
    private void popDownloadDialog() {
        pDialog = new Dialog(this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        progressBar = pDialog.findViewById(R.id.id_progress);
        tvProgress = pDialog.findViewById(R.id.tv_progress);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
    }

//返回键退出

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here by returning false without calling super, so back never finishes
        // the activity; exit decides what happens instead.
        if(keyCode == KeyEvent.KEYCODE_BACK){//按下返回键
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void exit(){
        // Presses more than 2000 ms apart show the hint and restart the timer. A second press
        // within 2000 ms, for example after 1500 ms, moves the task to the background rather than
        // finishing the activity.
        if((System.currentTimeMillis()-exitTime) > 2000){
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        }else{
            moveTaskToBack(true);
        }
    }

    /**
     * Serves pages straight from the fragments list, so the instances created in initView are the
     * ones shown.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as changed whenever
            // notifyDataSetChanged is called, so pages are rebuilt rather than kept.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
