/*
 * Exercises ProgramCustomBuyActivity, the screen for buying chosen episodes of a program. open()
 * logs in, launches the screen with a programId and waits until the first page has the expected
 * row count and no requests remain. Helpers read the episode RecyclerView, the group GridView and
 * row checkboxes, and buyDialog() taps buy-chosen and checks the dialog's episode count and price
 * lines. Tests cover switching groups, select-all and single toggles, price rounding, failures of
 * the buy and program-info calls, an exactly equal or too low balance, and the recharge link to
 * the wallet.
 */
package com.telsanex.tiantianbiting.home.programCustomBuy;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.telsanex.tiantianbiting.AppTestBase;
import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.mine.wallet.MyWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProgramCustomBuyActivityTest extends AppTestBase {
    private ProgramCustomBuyActivity activity;

    /** Opened as ProgramDetailActivity's custom-buy link opens it; waits for the first page. */
    private void open(String code, int programId, int rows) {
        login(code);
        activity = Robolectric.buildActivity(ProgramCustomBuyActivity.class,
                new Intent(app(), ProgramCustomBuyActivity.class).putExtra("programId", programId)).setup().get();
        // The expected row count differs by program (50 for program 4, 12 for program 3), so the
        // caller passes it.
        waitFor("page", () -> rows() == rows);
        waitForRequests(); // and the program info asked for next
    }

    private GridView grid() { return activity.findViewById(R.id.grid_view); }

    private int rows() {
        RecyclerView.Adapter<?> a = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        // Returns -1 when there is no adapter yet, so that case is told apart from an empty page
        // and a wait for some count cannot pass early.
        return a == null ? -1 : a.getItemCount();
    }

    private View row(int i) {
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // The 100000 px AT_MOST height lets rows far down a 50-row page get view holders, so
        // row(i) can reach them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 100000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private boolean checked(int i) { return ((CheckBox) row(i).findViewById(R.id.cb_select)).isChecked(); }

    private String text(int id) { return ((TextView) activity.findViewById(id)).getText().toString(); }

    private void click(View v) {
        v.performClick();
        // Idles the main looper after the tap, so posted label and checkbox updates are applied
        // before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) { click(activity.findViewById(id)); }

    /** Opens the buy dialog for the selection and returns its "集数 / 价格" lines. */
    private Dialog buyDialog(String seasons, String cost) {
        click(R.id.tv_buy_chosen);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(seasons, ((TextView) d.findViewById(R.id.tv_buy_seasons)).getText().toString());
        assertEquals(cost, ((TextView) d.findViewById(R.id.tv_total_cost)).getText().toString());
        return d;
    }

    @Test
    public void groupOpensItsPageAndSelectedEpisodesAreBought() {
        open("code-alice", 4, 50);
        assertEquals("共120集", text(R.id.tv_total_season));
        assertEquals("选集(1-50)", text(R.id.tv_choose));
        // 120 episodes in groups of 50 give three groups: 1-50, 51-100 and 101-120.
        assertEquals(3, grid().getCount());
        assertEquals("101-120", ((Map<?, ?>) grid().getItemAtPosition(2)).get("text"));

        click(R.id.tv_choose);
        assertEquals(View.VISIBLE, grid().getVisibility());
        // Position 2 picks the last group, which loads its own page and hides the grid again.
        grid().performItemClick(null, 2, 2);
        // The group 101-120 holds 20 episodes, so the page shrinks from 50 rows to 20.
        waitFor("page 3", () -> rows() == 20);
        assertEquals("选集(101-120)", text(R.id.tv_choose));
        assertEquals(View.GONE, grid().getVisibility());

        // 20 episodes for 4.0 means 0.2 each. Buying them leaves 96.0 of a balance of 100.0.
        Dialog d = buyDialog("集数 20集", "价格 4.0听币");
        click(d.findViewById(R.id.tv_buy));
        waitForToast("购买成功，请返回刷新");
        assertFalse(d.isShowing());
        assertEquals(96.0, server.user(1).balance, 0.001);
        assertEquals(20, server.user(1).boughtSeasons.size());
        // The whole group was bought; its first and last episode ids are checked by containsAll.
        assertTrue(server.user(1).boughtSeasons.containsAll(Arrays.asList(4101L, 4120L)));
    }

    @Test
    public void selectAllNoneAndTogglesKeepLabelAndBuyOnlyTheSelection() {
        open("code-alice", 3, 12);
        // The page opens with every row checked. The first tap unchecks row 0 and turns the label
        // to 全选本页, and the second tap restores both.
        click(row(0));
        assertFalse(checked(0));
        assertEquals("全选本页", text(R.id.tv_select_all));
        click(row(0));
        assertTrue(checked(0));
        assertEquals("取消全选", text(R.id.tv_select_all));

        // With all rows checked, this button clears them all and flips its label back.
        click(R.id.tv_select_all);
        assertEquals("全选本页", text(R.id.tv_select_all));
        assertFalse(checked(0) || checked(11));
        click(R.id.tv_buy_chosen);
        // Buying with nothing checked only toasts and opens no dialog.
        assertEquals("未选中任何节目", ShadowToast.getTextOfLatestToast());
        click(R.id.tv_select_all);
        assertEquals("取消全选", text(R.id.tv_select_all));
        assertTrue(checked(0) && checked(11));

        // 9 × 0.3 in double is 2.6999999999999997: shown rounded to 2 places.
        Dialog d = buyDialog("集数 12集", "价格 2.7听币");
        click(d.findViewById(R.id.img_X));
        assertFalse(d.isShowing());
        // Buying the whole program from this screen is refused with a toast.
        click(R.id.tv_buy_all);
        assertEquals("暂不支持全集购买", ShadowToast.getTextOfLatestToast());

        // Unchecking rows 0 and 3 leaves 10 episodes, and ids 3001 and 3004 must be missing from
        // the purchase.
        click(row(0));
        click(row(3));
        d = buyDialog("集数 10集", "价格 2.4听币");
        click(d.findViewById(R.id.tv_buy));
        waitForToast("购买成功，请返回刷新");
        assertEquals(new HashSet<>(Arrays.asList(3002L, 3003L, 3005L, 3006L, 3007L, 3008L, 3009L, 3010L, 3011L,
                3012L)), new HashSet<>(server.user(1).boughtSeasons));
        // A cost of 2.4 leaves 97.6 of 100.0.
        assertEquals(97.6, server.user(1).balance, 0.001);
    }

    @Test
    public void buyingReportsNetworkFailureAndWorksWhenTheProgramInfoFailed() {
        // The program-info call fails, but the episode page still loads, so buying must work
        // without that info.
        server.setFailing("programResource/programDetail");
        open("code-alice", 3, 12);
        Dialog d = buyDialog("集数 12集", "价格 2.7听币");
        // Only the order call fails. The dialog stays open, and the second tap on the same button
        // retries and succeeds.
        server.setFailing("orderResource");
        click(d.findViewById(R.id.tv_buy));
        waitForToast("购买失败");
        server.setFailing(null);
        click(d.findViewById(R.id.tv_buy));
        waitForToast("购买成功，请返回刷新");
    }

    @Test
    public void balanceEqualToTheShownPriceOffersNoRecharge() {
        // Bob's balance is set to exactly the price of the three episodes chosen below.
        server.user(2).balance = 0.6;
        open("code-bob", 4, 50);
        // The page opens fully selected, so select-all clears it, and then rows 5 to 7 are checked
        // one by one.
        click(R.id.tv_select_all);
        click(row(5));
        click(row(6));
        click(row(7));
        // 3 × 0.2 in double is 0.6000000000000001: shown, and checked, as 0.6.
        Dialog d = buyDialog("集数 3集", "价格 0.6听币");
        // The balance is not below the shown price, so no recharge link appears.
        assertEquals(View.GONE, d.findViewById(R.id.tv_to_recharge).getVisibility());
    }

    @Test
    public void tooLittleBalanceFailsAndOffersRecharge() {
        open("code-bob", 3, 12);
        Dialog d = buyDialog("集数 12集", "价格 2.7听币");
        // Bob holds 1.0, which is below 2.7, so the link is visible before any attempt to buy.
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_to_recharge).getVisibility());
        click(d.findViewById(R.id.tv_buy));
        waitForToast("余额不足，购买失败");
        // The refused buy leaves both the balance and the bought episodes unchanged.
        assertEquals(1.0, server.user(2).balance, 0.001);
        assertTrue(server.user(2).boughtSeasons.isEmpty());

        click(d.findViewById(R.id.tv_to_recharge));
        // The link closes the dialog as well as starting MyWalletActivity.
        assertFalse(d.isShowing());
        assertEquals(MyWalletActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
