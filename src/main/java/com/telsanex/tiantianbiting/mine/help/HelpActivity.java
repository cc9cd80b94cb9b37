/*
 * Collects feedback text and a phone number, checks them, and posts them as JSON together with the
 * logged-in user's id. Butter Knife binds the two inputs and the back and submit click handlers in
 * onCreate. A shared loading dialog is shown while the request runs. On a "0" code both fields are
 * cleared; any other code shows a retry message.
 */
package com.telsanex.tiantianbiting.mine.help;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.bean.BaseResponseBean;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.net.callback.JsonCallback;
import com.telsanex.tiantianbiting.utils.DialogUtils;
import com.telsanex.tiantianbiting.utils.ApiConstant;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.rae.swift.session.SessionManager;

import java.util.HashMap;

public class HelpActivity extends AppCompatActivity {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_finish)
    public void onFinishClicked() {
       finish();
    }
    /**
     * 提交反馈
     */
    @OnClick(R.id.tv_commit)
    public void onCommitClicked() {
        // Both inputs are trimmed, so content made only of whitespace counts as empty.
        String content = etContent.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        // The session user is read before validation and dereferenced directly, so this screen
        // needs a logged-in session.
        UserInfo user = (UserInfo) SessionManager.getDefault().getUser();
        int userId = user.getId();
        if (content == null || content.length() == 0) {
            Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
        } else if (mobile == null || mobile.length() != 11) {
            Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
        } else {
            DialogUtils.showLoadingDialog(this);
            Gson gson = new Gson();
            // The keys adviseContent, mobile and userId form the JSON body sent with upJson.
            HashMap<String,Object> map = new HashMap<>();
            map.put("adviseContent",content);
            map.put("mobile",mobile);
            map.put("userId",userId);
            String json = gson.toJson(map);
            OkGo.<BaseResponseBean<String>>post(ApiConstant.BASE_URL + ApiConstant.FEEDBACK)//
                    .upJson(json)
                    .execute(new JsonCallback<BaseResponseBean<String>>() {

                        @Override
                        public void onSuccess(Response<BaseResponseBean<String>> response) {
                            // The loading dialog is dismissed before the response code is checked,
                            // so it closes on both outcomes.
                            DialogUtils.dismiss();
                            if ("0".equals(response.body().getCode())) {
                                onFeedBackSuccess();
                            } else {
                              onFeedBackFailed();
                            }
                        }
                    });

        }
    }

    private void onFeedBackFailed() {
        Toast.makeText(this,"操作失败，请检查重试！",Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears both fields after a successful submit; on failure they are kept for another try.
     */
    private void onFeedBackSuccess() {
        Toast.makeText(this,"反馈成功，感谢您的支持！",Toast.LENGTH_SHORT).show();
        etContent.setText(null);
        etMobile.setText(null);
    }
}
