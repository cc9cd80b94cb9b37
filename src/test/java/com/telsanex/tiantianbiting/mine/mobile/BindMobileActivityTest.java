/*
 * Tests binding a phone number for the user logged in with "code-carol" (server user 3). Sending a
 * code starts a 60-second countdown on the send button, during which taps are ignored. The code
 * the server recorded is then entered to bind the phone. The second test walks through the
 * refusals: a bad number, a number changed after sending, an empty code and a wrong code.
 */
package com.telsanex.tiantianbiting.mine.mobile;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
    /**
     * The number bound in both tests; the server records the code sent to it.
     */
    private static final String PHONE = "13900000003";

    @Test
    public void codeFromTheStandInBindsThePhone() {
        login("code-carol");
        BindMobileActivity bind = openRow(R.id.fl_download, BindMobileActivity.class);
        type(bind, R.id.et_mobile, PHONE);
        // A real touch is used because the button may be disabled while counting, which
        // performClick would bypass.
        tap(bind, R.id.tv_send);
        waitForToast("获取验证码成功");
        List<String> shown = new ArrayList<>();
        // Takes 61 samples one second apart. Sample s shows 59 − s seconds, so sample 20 shows 39s
        // and sample 58 shows 1s, and after 60 seconds the label is back.
        for (int s = 0; s <= 60; s++) {
            shown.add(text(bind, R.id.tv_send));
            if (s == 10) {
                // If this tap were honoured the countdown would restart and the later samples
                // would not match.
                tap(bind, R.id.tv_send); // ignored while counting
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("59s", shown.get(0));
        assertEquals("39s", shown.get(20));
        assertEquals("1s", shown.get(58));
        assertEquals("获取验证码", text(bind, R.id.tv_send));
        tap(bind, R.id.tv_send);
        // Once the countdown ends, the button sends again and restarts at 59s.
        waitFor("sent again", () -> "59s".equals(text(bind, R.id.tv_send)));

        // Enters the very code the server last sent to this number.
        type(bind, R.id.et_ver, server.lastCode(PHONE));
        click(bind, R.id.btn_bind);
        waitForToast("绑定成功");
        startedActivity(MainActivity.class);
        // Server user 3 is marked as bound and holds the new number.
        assertEquals(1, server.user(3).bandMobile);
        assertEquals(PHONE, server.user(3).mobile);
    }

    /** A finger's tap: unlike performClick, a view that is not clickable ignores it. */
    private static void tap(Activity a, int id) {
        // Idles first so the debounce accepts the tap, and afterwards so its effects run.
        idle();
        View v = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, read as a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void badPhoneEditedPhoneEmptyOrWrongCodeAreRefused() {
        login("code-carol");
        BindMobileActivity bind = openRow(R.id.fl_download, BindMobileActivity.class);
        // Ten digits starting with 2, which the screen rejects before any request is made.
        type(bind, R.id.et_mobile, "2390000000");
        click(bind, R.id.tv_send);
        waitForToast("手机号格式不对");
        assertNull(server.lastCode("2390000000"));

        type(bind, R.id.et_mobile, PHONE);
        click(bind, R.id.tv_send);
        waitForToast("获取验证码成功");
        // The code was sent to PHONE, so binding another number is refused.
        type(bind, R.id.et_mobile, "13900000004");
        type(bind, R.id.et_ver, server.lastCode(PHONE));
        click(bind, R.id.btn_bind);
        waitForToast("手机号为空或前后不一致");

        type(bind, R.id.et_mobile, PHONE);
        type(bind, R.id.et_ver, "");
        click(bind, R.id.btn_bind);
        waitForToast("验证码不可为空");

        // Prefixing "x" turns the real code into a wrong one.
        type(bind, R.id.et_ver, "x" + server.lastCode(PHONE));
        click(bind, R.id.btn_bind);
        waitForToast("验证码错误");
        // The last dialog shown is closed again after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.user(3).bandMobile);
    }
}
