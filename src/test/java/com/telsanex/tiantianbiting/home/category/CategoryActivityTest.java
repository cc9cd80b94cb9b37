/*
 * Drives CategoryActivity as it is opened from the home page's hot-list "more" link. hotCategory()
 * logs in, taps that link and waits for 10 rows. play() taps a row's play icon, runs the service
 * and advances the clock, and playing() reads back whether the icon shows the icon_delay drawable.
 * The tests cover the listing and row or banner navigation, switching and pausing playback between
 * rows, paging at the bottom after one failed request, and the toast-and-finish path when no
 * category id is passed.
 */
package com.telsanex.tiantianbiting.home.category;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.home.HomeTestBase;
import com.telsanex.tiantianbiting.home.programDetail.ProgramDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CategoryActivityTest extends HomeTestBase {

    /** The hot list's "more" on the home page opens category 41. */
    private CategoryActivity hotCategory() {
        login("code-alice");
        // The tap goes through the home page, so the started intent carries the category id and
        // name that the home sets.
        click(home().getWindow().getDecorView(), R.id.tv_more_hot);
        CategoryActivity c = startedActivity(CategoryActivity.class);
        waitFor("programs", () -> size(c, R.id.rv) == 10);
        return c;
    }

    /** Taps a row's play icon and lets the service play for a second and a half. */
    private void play(CategoryActivity c, int row) {
        click(row(c, R.id.rv, row), R.id.iv_play);
        runService();
        // 1.5 s of clock lets the played time pass one second, which the row then shows as 00:01.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static boolean playing(CategoryActivity c, int row) {
        ImageView icon = row(c, R.id.rv, row).findViewById(R.id.iv_play);
        // Playing means the icon was created from icon_delay; any other drawable counts as not
        // playing.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_delay;
    }

    @Test
    public void categoryListsProgramsAndPlaysOne() {
        CategoryActivity c = hotCategory();
        assertEquals("热听榜单", text(c.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("鬼吹灯", text(row(c, R.id.rv, 2), R.id.tv_book_name));
        c.findViewById(R.id.banner).performClick();
        next(ProgramDetailActivity.class, "programId", 4, "天天必听");
        row(c, R.id.rv, 3).performClick();
        next(ProgramDetailActivity.class, "programId", 1, "西游记");

        play(c, 0);
        assertTrue(playing(c, 0));
        assertEquals(View.VISIBLE, row(c, R.id.rv, 0).findViewById(R.id.tv_time).getVisibility());
        assertEquals("00:01/01:00", text(row(c, R.id.rv, 0), R.id.tv_time));
        // The history mark reaches the server asynchronously, so it is polled rather than asserted
        // at once.
        waitFor("history mark", () -> Long.valueOf(4001).equals(server.user(1).listened.get(4)));
    }

    @Test
    public void playIconReplacesOtherProgramThenPausesAndContinues() {
        CategoryActivity c = hotCategory();
        play(c, 0);
        // Row 1 holds program 2, so after the switch the service must hold 2 as its current
        // program and row 0 must show as stopped.
        play(c, 1); // the service is told to kill program 4 first, else it would only pause it
        assertTrue(playing(c, 1));
        assertFalse(playing(c, 0));
        // The service keeps the current program id in its "ivplay" preferences, and 0 is returned
        // when the key is absent.
        assertEquals(2, service.get().getSharedPreferences("ivplay", 0).getInt("programId", 0));
        // A second tap on the row that is playing pauses it instead of restarting it.
        play(c, 1); // pause
        assertFalse(playing(c, 1));
        play(c, 1); // continue
        assertTrue(playing(c, 1));
    }

    @Test
    public void bottomLoadsNextPageUntilTheLast() {
        CategoryActivity c = hotCategory();
        // Only the next-page request fails, so the first 10 rows stay on screen.
        server.setFailing("programResource/program/");
        scrollToBottom(c);
        waitForToast("获取数据失败");
        server.setFailing(null);
        // Scrolling again after the failure retries page 2 instead of skipping it.
        scrollToBottom(c); // asks for page 2 again
        waitFor("page 2", () -> size(c, R.id.rv) == 11);
        assertEquals("封神演义", text(row(c, R.id.rv, 10), R.id.tv_book_name));
        scrollToBottom(c);
        // Page 2 held one row (10 + 1 = 11), so the third scroll is checked at once for the
        // no-more toast, and the list stays at 11.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(11, size(c, R.id.rv));
    }

    @Test
    public void missingCategoryIdToastsAndFinishes() {
        // Only the name extra is given, so the missing-categoryId path runs during setup().
        Intent intent = new Intent(app(), CategoryActivity.class).putExtra("categoryName", "有声小说");
        CategoryActivity c = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        assertEquals("栏目获取出错", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());
    }
}
