/*
 * Robolectric tests for the launcher screen: its three tabs and paged fragments, the home lists,
 * the login gate on the 天天听 tab, the two-press back exit, the version check with its update
 * download and installer intent, and the device report made on resume. The outcome of the version
 * check depends on `server.setVersion`. With "1.0.0" the check shows no dialog, null makes it fail
 * with a toast, and the tests that leave it unset are offered 1.1.0.
 */
package com.telsanex.tiantianbiting.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rae.swift.session.SessionManager;
import com.telsanex.tiantianbiting.AppTestBase;
import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.TtbtApplication;
import com.telsanex.tiantianbiting.home.index.HomeIndexFragment;
import com.telsanex.tiantianbiting.listen.index.ListenFragment;
import com.telsanex.tiantianbiting.mine.index.MineFragment;
import com.telsanex.tiantianbiting.mine.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTabsHomeAndLeavesOnSecondBack() {
        // Preconditions: the app class is in use, `wxapi` is already set at startup, and nobody is
        // logged in.
        assertTrue(app() instanceof TtbtApplication);
        assertNotNull(TtbtApplication.wxapi);
        assertFalse(SessionManager.getDefault().isLogin());
        // The offered version equals the installed one, so the check must end without an update
        // dialog.
        server.setVersion("1.0.0", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The tab layout's first child holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("首页", text(tabs.getChildAt(0), R.id.tv_tab_title));
        assertEquals("天天听", text(tabs.getChildAt(1), R.id.tv_tab_title));
        assertEquals("我的", text(tabs.getChildAt(2), R.id.tv_tab_title));
        List<Class<?>> paged = new ArrayList<>();
        // Keeps only the fragments hosted in the pager container, in the manager's order, so the
        // list below checks which pages exist and in what order.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container) paged.add(f.getClass());
        }
        assertEquals(Arrays.asList(HomeIndexFragment.class, ListenFragment.class, MineFragment.class), paged);

        RecyclerView programs = activity.findViewById(R.id.rv_program);
        RecyclerView hot = activity.findViewById(R.id.rv_hot);
        // Both home lists fill asynchronously, so the test polls until each has at least one row.
        waitFor("home rows", () -> programs.getChildCount() > 0 && hot.getChildCount() > 0);
        assertEquals("有声小说", text(programs.getChildAt(0), R.id.tv_title));
        assertEquals("鬼吹灯", text(programs.getChildAt(0), R.id.tv_program1));
        assertEquals("盗墓笔记", text(hot.getChildAt(0), R.id.tv_book_name));
        // Waits for the version check to be answered; without this wait the null below could only
        // mean the answer has not come yet.
        waitForRequests();
        assertNull("same version: no update dialog", shown(R.id.tv_newVer));

        ViewPager pager = activity.findViewById(R.id.container);
        // While logged out, the 天天听 tab starts the login screen instead of switching pages.
        tabs.getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        login("code-alice");
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Once logged in, switching tabs only moves the pager and starts no screen.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The same key-down event is sent twice: the first only toasts, the second moves the task
        // to the back.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        activity.dispatchKeyEvent(back);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void newerVersionDownloadsUpdateAndOpensInstaller() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the activities started during setup, so the next one taken later is the installer
        // intent.
        shadowOf(app()).clearNextStartedActivities();
        waitFor("update dialog", () -> shown(R.id.tv_newVer) != null);
        Dialog update = shown(R.id.tv_newVer);
        assertEquals("最新版本:1.1.0", text(update.findViewById(R.id.tv_newVer), 0));
        assertEquals("当前版本:1.0.0", text(update.findViewById(R.id.tv_cuVer), 0));

        update.findViewById(R.id.tv_confirm).performClick();
        // Confirming closes the update dialog and opens a separate progress dialog.
        assertFalse(update.isShowing());
        Dialog progress = shown(R.id.id_progress);
        assertNotNull(progress);
        waitFor("installer", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertFalse(progress.isShowing());
        ProgressBar bar = progress.findViewById(R.id.id_progress);
        // Equal max and progress (204800 bytes, 200 KiB) mean the whole file was counted, matching
        // the 100% text and the file's length below.
        assertEquals(204800, bar.getMax());
        assertEquals(204800, bar.getProgress());
        assertEquals("下载中100%", text(progress.findViewById(R.id.tv_progress), 0));

        File apk = new File(activity.getExternalFilesDir("update"), "tiantianbiting.apk");
        assertEquals(204800, apk.length());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over through a content URI, and the read-grant flag lets the installer
        // open it.
        assertEquals("content://com.telsanex.tiantianbiting.installapk/update/tiantianbiting.apk",
                install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void updateCancelClosesDialogAndFailedCheckToasts() {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("update dialog", () -> shown(R.id.tv_newVer) != null);
        Dialog update = shown(R.id.tv_newVer);
        // Cancelling must close the dialog and start no download, even after all requests finish.
        update.findViewById(R.id.tv_cancel).performClick();
        assertFalse(update.isShowing());
        waitForRequests();
        assertNull(shown(R.id.id_progress));

        // A null version makes the check fail, which is reported only as a toast.
        server.setVersion(null, 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("检测版本失败");
    }

    @Test
    public void resumeReportsDeviceOnce() {
        // An arbitrary device id that the telephony shadow will report.
        String imei = "860000000000001";
        login("code-alice");
        // Without this permission the device id cannot be read.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // The first resume stores the id under "imei" in prefs named "imei", and the server counts
        // one report for it.
        waitFor("imei kept", () -> imei.equals(app().getSharedPreferences("imei", 0).getString("imei", null)));
        assertEquals(Integer.valueOf(1), server.devices().get(imei));

        // After the counts are cleared, a second resume must send no report, so the id is reported
        // once.
        server.reset();
        main.pause().resume();
        waitForRequests();
        assertTrue(server.devices().isEmpty());
    }

    /** The text of the TextView with that id inside the view (id 0: the view itself). */
    private static String text(View view, int id) {
        // The view, or the child found by id, must be a TextView, or the cast fails.
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }

    /** The showing dialog that holds a view with that id, or null. */
    private static Dialog shown(int id) {
        // The shadow's list keeps dialogs that were shown before, including ones since dismissed,
        // so only those still showing are matched.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }
}
