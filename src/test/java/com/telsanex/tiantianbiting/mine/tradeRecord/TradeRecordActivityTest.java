/*
 * Tests the trade record screen reached through the wallet. The first test makes 21 purchases
 * straight over HTTP, then checks the first page of 20 rows, newest first. It also checks that a
 * failed page is asked for again and that the end of the list toasts. The second test checks that
 * a user without purchases sees the empty view and not the list.
 */
package com.telsanex.tiantianbiting.mine.tradeRecord;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.mine.MineTestBase;
import com.telsanex.tiantianbiting.mine.wallet.MyWalletActivity;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TradeRecordActivityTest extends MineTestBase {

    /** The wallet's 交易记录 link, as the user reaches it from the 我的 tab. */
    private static TradeRecordActivity openRecords(String code) {
        login(code);
        click(openRow(R.id.fl_wallet, MyWalletActivity.class), R.id.fl_record);
        return startedActivity(TradeRecordActivity.class);
    }

    /** Scrolls to the last row and lets the scroll come to rest. */
    private static void scrollToEnd(RecyclerView rv) {
        // Scrolls to the last adapter position and lets five seconds pass, so the scroll ends and
        // any load at the end can start.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void purchasesListTwentyAPageAndMoreAtTheEnd() throws Exception {
        // Seasons 6 to 26 give 21 purchases, with season ids 4006 to 4026, so the records need two
        // pages of 20.
        for (int season = 6; season <= 26; season++) { // 21 purchases of 盗墓笔记 at 0.2
            URL url = new URL(server.baseUrl() + "orderResource/walletRecordEvery?userId=1&programId=4&seasonIds=" + (4000 + season));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            assertEquals(200, c.getResponseCode());
            c.disconnect();
        }
        TradeRecordActivity records = openRecords("code-alice");
        RecyclerView rv = records.findViewById(R.id.recycler_view);
        waitFor("first page", () -> rv.getAdapter() != null && rv.getChildCount() > 0);
        // The first page holds 20 rows, and the latest purchase, 第26集, comes first.
        assertEquals(20, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        assertEquals("盗墓笔记 第26集", ((TextView) row.findViewById(R.id.tv_title)).getText());
        assertEquals("-0.2听币", ((TextView) row.findViewById(R.id.tv_price)).getText());
        // Makes the request for the second page fail.
        server.setFailing("orderResource/pkgRecord");
        scrollToEnd(rv);
        waitForRequests();
        server.setFailing(null);
        // Moves up 100 px so that the next scroll reaches the end afresh.
        rv.scrollBy(0, -100);
        scrollToEnd(rv); // the failed page is asked for again
        // 20 + 1 rows: the single remaining purchase was loaded on the retry.
        waitFor("second page", () -> rv.getAdapter().getItemCount() == 21);
        scrollToEnd(rv);
        // A third scroll to the end finds nothing left and only toasts.
        waitForToast("没有更多了");
    }

    @Test
    public void noPurchasesShowsTheEmptyView() {
        // The user logged in with "code-bob" has no purchases.
        TradeRecordActivity records = openRecords("code-bob");
        waitFor("empty view", () -> records.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.ll_content).getVisibility());
    }
}
