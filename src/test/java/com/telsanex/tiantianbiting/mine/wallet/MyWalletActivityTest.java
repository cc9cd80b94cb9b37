package com.telsanex.tiantianbiting.mine.wallet;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rae.swift.session.SessionManager;
import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.main.MainActivity;
import com.telsanex.tiantianbiting.mine.MineTestBase;
import com.telsanex.tiantianbiting.mine.tradeRecord.TradeRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

public class MyWalletActivityTest extends MineTestBase {

    @Test
    public void walletShowsStandInFiguresAndTiersAndAsksForWeChatToPay() {
        login("code-alice");
        MainActivity main = mineTab();
        waitFor("nickname", () -> "爱丽丝".equals(text(main, R.id.tv_username)));
        synchronized (server) {
            server.user(1).balance = 80;
        }
        click(main, R.id.fl_wallet);
        MyWalletActivity wallet = startedActivity(MyWalletActivity.class);
        waitFor("balance", () -> "80.0".equals(text(wallet, R.id.tv_balance)));
        assertEquals("3.5", text(wallet, R.id.tv_bonus));
        assertEquals(80, ((UserInfo) SessionManager.getDefault().getUser()).getBalance(), 0);

        GridView grid = wallet.findViewById(R.id.grid_view);
        waitFor("tiers", () -> grid.getChildCount() == 5);
        ViewGroup tier = (ViewGroup) grid.getChildAt(1);
        assertEquals("33.0听币", ((TextView) tier.findViewById(R.id.tv_ting_coin)).getText());
        assertEquals("30.0元", ((TextView) tier.findViewById(R.id.tv_cny_coin)).getText());
        assertEquals("多送3.0元", ((TextView) tier.findViewById(R.id.tv_more)).getText());
        assertNotNull(((ImageView) tier.findViewById(R.id.iv_fire)).getDrawable());
        assertNull(((ImageView) grid.getChildAt(0).findViewById(R.id.iv_fire)).getDrawable());

        grid.performItemClick(tier, 1, 1);
        for (int i = 0; i < 5; i++) {
            int bg = i == 1 ? R.drawable.bg_textview_buy_dialog_selected : R.drawable.bg_textview_buy_dialog_unselected;
            assertSame(wallet.getDrawable(bg).getConstantState(),
                    ((ViewGroup) grid.getChildAt(i)).getChildAt(0).getBackground().getConstantState());
        }
        // WeChat is absent here, so pay stops before the tier check and the order.
        click(wallet, R.id.tv_pay);
        waitForToast("请先安装微信客户端");
    }

    @Test
    public void recordLinksOpenTradeRecordsAndTheMiniProgramDialog() {
        login("code-alice");
        MyWalletActivity wallet = openRow(R.id.fl_wallet, MyWalletActivity.class);
        click(wallet, R.id.fl_record);
        startedActivity(TradeRecordActivity.class);
        click(wallet, R.id.tv_bonus);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.icon_towx).performClick();
        waitForToast("请先安装微信客户端");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.icon_cancel).performClick();
        assertFalse(dialog.isShowing());
        click(wallet, R.id.fl_record_coin);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
