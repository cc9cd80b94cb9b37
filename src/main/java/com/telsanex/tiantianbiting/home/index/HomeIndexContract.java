/*
 * Declares the contract between the home index screen and its presenter. The presenter's start()
 * begins four separate loads. For each load, the view gets either a success callback carrying the
 * data or a failure callback carrying a message to show.
 */
package com.telsanex.tiantianbiting.home.index;

import com.telsanex.tiantianbiting.base.BasePresenter;
import com.telsanex.tiantianbiting.base.BaseView;
import com.telsanex.tiantianbiting.bean.MidTabBean;
import com.telsanex.tiantianbiting.bean.PageBean;
import com.telsanex.tiantianbiting.bean.ProgramBean;
import com.telsanex.tiantianbiting.bean.SubProgramBean;
import com.telsanex.tiantianbiting.bean.TopBannerBean;

import java.util.List;

public class HomeIndexContract {

    interface View extends BaseView<Presenter> {

        void onSetTopBanner(List<TopBannerBean> topBannerList);
        void onGetTopBannerFailed(String msg);

        void onSetMidTab(List<MidTabBean> midTabList);
        void onGetMidTabFailed(String msg);

        void onSetProgram(List<ProgramBean> programList);
        void onGetProgramFailed(String msg);

        void onSetHot(PageBean<SubProgramBean> hotList);
        void onGetHotFailed(String msg);
    }

    interface Presenter extends BasePresenter {}
}
