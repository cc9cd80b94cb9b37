/*
 * Declares the two sides of the wallet screen: the presenter fetches recharge options on request,
 * and the view receives the resulting list to display.
 */
package com.telsanex.tiantianbiting.mine.wallet;

import com.telsanex.tiantianbiting.base.BasePresenter;
import com.telsanex.tiantianbiting.base.BaseView;
import com.telsanex.tiantianbiting.bean.RechargeInfoBean;

import java.util.List;

public class MyWalletContract {
    interface View extends BaseView<Presenter> {
        void onSetRechargeInfo(List<RechargeInfoBean> list);
    }

    interface Presenter extends BasePresenter {
        void getRechargeInfo();
    }
}
