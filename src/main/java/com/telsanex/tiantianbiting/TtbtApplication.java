/*
 * Runs once when the process starts to initialise OkGo with the application context, configure
 * SessionManager with UserInfo as its user class, and create the WXAPI instance and register it
 * under APP_ID.
 */
package com.telsanex.tiantianbiting;

import android.app.Application;

import com.telsanex.tiantianbiting.bean.UserInfo;
import com.lzy.okgo.OkGo;
import com.rae.swift.session.SessionManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class TtbtApplication extends Application{
    /**
     * Static so any class can reach it, and null until onCreate has run.
     */
    public static IWXAPI wxapi;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.getInstance().init(this);
        SessionManager.initWithConfig(new SessionManager.ConfigBuilder()
                .context(this)
                .userClass(UserInfo.class)
                .build());
        wxapi = WXAPIFactory.createWXAPI(this,APP_ID,true);
        wxapi.registerApp(APP_ID);


    }

}
