/*
 * Pairs the program detail screen's view and presenter. The view declares a success and a failure
 * callback named after each presenter request except addHistory, which has none, so nothing
 * reports an addHistory result back through this contract.
 */
package com.telsanex.tiantianbiting.home.programDetail;

import com.telsanex.tiantianbiting.base.BasePresenter;
import com.telsanex.tiantianbiting.base.BaseView;
import com.telsanex.tiantianbiting.bean.PageBean;
import com.telsanex.tiantianbiting.bean.ProgramChooseBean;
import com.telsanex.tiantianbiting.bean.ProgramCostBean;
import com.telsanex.tiantianbiting.bean.SubProgramBean;

import java.util.ArrayList;

public class ProgramDetailContract {

    interface View extends BaseView<Presenter> {

        void onSetProgramInfo(SubProgramBean info);

        void onGetProgramInfoFailed(String message);

        void onSetProgramChooseInfo(PageBean<ProgramChooseBean> pageBean);

        void onGetProgramChooseInfoFailed(String message);

        void onBuyAllSuccess();

        void onBuyAllFailed(String msg);

        void onSetNext10Cost(ProgramCostBean cost);

        void onGetNext10CostFailed(String message);

        void onBuyEverySuccess();

        void onBuyEveryFailed(String message);

        void onAddCollectSuccess();

        void onAddCollectFailed(String message);

        void onCancelCollectSuccess();

        void onCancelCollectFailed(String message);
    }

    interface Presenter extends BasePresenter {

        void getProgramInfo(int programId);

        void getProgramChooseInfo(int programId, int startPoint, int maxPage);

        /**
         * Takes price before programId, the reverse of the other methods, which put programId
         * first.
         */
        void buyAll(double price, int programId);

        /**
         * seasonId is a single int here, while buyEvery takes season ids as a list of Long.
         */
        void getNext10Cost(int programId, int seasonId);

        void buyEvery(int programId, ArrayList<Long> seasonIds);

        /**
         * Each takes the mark request's JSON body (programId, status, seasonId, userId).
         */
        void addCollect(String json);

        void cancelCollect(String json);

        void addHistory(String json);
    }

}
