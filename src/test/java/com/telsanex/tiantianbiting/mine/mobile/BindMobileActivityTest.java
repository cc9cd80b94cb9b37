package com.telsanex.tiantianbiting.mine.mobile;

import android.os.Looper;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.main.MainActivity;
import com.telsanex.tiantianbiting.mine.MineTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BindMobileActivityTest extends MineTestBase {
    private static final String PHONE = "13900000003";

    @Test
    public void codeFromTheStandInBindsThePhone() {
        login("code-carol");
        BindMobileActivity bind = openRow(R.id.fl_download, BindMobileActivity.class);
        type(bind, R.id.et_mobile, PHONE);
        click(bind, R.id.fl_send);
        waitForToast("获取验证码成功");
        List<String> shown = new ArrayList<>();
        for (int s = 0; s <= 60; s++) {
            shown.add(text(bind, R.id.tv_send));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("59s", shown.get(0));
        assertTrue(shown.contains("1s"));
        assertEquals("获取验证码", text(bind, R.id.tv_send));

        type(bind, R.id.et_ver, server.lastCode(PHONE));
        click(bind, R.id.btn_bind);
        waitForToast("绑定成功");
        startedActivity(MainActivity.class);
        assertEquals(1, server.user(3).bandMobile);
        assertEquals(PHONE, server.user(3).mobile);
    }

    @Test
    public void badPhoneEditedPhoneEmptyOrWrongCodeAreRefused() {
        login("code-carol");
        BindMobileActivity bind = openRow(R.id.fl_download, BindMobileActivity.class);
        type(bind, R.id.et_mobile, "2390000000");
        click(bind, R.id.fl_send);
        waitForToast("手机号格式不对");
        assertNull(server.lastCode("2390000000"));

        type(bind, R.id.et_mobile, PHONE);
        click(bind, R.id.fl_send);
        waitForToast("获取验证码成功");
        type(bind, R.id.et_mobile, "13900000004");
        type(bind, R.id.et_ver, server.lastCode(PHONE));
        click(bind, R.id.btn_bind);
        waitForToast("手机号为空或前后不一致");

        type(bind, R.id.et_mobile, PHONE);
        type(bind, R.id.et_ver, "");
        click(bind, R.id.btn_bind);
        waitForToast("验证码不可为空");

        type(bind, R.id.et_ver, "x" + server.lastCode(PHONE));
        click(bind, R.id.btn_bind);
        waitForToast("验证码错误");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.user(3).bandMobile);
    }
}
