/*
 * Pairs the category screen's view callbacks with the presenter calls that feed them: getCategory
 * answers through onSetData or onGetDataFailed, getBanner through onSetBanner or
 * onGetBannerFailed, and addHistory has no view callback.
 */
package com.telsanex.tiantianbiting.home.category;

import com.telsanex.tiantianbiting.base.BasePresenter;
import com.telsanex.tiantianbiting.base.BaseView;
import com.telsanex.tiantianbiting.bean.PageBean;
import com.telsanex.tiantianbiting.bean.SubProgramBean;
import com.telsanex.tiantianbiting.bean.TopBannerBean;

import java.util.List;

/**
 * 二级栏目
 */

public class CategoryContract {
    interface View extends BaseView<Presenter> {
        void onSetData(PageBean<SubProgramBean> pageBean);
        void onGetDataFailed(String msg);
        void onSetBanner(List<TopBannerBean> bannerList);
        void onGetBannerFailed(String msg);
    }

    interface Presenter extends BasePresenter {
        /**
         * startPage counts from 1, and maxPage is the number of items per page.
         */
        void getCategory(int cid, int startPage, int maxPage);
        void getBanner(int cid);

        void addHistory(String json);

    }
}
