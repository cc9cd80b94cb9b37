/*
 * Tests the feedback form behind the 我的 tab's help row. A valid form reaches the server as
 * content, mobile and user id, toasts success and clears both fields. Empty content or a ten-digit
 * phone is refused with a toast, and nothing is stored.
 */
package com.telsanex.tiantianbiting.mine.help;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.mine.MineTestBase;

import org.junit.Test;

import static org.junit.Assert.*;

public class HelpActivityTest extends MineTestBase {

    @Test
    public void feedbackReachesTheStandInAndClearsTheForm() {
        login("code-alice");
        HelpActivity help = openRow(R.id.fl_help, HelpActivity.class);
        type(help, R.id.et_content, "希望多一些评书");
        type(help, R.id.et_mobile, "13800000001");
        click(help, R.id.tv_commit);
        waitForToast("反馈成功，感谢您的支持！");
        assertEquals("", text(help, R.id.et_content));
        assertEquals("", text(help, R.id.et_mobile));
        assertEquals(1, server.feedback().size());
        assertEquals("希望多一些评书", server.feedback().get(0).content);
        assertEquals("13800000001", server.feedback().get(0).mobile);
        // 1 is the id of the user logged in with "code-alice".
        assertEquals(1, server.feedback().get(0).userId);
    }

    @Test
    public void emptyContentAndShortPhoneAreRefused() {
        login("code-alice");
        HelpActivity help = openRow(R.id.fl_help, HelpActivity.class);
        // Only the phone is filled, so the empty content is refused first.
        type(help, R.id.et_mobile, "13800000001");
        click(help, R.id.tv_commit);
        waitForToast("反馈内容不能为空");
        type(help, R.id.et_content, "好听");
        // Ten digits, one short of a full number.
        type(help, R.id.et_mobile, "1380000000");
        click(help, R.id.tv_commit);
        waitForToast("手机号格式不正确");
        // Neither refused form reached the server.
        assertTrue(server.feedback().isEmpty());
    }
}
