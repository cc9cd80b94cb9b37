/*
 * Sends the category screen's HTTP requests through OkGo and passes each response on to the view.
 * The constructor reads the session user id once and registers itself with the view through
 * setPresenter. A response counts as success only when its body code is the string "0"; any other
 * code hands the server's message to the view's failure callback.
 */
package com.telsanex.tiantianbiting.home.category;

import com.telsanex.tiantianbiting.bean.BaseResponseBean;
import com.telsanex.tiantianbiting.bean.PageBean;
import com.telsanex.tiantianbiting.bean.SubProgramBean;
import com.telsanex.tiantianbiting.bean.TopBannerBean;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.net.callback.JsonCallback;
import com.telsanex.tiantianbiting.utils.DialogUtils;
import com.telsanex.tiantianbiting.utils.ApiConstant;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.rae.swift.session.SessionManager;

import java.util.List;

/**
 * 二级栏目
 */

public class CategoryPresenterImpl implements CategoryContract.Presenter {

    private CategoryContract.View mView;
    /**
     * Captured once at construction and 0 when no user is stored, so a login made afterwards does
     * not change what this presenter sends.
     */
    private int userId;


    public CategoryPresenterImpl(CategoryContract.View mView) {
        this.mView = mView;
        userId = SessionManager.getDefault().getUser() == null ? 0 : ((UserInfo) SessionManager.getDefault().getUser
                ()).getId();
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getCategory(int categoryId, int startPage, int maxPage) {
        // The categoryId is appended to the path, while userId, the page number (as startPoint)
        // and maxPage go as query parameters.
        OkGo.<BaseResponseBean<PageBean<SubProgramBean>>>get(ApiConstant.BASE_URL + ApiConstant.GET_PROGRAM_BY_CATEGOTY + categoryId)
                .params("userId", userId)
                .params("startPoint", startPage)
                .params("maxPage", maxPage)
                .execute(new JsonCallback<BaseResponseBean<PageBean<SubProgramBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<PageBean<SubProgramBean>>> response) {
                        // Dismisses the loading dialog whatever the code is, including the dialog
                        // shown before each next page.
                        DialogUtils.dismiss();
                        if (!"0".equals(response.body().getCode())) {
                            mView.onGetDataFailed(response.body().getMessage());
                        } else {
                            mView.onSetData(response.body().getData());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<PageBean<SubProgramBean>>> response) {
                        super.onError(response);
                        DialogUtils.dismiss();
                        // A transport or parse error reaches the view with a fixed message, and
                        // the view then steps currentPage back.
                        mView.onGetDataFailed("获取数据失败");
                    }
                });
    }

    /**
     *
     * 栏目广告
     * @param categoryId
     */
    @Override
    public void getBanner(int categoryId) {
        OkGo.<BaseResponseBean<List<TopBannerBean>>>get(ApiConstant.BASE_URL + ApiConstant.GET_CATEGORY_BANNER)
                .params("categoryId", categoryId)
                .params("type", 1)
                .execute(new JsonCallback<BaseResponseBean<List<TopBannerBean>>>() {
                    // This callback has no onError override, so a transport failure calls neither
                    // view method and the banner stays as it is.
                    @Override
                    public void onSuccess(Response<BaseResponseBean<List<TopBannerBean>>> response) {
                        if (!"0".equals(response.body().getCode())) {
                            mView.onGetBannerFailed(response.body().getMessage());
                        } else {
                            mView.onSetBanner(response.body().getData());
                        }
                    }
                });

    }

    @Override
    public void addHistory(String json) {
        // Posts the history JSON as the request body and ignores the reply.
        OkGo.<BaseResponseBean<String>>post(ApiConstant.BASE_URL + ApiConstant.ADD_COLLECT_AND_HISTORY)
                .upJson(json)
                .execute(new JsonCallback<BaseResponseBean<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<String>> response) {

                    }
                });
    }


}
