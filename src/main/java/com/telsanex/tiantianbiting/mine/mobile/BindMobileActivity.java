/*
 * Binds a phone number to the signed-in user in two steps: requesting a verification code, then
 * submitting number and code together. onSendClicked checks the number format, posts the request
 * with number and user id in the path, and on success starts a 60-second countdown on tvSend
 * through handler and runnable. onBindClicked requires the text in the number box to equal the
 * number saved at the last send press, shows a loading dialog, posts JSON, and on success opens
 * MainActivity. mobile and vertifyCD are shared between the click handlers and the countdown.
 */
package com.telsanex.tiantianbiting.mine.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.bean.BaseResponseBean;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.main.MainActivity;
import com.telsanex.tiantianbiting.net.callback.JsonCallback;
import com.telsanex.tiantianbiting.utils.DialogUtils;
import com.telsanex.tiantianbiting.utils.ApiConstant;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.rae.swift.session.SessionManager;

import java.util.HashMap;

public class BindMobileActivity extends AppCompatActivity {

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et_ver)
    EditText etVer;
    /**
     * Trimmed number text from the last send press, stored even when the format check then fails;
     * null until send is pressed once.
     */
    private String mobile;
    private int userId;
    /**
     * Seconds left before sending is allowed again; set to 60 on a successful send and lowered by
     * runnable once per second.
     */
    private int vertifyCD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        ButterKnife.bind(this);
        UserInfo userinfo = (UserInfo) SessionManager.getDefault().getUser();
        userId = userinfo.getId();
    }


    @OnClick(R.id.tv_finish)
    public void onFinishClicked() {
        finish();
    }

    @OnClick(R.id.tv_send)
    public void onSendClicked() {
        mobile = etMobile.getText().toString().trim();
        // The whole string must be a 1 followed by ten digits, e.g. "13800000000" passes while a
        // ten-digit or 2-leading number fails.
        if (!mobile.matches("[1]\\d{10}")) {
            Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
        } else {
            // Number and user id go into the URL path as mobile + "/" + userId, with type=login as
            // a request parameter.
            OkGo.<BaseResponseBean<String>>post(ApiConstant.BASE_URL + ApiConstant.GET_VERTIFY_CODE + mobile + "/" + userId)
                    .params("type", "login")
                    .execute(new JsonCallback<BaseResponseBean<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponseBean<String>> response) {
                            if ("0".equals(response.body().getCode())) {
                                Toast.makeText(BindMobileActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                                // Blocks further send presses until the countdown reaches zero.
                                tvSend.setClickable(false);
                                vertifyCD = 60;
                                // post runs runnable at once, so the first tick drops 60 to 59 and
                                // shows "59s".
                                handler.post(runnable);
                            } else {
                                Toast.makeText(BindMobileActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace: starting at 60, each run lowers the count and shows it in gray, rescheduling
            // itself after 1000 ms; the sixtieth run reaches 0, restores the label and black
            // color, and re-enables the button.
            vertifyCD--;
            tvSend.setText(vertifyCD + "s");
            tvSend.setTextColor(getResources().getColor(R.color.gray));
            if (vertifyCD == 0) {
                tvSend.setText("获取验证码");
                tvSend.setTextColor(getResources().getColor(R.color.black));
                tvSend.setClickable(true);
                // Clears any copy of runnable still queued; this branch posts no new one, so the
                // countdown ends here.
                handler.removeCallbacks(runnable);
            } else {
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    @OnClick(R.id.btn_bind)
    public void onBindClicked() {
        // The dialog appears before validation, so each failing check below dismisses it itself.
        showLoading();
        // The number must match the one saved at the last send press, so editing the box after
        // sending is rejected.
        if (mobile == null || !mobile.equals(etMobile.getText().toString().trim())) {
            DialogUtils.dismiss();
            Toast.makeText(this, "手机号为空或前后不一致", Toast.LENGTH_SHORT).show();
        } else {
            String verCode = etVer.getText().toString().trim();
            if (verCode.isEmpty()) {
                DialogUtils.dismiss();
                Toast.makeText(this, "验证码不可为空", Toast.LENGTH_SHORT).show();
            } else {
                UserInfo userInfo = (UserInfo) SessionManager.getDefault().getUser();
                Gson gson = new Gson();
                HashMap<String, Object> map = new HashMap<>();
                map.put("mobile", mobile);
                // The id is read from the session again here rather than from the userId field set
                // in onCreate.
                map.put("userId", userInfo.getId());
                map.put("verCode", verCode);
                // Gson turns the map into the JSON request body with keys mobile, userId and
                // verCode.
                String json = gson.toJson(map);
                OkGo.<BaseResponseBean<String>>post(ApiConstant.BASE_URL + ApiConstant.CHECK_VERTIFY_CODE)
                        .upJson(json)
                        .execute(new JsonCallback<BaseResponseBean<String>>() {
                            @Override
                            public void onSuccess(Response<BaseResponseBean<String>> response) {
                                DialogUtils.dismiss();
                                if ("0".equals(response.body().getCode())) {
                                    Toast.makeText(BindMobileActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                                    toMain();
                                } else {
                                    Toast.makeText(BindMobileActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Response<BaseResponseBean<String>> response) {
                                // The dialog is dismissed on a failed request too, so it does not
                                // stay on screen.
                                super.onError(response);
                                DialogUtils.dismiss();
                            }
                        });
            }
        }
    }

    private void toMain() {
        // Opens MainActivity without finishing this screen.
        startActivity(new Intent(BindMobileActivity.this, MainActivity.class));
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown, so it no longer holds or updates this screen.
        handler.removeCallbacks(runnable);
    }



    //显示加载动画
    public void showLoading() {
        DialogUtils.showLoadingDialog(this);
    }
}
