/*
 * Receives the reply to a WeChat login request and exchanges the returned auth code with the
 * backend for a user. On success it stores the user in the session. It then opens the bind-mobile
 * screen or the main screen, depending on whether a mobile number is bound. Each branch of onResp
 * ends in finish(), so the activity never stays on screen.
 */
package com.telsanex.tiantianbiting.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.telsanex.tiantianbiting.TtbtApplication;
import com.telsanex.tiantianbiting.bean.BaseResponseBean;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.main.MainActivity;
import com.telsanex.tiantianbiting.mine.mobile.BindMobileActivity;
import com.telsanex.tiantianbiting.net.callback.JsonCallback;
import com.telsanex.tiantianbiting.utils.ApiConstant;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.rae.swift.session.SessionManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

/**
 * 微信登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The reply type that onResp treats as a login reply; any other type closes the activity.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the app-wide API instance. A false result means no callback will follow, so the
        // activity closes at once.
        boolean result = TtbtApplication.wxapi.handleIntent(getIntent(), this);
        if (!result) {      // 无法处理该Intent
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

        // Requests started from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Only successful login replies are acted on here. Other types and error codes just close
        // the activity.
        if (baseResp != null && baseResp.getType() == RETURN_MSG_TYPE_LOGIN) {             // 登录回调
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {                       // 验证成功
                // This cast depends on the login-type check above.
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                // 获取微信传的code
                String code = resp.code;

                // 通过code拿到用户信息
                HashMap<String, String> map = new HashMap<>();
                // These fields form the JSON body {"platSource":"android","channel":"0"}, while
                // the code travels in the URL path.
                map.put("platSource", "android");
                map.put("channel", "0");
                Gson gson = new Gson();
                String param = gson.toJson(map);

                // The URL is BASE_URL + "app/wx/login/" + code; the request runs asynchronously
                // and this activity waits for the callback.
                OkGo.<BaseResponseBean<UserInfo>>post(ApiConstant.BASE_URL + "app/wx/login/" + code)
                        .upJson(param)
                        .execute(new JsonCallback<BaseResponseBean<UserInfo>>() {

                            @Override
                            public void onSuccess(Response<BaseResponseBean<UserInfo>> response) {

                                // Only the code "0" counts as success. Anything else shows a toast
                                // and closes the activity.
                                if (!"0".equals(response.body().getCode())) {
                                    Toast.makeText(getApplicationContext(), "获取微信信息失败", Toast.LENGTH_SHORT).show();
                                    finish();
                                    return;
                                }

                                // 保存用户信息
                                SessionManager.getDefault().setUser(response.body().getData());

                                if (response.body().getData().getBandMobile() == 0) {    // 登陆成功，未绑定则去绑定界面
                                    startActivity(new Intent(WXEntryActivity.this, BindMobileActivity.class));
                                    finish();
                                } else {                                                 // 登陆成功，已绑定则去主页
                                    Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                            }

                            @Override
                            public void onError(Response<BaseResponseBean<UserInfo>> response) {
                                // The superclass runs its error handling first; the activity then
                                // closes with no screen opened.
                                super.onError(response);
                                finish();
                            }
                        });

            } else {
                finish();
            }

        } else {
            finish();
        }
    }
}
