/*
 * Checks the home tab of MainActivity. It covers the five tab labels, the hot list and program
 * sections shown after home(), the intents each link starts, the login gate in front of program
 * pages and search, the WeChat mini-program dialog, taps that arrive with no data or no view, and
 * the floating play button that follows the music service. Each navigation check pops the next
 * started intent through next(), so clicks and checks must alternate in the same order. report()
 * pauses and resumes the activity, then runs the service and idles the looper, so the home gets a
 * fresh playback status before the assertions.
 */
package com.telsanex.tiantianbiting.home.index;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.home.HomeTestBase;
import com.telsanex.tiantianbiting.home.category.CategoryActivity;
import com.telsanex.tiantianbiting.home.programDetail.ProgramDetailActivity;
import com.telsanex.tiantianbiting.home.search.SearchActivity;
import com.telsanex.tiantianbiting.main.MainActivity;
import com.telsanex.tiantianbiting.mine.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeIndexFragmentTest extends HomeTestBase {
    /**
     * Extra keys for the id; next() derives the matching name keys ("programName", "categoryName")
     * from them.
     */
    private static final String P = "programId", C = "categoryId";

    @Test
    public void homeShowsSectionsAndOpensCategories() {
        MainActivity a = home();
        View root = a.getWindow().getDecorView();
        // The labels are joined with spaces, so one assertion checks all five tabs and their
        // order.
        assertEquals("有声小说 相声评书 儿童故事 热听榜单 听书小程序", text(root, R.id.tv_tab1) + " " + text(root, R.id.tv_tab2)
                + " " + text(root, R.id.tv_tab3) + " " + text(root, R.id.tv_tab4) + " " + text(root, R.id.tv_tab5));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_tab5).getVisibility());
        // The hot list must show these three programs in this order.
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"盗墓笔记", "三国演义", "鬼吹灯"}[i], text(row(a, R.id.rv_hot, i), R.id.tv_book_name));
        }
        // Row 1 is the second program section; its title, three program slots and its own more
        // link are checked.
        View section = row(a, R.id.rv_program, 1);
        assertEquals("相声评书: 郭德纲相声精选 三国演义 水浒传", text(section, R.id.tv_title) + ": " + text(section, R.id.tv_program1)
                + " " + text(section, R.id.tv_program2) + " " + text(section, R.id.tv_program3));

        // Each more link or tab opens CategoryActivity with that section's id and name: 12, 41 and
        // 13 here.
        click(section, R.id.tv_more);
        next(CategoryActivity.class, C, 12, "相声评书");
        click(root, R.id.tv_more_hot);
        next(CategoryActivity.class, C, 41, "热听榜单");
        click(root, R.id.ll_tab3);
        next(CategoryActivity.class, C, 13, "儿童故事");
    }

    @Test
    public void programsAndSearchAskLoginFirst() {
        MainActivity a = home();
        View root = a.getWindow().getDecorView();
        // The same four taps run twice. Logged out, each must open LoginActivity, and only its
        // class is checked. After login() at the end of the loop, they must open the detail and
        // search screens with the expected extras.
        for (boolean loggedIn : new boolean[]{false, true}) {
            Class<?> detail = loggedIn ? ProgramDetailActivity.class : LoginActivity.class;
            String key = loggedIn ? P : null;
            // The second slot of the first section leads to program 4.
            click(row(a, R.id.rv_program, 0), R.id.ll_program2);
            next(detail, key, 4, "盗墓笔记");
            row(a, R.id.rv_hot, 1).performClick();
            next(detail, key, 2, "三国演义");
            click(root, R.id.banner);
            next(detail, key, 4, "盗墓笔记");
            click(root, R.id.et_search);
            // A null key makes next() check only the class, since search carries no program
            // extras.
            next(loggedIn ? SearchActivity.class : LoginActivity.class, null, 0, null);
            login("code-alice");
        }
    }

    @Test
    public void miniProgramTabShowsWeChatDialog() {
        home().findViewById(R.id.ll_tab5).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.icon_towx).performClick();
        // No WeChat client is installed in the test environment, so the share button ends in this
        // toast instead of leaving the app.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.icon_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tabsWithoutDataAndStatusWithoutViewAreIgnored() {
        // The index request fails, so the tabs carry no data.
        server.setFailing("index");
        MainActivity a = home();
        // The tap is expected to do nothing, and the test passes as long as it does not throw.
        click(a.getWindow().getDecorView(), R.id.ll_tab1); // no tab data: the tap does nothing
        FragmentManager fm = a.getSupportFragmentManager();
        // The home is the first HomeIndexFragment among the activity's fragments; get() throws if
        // there is none.
        Fragment f = fm.getFragments().stream().filter(x -> x instanceof HomeIndexFragment).findFirst().get();
        // commitNow applies the detach at once, so the broadcast below reaches a fragment whose
        // view is gone.
        fm.beginTransaction().detach(f).commitNow(); // its view is gone, the fragment stays
        // A playing-status broadcast arrives while the fragment has no view; handling it must not
        // throw.
        app().sendBroadcast(new Intent("com.telsanex.tiantianbiting.music.MusicService2").putExtra("status", 1));
        shadowOf(getMainLooper()).idle();
    }

    /** MainActivity comes back to the front: the home asks the service for its report. */
    private void report() {
        main.pause().resume();
        // The status request is a service command, and it only executes when the service is run.
        runService();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void playButtonFollowsMusicService() {
        // Login comes before home(), so the hot-list link opens the category screen instead of the
        // login screen.
        login("code-alice");
        MainActivity a = home();
        ImageView play = a.findViewById(R.id.iv_play);
        click(a.getWindow().getDecorView(), R.id.tv_more_hot);
        CategoryActivity c = startedActivity(CategoryActivity.class);
        waitFor("category", () -> size(c, R.id.rv) == 10);
        click(row(c, R.id.rv, 0), R.id.iv_play);
        runService();
        // 200 ms lets the player get prepared before the home asks for a report.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        report();
        // Once something plays, the floating play button is shown.
        assertEquals(View.VISIBLE, play.getVisibility());
        // Glide's fade-in of a freshly fetched cover replaces the spin; the next report spins.
        waitFor("cover", () -> play.getDrawable() instanceof GlideDrawable);
        report();
        // While the service plays, the button carries a running spin animation.
        assertNotNull(play.getAnimation());
        // Tapping the same row again pauses playback, and the next report removes the spin.
        click(row(c, R.id.rv, 0), R.id.iv_play);
        runService();
        report();
        assertNull(play.getAnimation());
        click(a.getWindow().getDecorView(), R.id.iv_play);
        // The floating button opens the program that is playing: program 4, named 天天必听.
        next(ProgramDetailActivity.class, P, 4, "天天必听");
    }
}
