/*
 * Fetches recharge options for the wallet view. The constructor stores the view and registers
 * itself through setPresenter, so creating the presenter is enough to wire both sides.
 * getRechargeInfo sends a GET and hands the data list from the response straight to
 * onSetRechargeInfo; start does nothing.
 */
package com.telsanex.tiantianbiting.mine.wallet;

import com.telsanex.tiantianbiting.bean.BaseResponseBean;
import com.telsanex.tiantianbiting.bean.RechargeInfoBean;
import com.telsanex.tiantianbiting.net.callback.JsonCallback;
import com.telsanex.tiantianbiting.utils.ApiConstant;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class MyWalletPresenterImpl implements MyWalletContract.Presenter {
    MyWalletContract.View mView;

    public MyWalletPresenterImpl(MyWalletContract.View view) {
        mView = view;
        // Runs inside the constructor, so the view holds this presenter as soon as new returns.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getRechargeInfo() {
        OkGo.<BaseResponseBean<List<RechargeInfoBean>>>get(ApiConstant.BASE_URL + ApiConstant.GET_RECHARGE_INFO)
                .execute(new JsonCallback<BaseResponseBean<List<RechargeInfoBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<List<RechargeInfoBean>>> response) {
                        // The data list is passed on exactly as it arrives; the response code is
                        // not read here.
                        List<RechargeInfoBean> list = response.body().getData();
                        mView.onSetRechargeInfo(list);
                    }
                });
    }
}
