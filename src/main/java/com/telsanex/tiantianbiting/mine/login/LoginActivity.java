/*
 * Shows the login screen and answers the WeChat button by either asking the user to install WeChat
 * or sending an auth request through the shared TtbtApplication.wxapi; this activity never
 * receives the result itself.
 */
package com.telsanex.tiantianbiting.mine.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.TtbtApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 登录：只有微信登录。微信的回答由 wxapi.WXEntryActivity 处理
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding wires onWxLoginClicked to tv_wx_login; without it the button does nothing.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_wx_login)
    public void onWxLoginClicked() {
        if (!TtbtApplication.wxapi.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信客户端", Toast.LENGTH_LONG).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks WeChat for permission to read the user's profile, not
            // only to identify the user.
            req.scope = "snsapi_userinfo";
            TtbtApplication.wxapi.sendReq(req);
        }
    }
}
