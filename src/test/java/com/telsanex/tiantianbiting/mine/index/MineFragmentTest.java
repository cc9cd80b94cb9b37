/*
 * Tests the 我的 tab as it looks logged in and logged out. Logged in, it shows the nickname and
 * avatar fetched from the server and a logout row, and the rows open their screens. Logged out,
 * every row leads to login. Logging out clears the session and sends the music service a kill
 * intent. The last test holds back server answers, or returns an error, to check that late or
 * failed user details leave the session as it is.
 */
package com.telsanex.tiantianbiting.mine.index;

import android.content.Intent;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rae.swift.session.SessionManager;
import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.main.MainActivity;
import com.telsanex.tiantianbiting.mine.MineTestBase;
import com.telsanex.tiantianbiting.mine.help.HelpActivity;
import com.telsanex.tiantianbiting.mine.login.LoginActivity;
import com.telsanex.tiantianbiting.mine.mobile.BindMobileActivity;
import com.telsanex.tiantianbiting.mine.wallet.MyWalletActivity;
import com.telsanex.tiantianbiting.music.MusicService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends MineTestBase {

    /**
     * Compares the avatar's source bitmap with the placeholder drawable pixel by pixel, since the
     * image view wraps its drawable in a RoundedDrawable.
     */
    private static boolean showsPlaceholder(MainActivity main) {
        RoundedImageView avatar = main.findViewById(R.id.img_avatar);
        Bitmap shown = ((RoundedDrawable) avatar.getDrawable()).getSourceBitmap();
        return shown.sameAs(((BitmapDrawable) main.getDrawable(R.drawable.ic_avatar)).getBitmap());
    }

    @Test
    public void loggedInShowsNicknameAndRowsOpenTheirScreens() {
        login("code-alice");
        MainActivity main = mineTab();
        // The nickname comes from a request, so it is polled.
        waitFor("nickname", () -> "爱丽丝".equals(text(main, R.id.tv_username)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_logout).getVisibility());
        click(main, R.id.fl_wallet);
        startedActivity(MyWalletActivity.class);
        click(main, R.id.fl_download);
        // The row with id `fl_download` opens the phone-binding screen.
        startedActivity(BindMobileActivity.class);
        click(main, R.id.fl_help);
        startedActivity(HelpActivity.class);
    }

    @Test
    public void loggedOutShowsPlaceholderAndEveryRowAsksForLogin() {
        MainActivity main = mineTab();
        assertEquals("点击登录", text(main, R.id.tv_username));
        assertTrue(showsPlaceholder(main));
        assertEquals(View.GONE, main.findViewById(R.id.fl_logout).getVisibility());
        // Each row, the name included, must start the login screen while nobody is logged in.
        for (int row : new int[]{R.id.tv_username, R.id.fl_wallet, R.id.fl_download, R.id.fl_help}) {
            click(main, row);
            startedActivity(LoginActivity.class);
        }
    }

    @Test
    public void logoutClearsSessionAndKillsRunningPlayer() {
        login("code-alice");
        MainActivity main = mineTab();
        waitFor("nickname", () -> "爱丽丝".equals(text(main, R.id.tv_username)));
        // Waits for the fetched avatar, so the later check shows that logout puts the placeholder
        // back.
        waitFor("avatar", () -> !showsPlaceholder(main));
        // The player must look running, or logout has no service to stop.
        markServiceRunning();
        click(main, R.id.fl_logout);
        assertFalse(SessionManager.getDefault().isLogin());
        assertEquals("点击登录", text(main, R.id.tv_username));
        assertTrue(showsPlaceholder(main));
        assertEquals(View.GONE, main.findViewById(R.id.fl_logout).getVisibility());
        // Logout tells the music service to stop through an "option" extra of "kill".
        Intent kill = shadowOf(app()).getNextStartedService();
        assertEquals(MusicService.class.getName(), kill.getComponent().getClassName());
        assertEquals("kill", kill.getStringExtra("option"));
    }

    @Test
    public void detailsAnsweredLateOrWithAnErrorChangeNothing() {
        // Logs in and returns the session's user object, changed below to steer the server's
        // answers.
        UserInfo user = login("code-alice");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForRequests();
        // The resume's details request is held back until after logout, so its late answer must
        // not log the user back in.
        synchronized (server) { // the stand-in answers only after this block
            main.pause().resume();
            main.get().findViewById(R.id.fl_logout).performClick();
        }
        waitForRequests();
        assertFalse(SessionManager.getDefault().isLogin());
        user.setId(99); // unknown to the stand-in: an error code and no data
        SessionManager.getDefault().setUser(user);
        main.pause().resume();
        waitForRequests();
        // An error answer leaves the session's user as it was, id 99 included.
        assertEquals(99, ((UserInfo) SessionManager.getDefault().getUser()).getId());
        user.setId(1);
        SessionManager.getDefault().setUser(user);
        synchronized (server) { // closed before the answer
            // The screen is destroyed before the answer arrives, and no assertion follows: the
            // late answer must simply not fail the test.
            main.pause().resume().pause().stop().destroy();
        }
        waitForRequests();
    }
}
