/*
 * Shows the signed-in user's avatar and nickname on the account screen and routes taps to the
 * login, wallet, mobile-binding, help and logout actions. Each onResume re-reads the session user:
 * with a nonzero id it shows the logout row and fetches a fresh profile from the server, which
 * setUserInfo stores back into the session and draws; otherwise it resets to the default avatar
 * and a login prompt. Views are bound in onCreateView and released in onDestroyView through the
 * saved Unbinder. The wallet, download and help rows send a signed-out user to LoginActivity
 * instead of their own screen.
 */
package com.telsanex.tiantianbiting.mine.index;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.base.BasicFragment;
import com.telsanex.tiantianbiting.bean.BaseResponseBean;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.mine.help.HelpActivity;
import com.telsanex.tiantianbiting.mine.login.LoginActivity;
import com.telsanex.tiantianbiting.mine.mobile.BindMobileActivity;
import com.telsanex.tiantianbiting.mine.wallet.MyWalletActivity;
import com.telsanex.tiantianbiting.music.MusicService;
import com.telsanex.tiantianbiting.net.callback.JsonCallback;
import com.telsanex.tiantianbiting.utils.ApiConstant;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rae.swift.session.SessionManager;

import java.util.List;

public class MineFragment extends BasicFragment {
    @BindView(R.id.img_avatar)
    RoundedImageView imgAvatar;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.fl_logout)
    FrameLayout flLogout;
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, which clears
     * the bound view fields and their click listeners.
     */
    Unbinder unbinder;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_mine;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass supplies the inflated view, and binding must follow it so the annotated
        // fields point into this view rather than stay null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume rather than once at creation means returning from the login
        // screen redraws the header from the current session.
        initView();
    }

    private void initView() {
        UserInfo userInfo = (UserInfo) SessionManager.getDefault().getUser();
        // A missing user and a user with id 0 both count as signed out, so either leads to the
        // else branch below.
        int usrId = userInfo == null ? 0 : userInfo.getId();
        if (usrId != 0) {
            flLogout.setVisibility(View.VISIBLE);
            // GET with userId as a query parameter; the answer arrives later, so the callback
            // rechecks the session and the view before drawing anything.
            OkGo.<BaseResponseBean<UserInfo>>get(ApiConstant.BASE_URL + ApiConstant.GET_USERINFO)
                    .params("userId", usrId)
                    .execute(new JsonCallback<BaseResponseBean<UserInfo>>() {
                        @Override
                        public void onSuccess(Response<BaseResponseBean<UserInfo>> response) {
                            // An error answer, or one arriving after logout or after the view is
                            // gone, changes nothing.
                            if (!"0".equals(response.body().getCode()) || !SessionManager.getDefault().isLogin() || getView() == null) {
                                return;
                            }
                            setUserInfo(response.body().getData());
                        }
                    });
        } else {
            // Signed-out state: default avatar, login prompt text, and no logout row.
            imgAvatar.setImageResource(R.drawable.ic_avatar);
            tvUsername.setText("点击登录");
            flLogout.setVisibility(View.GONE);
        }
    }

    private void setUserInfo(UserInfo userInfo) {
        // Writing the server copy back into the session means later session reads, such as the
        // next initView, see the updated profile.
        SessionManager.getDefault().setUser(userInfo);
        // Glide loads the avatar URL in the background and sets it on the rounded image when it
        // arrives.
        Glide.with(getContext()).load(userInfo.getWxAvatarUrl()).into(imgAvatar);
        tvUsername.setText(userInfo.getWxNickname());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null until the next onCreateView binds them again.
        unbinder.unbind();
    }

    @OnClick(R.id.fl_wallet)
    public void onWalletClicked() {
        if (!SessionManager.getDefault().isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), MyWalletActivity.class);
            startActivity(intent);
        }
    }

    @OnClick({R.id.img_avatar, R.id.tv_username})
    public void onLoginClicked(View view) {
        if (!SessionManager.getDefault().isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @OnClick(R.id.fl_logout)
    public void onLogoutClicked() {
        // Clearing the session first makes initView take the signed-out branch, so the header
        // resets and the logout row hides.
        SessionManager.getDefault().clear();
        initView();

        ActivityManager activityManager = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; the loop matches MusicService by its
        // full class name and, when found, sends it a start intent carrying option "kill" instead
        // of stopping it directly.
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
            if (serviceInfo.service.getClassName().equals("com.telsanex.tiantianbiting.music.MusicService")) {
                Intent intentService = new Intent(getActivity(), MusicService.class);
                intentService.putExtra("option", "kill");
                getActivity().startService(intentService);
            }
        }
    }

    @OnClick(R.id.fl_download)
    public void onDownloadClicked() {
        if (!SessionManager.getDefault().isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            // For a signed-in user the download row opens the mobile-binding screen.
            startActivity(new Intent(getActivity(), BindMobileActivity.class));
        }
    }

    @OnClick(R.id.fl_help)
    public void onHelpClicked() {
        if (!SessionManager.getDefault().isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            startActivity(new Intent(getActivity(), HelpActivity.class));
        }
    }
}
