/*
 * Sends the custom-buy screen's requests as OkGo GET calls and hands the parsed results to the
 * view. The constructor stores the view and registers itself through setPresenter, so each holds
 * the other. userId is read from the session once, when the presenter is built, and goes into
 * every request. Program and season results are passed on unchanged, while the purchase result
 * becomes a success or failure callback.
 */
package com.telsanex.tiantianbiting.home.programCustomBuy;

import com.telsanex.tiantianbiting.bean.BaseResponseBean;
import com.telsanex.tiantianbiting.bean.PageBean;
import com.telsanex.tiantianbiting.bean.ProgramChooseBean;
import com.telsanex.tiantianbiting.bean.SubProgramBean;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.net.callback.JsonCallback;
import com.telsanex.tiantianbiting.utils.ApiConstant;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.rae.swift.session.SessionManager;

import java.util.ArrayList;

/**
 * The program and season requests override only onSuccess, so their network errors are left to
 * JsonCallback's own handling.
 */
public class ProgramCustomBuyPresenterImpl implements ProgramCustomBuyContract.Presenter {

    private ProgramCustomBuyContract.View mView;
    /**
     * Needs a logged-in session whose user is a UserInfo when the presenter is built; a different
     * login afterwards is not seen by this instance.
     */
    private int userId = ((UserInfo) SessionManager.getDefault().getUser()).getId();

    public ProgramCustomBuyPresenterImpl(ProgramCustomBuyContract.View mView) {
        this.mView = mView;
        mView.setPresenter(this);
    }
    /**
     * Does nothing; data loads only when the view calls the request methods.
     */
    @Override
    public void start() {

    }

    @Override
    public void getProgramInfo(int programId) {
        // programId and userId become path segments: with programId 12 and userId 5, the URL ends
        // in GET_PROGRAM_INFO followed by 12/5.
        OkGo.<BaseResponseBean<SubProgramBean>>get(ApiConstant.BASE_URL + ApiConstant.GET_PROGRAM_INFO + programId + "/" + userId)
                .execute(new JsonCallback<BaseResponseBean<SubProgramBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<SubProgramBean>> response) {
                        mView.onSetProgramInfo(response.body().getData());
                    }
                });
    }

    @Override
    public void getProgramSeasonList(int programId, int startPoint, int maxPage) {
        // The arguments go out as query parameters, next to a fixed sort of 0 and the stored
        // userId.
        OkGo.<BaseResponseBean<PageBean<ProgramChooseBean>>>get(ApiConstant.BASE_URL + ApiConstant.GET_PROGRAM_CHOOSE_INFO + programId)
                .params("sort", 0)
                .params("userId", userId)
                .params("startPoint", startPoint)
                .params("maxPage", maxPage)
                .execute(new JsonCallback<BaseResponseBean<PageBean<ProgramChooseBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<PageBean<ProgramChooseBean>>> response) {
                        mView.onSetProgramSeasonList(response.body().getData());
                    }
                });
    }

    @Override
    public void buySelected(int programId, ArrayList<Long> seasons) {
        String url = ApiConstant.BASE_URL + ApiConstant.BUY_EVERY_SEASON
                + "?userId=" + userId
                + "&programId=" + programId
                + "&seasonIds=";
        // season ids are sent as a comma-separated list
        for (int i = 0; i < seasons.size(); i++) {
            // Only the last id gets no trailing comma: seasons [3, 7, 9] give seasonIds=3,7,9, and
            // an empty list leaves seasonIds= with no value.
            if (i < seasons.size() - 1) {
                url += seasons.get(i) + ",";
            }else {
                url += seasons.get(i);
            }
        }
        OkGo.<BaseResponseBean<UserInfo>>get(url)
                .execute(new JsonCallback<BaseResponseBean<UserInfo>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<UserInfo>> response) {
                        // A purchase counts as done only when code is the string "0", data is
                        // present and its disPrice is zero or more. A negative disPrice gives a
                        // fixed balance-failure message; any other outcome passes the server's
                        // message.
                        if("0".equals(response.body().getCode())
                                && response.body().getData() != null){
                            if(response.body().getData().getDisPrice() >= 0){
                                mView.onBuySuccess();
                            }else {
                                mView.onBuyFailed("余额不足，购买失败");
                            }
                        }else {
                            mView.onBuyFailed(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<UserInfo>> response) {
                        // super runs first so JsonCallback's own error handling still happens
                        // before the view gets a generic failure message.
                        super.onError(response);
                        mView.onBuyFailed("购买失败");
                    }
                });
    }
}
