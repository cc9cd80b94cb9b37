package com.telsanex.tiantianbiting;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.rae.swift.session.SessionManager;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.music.MusicService;
import com.telsanex.tiantianbiting.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.Dispatcher;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once and points the app's base URL at it; each test starts from the
 * stand-in's data. Robolectric plays Android: it creates TtbtApplication from the manifest, and
 * these helpers play the parts of the host that Robolectric leaves to the test (running the
 * started MusicService, WeChat's answer to a login).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;
    protected ServiceController<MusicService> service;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("ttbt.base.url", server.baseUrl());
        }
    }

    @Before
    public void resetBackend() throws Exception {
        server.reset();
        // ButterKnife turns clicks back on with a post to the main looper; a test that ends before
        // it runs would leave every click of the next test ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // The device plays every stand-in URL: one minute of audio, ready after 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60_000, 100));
        // A call in a state where a device's player would fail fails the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
    }

    /** Lets the requests a test started finish inside that test, so none answers into the next. */
    @After
    public void finishRequests() {
        waitForRequests();
    }

    /** Waits until no request is running or queued, then runs what their answers posted. */
    protected static void waitForRequests() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor("requests to finish", () -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the given toast and returns its text. */
    protected static String waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        return text;
    }

    /** WeChat answers a login with this code; WXEntryActivity does the rest. */
    protected static UserInfo login(String code) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        entry.onResp(resp);
        waitFor("login", () -> SessionManager.getDefault().isLogin());
        shadowOf(app()).clearNextStartedActivities();
        return (UserInfo) SessionManager.getDefault().getUser();
    }

    /** The activity the app asked Android to start last, checked for its class and started. */
    protected static <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Delivers the intents the app sent to MusicService, as Android would, to one instance. */
    protected MusicService runService() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(MusicService.class, intent).create();
                markServiceRunning();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        return service == null ? null : service.get();
    }

    /** Lists MusicService among the running services, as ActivityManager reports it. */
    protected static void markServiceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app(), MusicService.class);
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(info));
    }
}
