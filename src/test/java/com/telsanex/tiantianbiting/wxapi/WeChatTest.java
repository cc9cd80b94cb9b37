package com.telsanex.tiantianbiting.wxapi;

import android.view.ViewGroup;

import com.rae.swift.session.SessionManager;
import com.telsanex.tiantianbiting.AppTestBase;
import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.main.MainActivity;
import com.telsanex.tiantianbiting.mine.login.LoginActivity;
import com.telsanex.tiantianbiting.mine.mobile.BindMobileActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat is absent here: the SDK only counts "com.tencent.mm" as installed when it carries Tencent's
 * own signing certificate (the app asks with checkSignature = true), so WeChat's answers are played
 * by calling the entry activities' onResp.
 */
public class WeChatTest extends AppTestBase {

    @Test
    public void loginAsksForWeChatAndItsAnswerLogsInUserWithoutPhone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        LoginActivity login = startedActivity(LoginActivity.class);
        login.findViewById(R.id.tv_wx_login).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        UserInfo user = answer(auth(BaseResp.ErrCode.ERR_OK, "code-carol"));
        assertEquals(3, user.getId());
        assertEquals(0, user.getBandMobile());
        assertEquals(BindMobileActivity.class.getName(), nextStarted());
    }

    @Test
    public void userWithPhoneGoesHome() {
        UserInfo user = answer(auth(BaseResp.ErrCode.ERR_OK, "code-alice"));
        assertEquals(1, user.getId());
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals("android", server.user(1).platSource);
        assertEquals("0", server.user(1).channel);
    }

    @Test
    public void failedLoginAndOtherAnswersKeepUserLoggedOut() {
        WXEntryActivity[] entries = {entry(), entry(), entry(), entry(), entry()};
        entries[0].onResp(auth(BaseResp.ErrCode.ERR_USER_CANCEL, "code-alice"));
        entries[1].onResp(auth(BaseResp.ErrCode.ERR_AUTH_DENIED, "code-bob"));
        entries[2].onResp(new PayResp());
        entries[3].onResp(auth(BaseResp.ErrCode.ERR_OK, ""));
        waitForToast("获取微信信息失败");
        server.setFailing("app/wx/login");
        entries[4].onResp(auth(BaseResp.ErrCode.ERR_OK, "code-alice"));
        waitForRequests();
        assertFalse(SessionManager.getDefault().isLogin());
        assertNull(shadowOf(app()).getNextStartedActivity());
        for (WXEntryActivity entry : entries) {
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void payResultToastsByCodeAndFinishes() {
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM,
                BaseResp.ErrCode.ERR_UNSUPPORT};
        String[] toasts = {"支付成功", "支付取消", "支付失败", "支付失败"};
        for (int i = 0; i < codes.length; i++) {
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
            pay.onResp(resp);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(pay.isFinishing());
        }
        ShadowToast.reset();
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        pay.onResp(auth(BaseResp.ErrCode.ERR_OK, "code-alice"));
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(pay.isFinishing());
    }

    /** Not created: onCreate finishes at once on an intent that does not come from WeChat. */
    private static WXEntryActivity entry() {
        return Robolectric.buildActivity(WXEntryActivity.class).get();
    }

    private static SendAuth.Resp auth(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    /** WeChat's answer reaches WXEntryActivity; returns the user the app keeps. */
    private static UserInfo answer(SendAuth.Resp resp) {
        entry().onResp(resp);
        waitFor("login", () -> SessionManager.getDefault().isLogin());
        return (UserInfo) SessionManager.getDefault().getUser();
    }

    private static String nextStarted() {
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }
}
