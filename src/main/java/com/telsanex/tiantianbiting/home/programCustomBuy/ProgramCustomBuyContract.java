/*
 * Pairs the custom-buy screen's view and presenter: the presenter requests program info, a page of
 * seasons and the purchase of chosen seasons, and the view receives each outcome through its
 * callbacks.
 */
package com.telsanex.tiantianbiting.home.programCustomBuy;

import com.telsanex.tiantianbiting.base.BasePresenter;
import com.telsanex.tiantianbiting.base.BaseView;
import com.telsanex.tiantianbiting.bean.PageBean;
import com.telsanex.tiantianbiting.bean.ProgramChooseBean;
import com.telsanex.tiantianbiting.bean.SubProgramBean;

import java.util.ArrayList;

public class ProgramCustomBuyContract {

    interface View extends BaseView<Presenter> {

        void onSetProgramInfo(SubProgramBean info);

        void onSetProgramSeasonList(PageBean<ProgramChooseBean> pageBean);

        void onBuySuccess();

        void onBuyFailed(String message);
    }

    interface Presenter extends BasePresenter {

        void getProgramInfo(int programId);

        /**
         * The implementation sends this second argument as the startPoint query parameter.
         */
        void getProgramSeasonList(int programId, int startPage, int maxPage);

        void buySelected(int programId, ArrayList<Long> seasons);
    }

}
