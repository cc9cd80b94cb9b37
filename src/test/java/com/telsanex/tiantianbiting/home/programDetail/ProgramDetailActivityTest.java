/*
 * Tests ProgramDetailActivity end to end. It covers loading a program and its episode list, the
 * intro and episode tabs, collecting, playback through the music service with seek, pause, next
 * and previous, paging the episode list, the rules for programs sold whole or per episode, buying
 * and recharging, the sleep timer, and reattaching to a program already playing. open() keeps a
 * single ActivityController in screen and destroys the previous screen before launching the next.
 * Service commands run only when runService() or deliver() is called, so each click that reaches
 * the player is followed by one before its effect is checked; dialogWith() picks the right dialog
 * among those shown.
 */
package com.telsanex.tiantianbiting.home.programDetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsanex.tiantianbiting.AppTestBase;
import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.home.programCustomBuy.ProgramCustomBuyActivity;
import com.telsanex.tiantianbiting.mine.wallet.MyWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProgramDetailActivityTest extends AppTestBase {

    @Test
    public void showsProgramSwitchesTabsCollectsAndPlaysPausesContinues() {
        login("code-alice");
        // The first launch fails its detail request: it must toast the error and also dismiss its
        // loading dialog.
        server.setFailing("programResource/programDetail");
        ActivityController<ProgramDetailActivity> failed = Robolectric.buildActivity(ProgramDetailActivity.class,
                new Intent(app(), ProgramDetailActivity.class).putExtra("programId", 1).putExtra("programName", "西游记")).setup();
        waitForToast("获取数据失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // This screen was not made by open(), so it is torn down here by hand before open() is
        // used.
        failed.pause().stop().destroy();
        server.setFailing(null);
        ProgramDetailActivity a = open(1, "西游记");
        assertEquals("西游记", text(a, R.id.tv_title));
        assertEquals("12800人收听", text(a, R.id.tv_listen_num));
        assertEquals("师徒四人西天取经的故事", text(a, R.id.tv_intro));
        // Program 1 has 12 episodes, all on the first page.
        assertEquals(12, rv(a).getAdapter().getItemCount());
        // No buy bar is shown for this program.
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());

        // The two tabs swap visibility between the intro text and the episode list.
        click(a, R.id.btn_intro);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_intro).getVisibility());
        assertEquals(View.GONE, rv(a).getVisibility());
        click(a, R.id.btn_choose);
        assertEquals(View.GONE, a.findViewById(R.id.tv_intro).getVisibility());
        assertEquals(View.VISIBLE, rv(a).getVisibility());

        // With the mark call failing, collecting toasts and still closes the loading dialog.
        server.setFailing("programResource/mark");
        click(a, R.id.iv_star);
        waitForToast("收藏失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.setFailing(null);
        click(a, R.id.iv_star);
        // The star only changes after the mark request completes, so it is polled.
        waitFor("collected", () -> icon(a, R.id.iv_star) == R.drawable.icon_star_on);
        assertTrue(server.user(1).collected.contains(1));
        // A fresh screen must take the collected state from the server's markStatus reply, not
        // from the earlier screen.
        ProgramDetailActivity b = open(1, "西游记");
        waitFor("star from markStatus", () -> icon(b, R.id.iv_star) == R.drawable.icon_star_on);
        // Uncollecting goes through delHistoryMark, so failing that path gives the cancel-failed
        // toast.
        server.setFailing("programResource/delHistoryMark");
        click(b, R.id.iv_star);
        waitForToast("取消收藏失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.setFailing(null);
        click(b, R.id.iv_star);
        waitFor("uncollected", () -> icon(b, R.id.iv_star) == R.drawable.icon_star_off);
        assertFalse(server.user(1).collected.contains(1));

        // Playing from the detail screen starts program 1's current episode through the service.
        click(b, R.id.icon_play);
        deliver();
        waitFor("playing", () -> icon(b, R.id.icon_play) == R.drawable.icon_delay);
        // The episode is one minute long, shown as 01:00.
        assertEquals("01:00", text(b, R.id.tv_total_time));
        // Playing sends a history mark for episode 1001, which arrives asynchronously.
        waitFor("history mark", () -> Long.valueOf(1001).equals(server.user(1).listened.get(1)));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:02", text(b, R.id.tv_curr_time));

        Bundle seek = new Bundle();
        // 30 000 ms is the seek target. The accessibility set-progress action moves the SeekBar so
        // that its change listener fires as it would for a user.
        seek.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 30_000);
        SeekBar bar = b.findViewById(R.id.seekBar);
        assertTrue(bar.performAccessibilityAction(android.R.id.accessibilityActionSetProgress, seek));
        runService();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after the seek the position may read 00:30 or 00:31, so only the prefix 00:3
        // is checked.
        assertTrue(text(b, R.id.tv_curr_time).startsWith("00:3"));

        // The same icon pauses and then continues; each tap needs its service command run before
        // the icon flips.
        click(b, R.id.icon_play);
        runService();
        waitFor("paused", () -> icon(b, R.id.icon_play) == R.drawable.icon_play);
        click(b, R.id.icon_play);
        runService();
        waitFor("continued", () -> icon(b, R.id.icon_play) == R.drawable.icon_delay);
    }

    @Test
    public void episodesLoadNextPagesAtTheBottom() {
        login("code-alice");
        ProgramDetailActivity a = open(4, "盗墓笔记");
        // The request for page 2 fails once; the loop below asks for it again.
        server.setFailing("programResource/seasons");
        scrollToBottom(a);
        waitForToast("获取数据失败");
        server.setFailing(null);
        // Pages 2 to 6 bring 20 episodes each, taking the list from 40 to 120 rows.
        for (int pages = 2; pages <= 6; pages++) {
            scrollToBottom(a);
            int rows = pages * 20;
            waitFor(rows + " rows", () -> rv(a).getAdapter().getItemCount() == rows);
        }
        // Past 120 episodes, a further scroll only toasts.
        scrollToBottom(a);
        waitForToast("没有更多了");
        // The failed page came again.
        assertEquals("第21集 盗墓笔记", ((TextView) row(a, 20).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void playStartsTheCurrentSeasonAndNextLastStopAtTheEnds() {
        login("code-alice");
        // The last listened episode is stored before opening, so play starts at 1011 rather than
        // at the first episode.
        server.user(1).listened.put(1, 1011L);
        ProgramDetailActivity a = open(1, "西游记");
        click(a, R.id.icon_play);
        deliver();
        // Next from episode 11 plays 12, the last one.
        click(a, R.id.icon_next);
        deliver();
        waitFor("episode 12 marked", () -> Long.valueOf(1012).equals(server.user(1).listened.get(1)));
        // At the last episode, next only toasts, and nothing is sent to the service.
        click(a, R.id.icon_next);
        waitForToast("已经到最后一集啦!");
        assertNull(shadowOf(app()).peekNextStartedService());
        // Last moves back to episode 11 and marks it.
        click(a, R.id.icon_last);
        deliver();
        waitFor("episode 11 marked", () -> Long.valueOf(1011).equals(server.user(1).listened.get(1)));

        // Tapping row 0 plays episode 1; last then toasts instead of playing, and next moves to
        // episode 2.
        clickRow(a, 0);
        deliver();
        click(a, R.id.icon_last);
        waitForToast("本集就是第一集!");
        click(a, R.id.icon_next);
        deliver();
        waitFor("episode 2 marked", () -> Long.valueOf(1002).equals(server.user(1).listened.get(1)));
    }

    @Test
    public void episodeRulesForBuyAllAndBuyEach() {
        login("code-alice");
        ProgramDetailActivity all = open(2, "三国演义");
        // Program 2 is sold only as a whole, so the buy bar shows with the full price.
        assertEquals(View.VISIBLE, all.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("全集5.0听币", text(all, R.id.tv_buy_all));
        click(all, R.id.tv_try_listen);
        // Try-listen sends a play command straight to the service; getNextStartedService removes
        // it, so the peeks below see only later commands.
        assertEquals("play", shadowOf(app()).getNextStartedService().getStringExtra("option"));
        // Row 2 is not free for a whole-only program, so it only toasts and starts no service.
        clickRow(all, 2);
        waitForToast("本节目仅支持全集购买");
        assertNull(shadowOf(app()).peekNextStartedService());
        // Row 1 is a free episode and plays normally.
        clickRow(all, 1);
        deliver();
        waitFor("trial episode plays", () -> Long.valueOf(2002).equals(server.user(1).listened.get(2)));
        // Next from the last free episode hits the same whole-only rule.
        click(all, R.id.icon_next);
        waitForToast("本节目仅支持全集购买");
        assertNull(shadowOf(app()).peekNextStartedService());

        // Program 3 is sold per episode. Playing episode 3 and pressing next opens the buy dialog
        // starting at episode 4.
        ProgramDetailActivity each = open(3, "鬼吹灯");
        clickRow(each, 2);
        deliver();
        waitFor("trial episode plays", () -> Long.valueOf(3003).equals(server.user(1).listened.get(3)));
        click(each, R.id.icon_next);
        assertEquals("从第4集开始购买", text(dialogWith(R.id.tv_buy_this), R.id.tv_dialog_title));
        // Dismissed so that the next dialogWith finds the dialog opened by the row tap, not this
        // one.
        dialogWith(R.id.tv_buy_this).dismiss();
        // Tapping the unpaid row 3 opens the buy dialog without starting the service.
        clickRow(each, 3);
        assertNull(shadowOf(app()).peekNextStartedService());
        Dialog buy = dialogWith(R.id.tv_buy_this);
        assertEquals("从第4集开始购买", text(buy, R.id.tv_dialog_title));
        // One episode is priced at 0.3.
        assertEquals("本章0.3听币", text(buy, R.id.tv_buy_this));
        // The price of the next ten arrives later than the dialog, so it is polled.
        waitFor("next 10 price", () -> "后10章2.7听币".equals(text(buy, R.id.tv_next10)));
        buy.findViewById(R.id.tv_custom).performClick();
        Intent custom = shadowOf(app()).getNextStartedActivity();
        assertEquals(ProgramCustomBuyActivity.class.getName(), custom.getComponent().getClassName());
        // The custom link hands only the programId to ProgramCustomBuyActivity.
        assertEquals(3, custom.getIntExtra("programId", -1));
    }

    @Test
    public void buyingAllOrEachLowersBalanceAndBoughtEpisodesPlay() {
        login("code-alice");
        ProgramDetailActivity all = open(2, "三国演义");
        click(all, R.id.tv_buy_all);
        Dialog detail = dialogWith(R.id.tv_buy);
        // Buying the whole program covers all 12 episodes for 5.0; alice can afford it, so there
        // is no recharge link.
        assertEquals("集数 12集", text(detail, R.id.tv_buy_seasons));
        assertEquals("价格 5.0听币", text(detail, R.id.tv_total_cost));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_to_recharge).getVisibility());
        detail.findViewById(R.id.tv_buy).performClick();
        // The list reloads after buying. state() returns null while rows are missing, so the wait
        // keeps polling until row 2 shows 已购.
        waitFor("list reloaded", () -> "已购".equals(state(all, 2)));
        // 100.0 minus 5.0 leaves 95.0.
        assertEquals(95.0, server.user(1).balance, 0.001);
        clickRow(all, 2);
        deliver();
        waitFor("bought episode plays", () -> Long.valueOf(2003).equals(server.user(1).listened.get(2)));

        ProgramDetailActivity each = open(3, "鬼吹灯");
        clickRow(each, 3);
        // The first dialog's buy button opens the detail dialog, which defaults to this one
        // episode.
        dialogWith(R.id.tv_tobuy).findViewById(R.id.tv_tobuy).performClick();
        detail = dialogWith(R.id.tv_buy);
        assertEquals("价格 0.3听币", text(detail, R.id.tv_total_cost));
        detail.findViewById(R.id.tv_buy).performClick();
        waitFor("this one bought", () -> "已购".equals(state(each, 3)));
        // 0.3 for episode 4 leaves 94.7, and episode 5 still shows its own price.
        assertEquals(94.7, server.user(1).balance, 0.001);
        assertEquals("0.3听币", state(each, 4));
        clickRow(each, 3);
        deliver();
        waitFor("bought episode plays", () -> Long.valueOf(3004).equals(server.user(1).listened.get(3)));

        clickRow(each, 4);
        // Row 4 opens the buy dialog; choosing the next-ten option changes the cost to 2.4.
        Dialog buy = dialogWith(R.id.tv_next10);
        waitFor("next 10 price", () -> "后10章2.4听币".equals(text(buy, R.id.tv_next10)));
        buy.findViewById(R.id.tv_next10).performClick();
        assertEquals("2.4听币", text(buy, R.id.tv_cost));
        buy.findViewById(R.id.tv_tobuy).performClick();
        detail = dialogWith(R.id.tv_buy);
        assertEquals("集数 10集", text(detail, R.id.tv_buy_seasons));
        detail.findViewById(R.id.tv_buy).performClick();
        // Row 11, the last episode, shows as bought, so the ten-episode purchase reached it.
        waitFor("next ones bought", () -> "已购".equals(state(each, 11)));
        // 94.7 minus 2.4 leaves 92.3.
        assertEquals(92.3, server.user(1).balance, 0.001);
    }

    @Test
    public void tooLittleBalanceShowsRechargeLinkToWallet() {
        login("code-bob");
        ProgramDetailActivity all = open(2, "三国演义");
        click(all, R.id.tv_buy_all);
        Dialog detail = dialogWith(R.id.tv_buy);
        // Bob's 1.0 is below 5.0, so the link shows, and buying is refused with a recharge toast.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_to_recharge).getVisibility());
        detail.findViewById(R.id.tv_buy).performClick();
        waitForToast("余额不足，请先充值");
        detail.findViewById(R.id.tv_to_recharge).performClick();
        Intent wallet = shadowOf(app()).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), wallet.getComponent().getClassName());

        ProgramDetailActivity each = open(3, "鬼吹灯");
        clickRow(each, 3);
        Dialog buy = dialogWith(R.id.tv_next10);
        waitFor("next 10 price", () -> "后10章2.7听币".equals(text(buy, R.id.tv_next10)));
        buy.findViewById(R.id.tv_next10).performClick();
        buy.findViewById(R.id.tv_tobuy).performClick();
        // The detail dialog for the next ten episodes also shows the recharge link, since 2.7 is
        // above 1.0.
        detail = dialogWith(R.id.tv_buy);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_to_recharge).getVisibility());
        detail.findViewById(R.id.tv_buy).performClick();
        waitForToast("余额不足，购买失败");
        // The refused buy changes neither the balance nor the bought episodes.
        assertEquals(1.0, server.user(2).balance, 0.001);
        assertTrue(server.user(2).boughtSeasons.isEmpty());

        detail.findViewById(R.id.img_X).performClick();
        clickRow(each, 3); // opens on 本章 again, and buys that one
        dialogWith(R.id.tv_tobuy).findViewById(R.id.tv_tobuy).performClick();
        // After closing, the buy dialog starts again from one episode rather than the ten chosen
        // before.
        assertEquals("集数 1集", text(dialogWith(R.id.tv_buy), R.id.tv_buy_seasons));
    }

    @Test
    public void sleepTimerPausesPlaybackAndNoLimitCancels() {
        // Every source reports a duration of 3 600 000 ms and a preparation delay of 100 ms, so a
        // 20-minute timer fires before the episode ends.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 100));
        login("code-alice");
        ProgramDetailActivity a = open(1, "西游记");
        click(a, R.id.icon_play);
        deliver();
        pickClock(a, 1); // 10分钟
        pickClock(a, 2); // then 20分钟, which replaces it
        // Just past 10 minutes, the replaced 10-minute timer must not have sent a pause to the
        // service.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10).plusSeconds(1));
        assertNull(shadowOf(app()).peekNextStartedService());
        // 10 more minutes put the clock past 20 minutes, so the 20-minute timer has fired and its
        // pause is run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        runService();
        waitFor("paused by the timer", () -> icon(a, R.id.icon_play) == R.drawable.icon_play);

        click(a, R.id.icon_play);
        runService();
        pickClock(a, 1);
        pickClock(a, 0); // 不限时间
        // 11 minutes pass the cancelled 10-minute timer with no command to the service and with
        // playback still on.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertNull(shadowOf(app()).peekNextStartedService());
        assertEquals(R.drawable.icon_delay, icon(a, R.id.icon_play));
    }

    @Test
    public void reattachesToThePlayingServiceAndReplacesAnotherProgram() {
        login("code-alice");
        // Program 1 starts playing from a screen that the next open() destroys, while the service
        // keeps playing.
        click(open(1, "西游记"), R.id.icon_play);
        deliver();

        ProgramDetailActivity same = open(1, "西游记");
        // The new screen asks the running service for its state, which arrives only once the
        // service is run.
        runService();
        waitFor("reattached", () -> icon(same, R.id.icon_play) == R.drawable.icon_delay);
        assertEquals("01:00", text(same, R.id.tv_total_time));
        // The progress bar shows because the playing program is the one on this screen.
        assertEquals(View.VISIBLE, same.findViewById(R.id.player_progress).getVisibility());

        ProgramDetailActivity other = open(5, "小猪佩奇");
        runService();
        // A screen for a different program keeps the playing program's progress hidden.
        assertEquals(View.GONE, other.findViewById(R.id.player_progress).getVisibility());
        click(other, R.id.icon_play);
        deliver();
        // Playing program 5 takes over from program 1.
        waitFor("other program plays", () -> Long.valueOf(5001).equals(server.user(1).listened.get(5)));
        assertEquals(R.drawable.icon_delay, icon(other, R.id.icon_play));
    }

    /**
     * The detail screen made by the latest open(), or null before the first call.
     */
    private ActivityController<ProgramDetailActivity> screen;

    /** Opens the detail screen as a list row does, after leaving the one open before (back key). */
    private ProgramDetailActivity open(int programId, String programName) {
        if (screen != null) {
            // Pause, stop and destroy in lifecycle order, so the old screen is gone before the
            // next one is created.
            screen.pause().stop().destroy();
        }
        Intent intent = new Intent(app(), ProgramDetailActivity.class)
                .putExtra("programId", programId).putExtra("programName", programName);
        screen = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup();
        ProgramDetailActivity a = screen.get();
        // Waits for at least one episode, because the page size differs by program.
        waitFor("episodes", () -> rv(a).getAdapter() != null && rv(a).getAdapter().getItemCount() > 0);
        return a;
    }

    /** Runs the service's commands and lets the player get prepared. */
    private void deliver() {
        runService();
        // 200 ms covers the player's preparation, including the 100 ms delay set in the
        // sleep-timer test.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static RecyclerView rv(Activity a) {
        return a.findViewById(R.id.rv_choose);
    }

    private static void click(Activity a, int id) {
        // Idles before the tap, unlike HomeTestBase.click, so pending work is done first; the
        // tap's own effects are left for the caller to wait on.
        shadowOf(getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Without this pass no view holders exist. With an 800 px window, rows outside it may stay
        // unbound, and row() reports those as null.
        root.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(800, EXACTLY));
        root.layout(0, 0, 1080, 800);
    }

    private static View row(Activity a, int i) {
        layout(a);
        RecyclerView.ViewHolder holder = rv(a).findViewHolderForAdapterPosition(i);
        // Returns null instead of throwing, so state() can be polled while the list reloads.
        return holder == null ? null : holder.itemView;
    }

    private static void clickRow(Activity a, int i) {
        // Throws NullPointerException if the row is not bound after layout.
        row(a, i).performClick();
    }

    /** The row's 免费 / 已购 / price text; null while the list is reloading. */
    private static String state(Activity a, int i) {
        View row = row(a, i);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_state)).getText().toString();
    }

    private static void scrollToBottom(Activity a) {
        layout(a);
        NestedScrollView sv = a.findViewById(R.id.scrollView);
        sv.scrollTo(0, 0);
        // The offset is the content height minus the viewport height, the last reachable position;
        // resetting to 0 first makes this a real move.
        sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight() - sv.getMeasuredHeight());
    }

    private static void pickClock(Activity a, int item) {
        click(a, R.id.icon_clock);
        // List positions as used above: 0 is no limit, 1 is ten minutes and 2 is twenty minutes.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        // Returns the resource id the drawable was created from, so it can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The newest showing dialog that holds this view (the loading dialog may be newer). */
    private static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog down, skipping hidden dialogs and any dialog that lacks the
        // view, such as a newer loading dialog.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }
}
