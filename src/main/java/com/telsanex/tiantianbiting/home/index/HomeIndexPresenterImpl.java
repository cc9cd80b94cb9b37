/*
 * Loads the home screen's data for a HomeIndexContract.View. start fires separate GET requests for
 * the top banner, the five middle tabs, the hot list and the program list. Each callback unwraps a
 * BaseResponseBean, treating code "0" as success and handing either the data or the server message
 * to the matching view method. The view is passed to the constructor, which registers this
 * presenter on it. The stored user id is shared by the hot and program requests.
 */
package com.telsanex.tiantianbiting.home.index;

import com.telsanex.tiantianbiting.bean.BaseResponseBean;
import com.telsanex.tiantianbiting.bean.MidTabBean;
import com.telsanex.tiantianbiting.bean.PageBean;
import com.telsanex.tiantianbiting.bean.ProgramBean;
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

public class HomeIndexPresenterImpl implements HomeIndexContract.Presenter {


    /**
     * View that receives every result; it is set once, in the constructor.
     */
    private HomeIndexContract.View mView;
    /**
     * Read once, when the presenter is created, so a later login is not seen here. The value is 0
     * when no user is stored in the session.
     */
    private int userId = SessionManager.getDefault().getUser() == null ? 0 : ((UserInfo) SessionManager.getDefault().getUser()).getId();

    public HomeIndexPresenterImpl(HomeIndexContract.View view){
        mView = view;
        // Registers this presenter with the view before any call to start.
        mView.setPresenter(this);
    }
    /**
     * Issues the requests one after another without waiting. OkGo runs them asynchronously, so
     * their callbacks can arrive in any order, and each one updates a separate part of the view.
     */
    @Override
    public void start() {
        getBanner();
        getMidTab();
        getMidBanner();
        getHot();
        getProgram();
    }

    /**
     * 获取顶部轮播
     */
    private void getBanner(){
        // The banner and tab lists come from the same HOME endpoint. The type parameter, 1 here
        // and 2 in getMidTab, selects which list is returned.
        OkGo.<BaseResponseBean<List<TopBannerBean>>>get(ApiConstant.BASE_URL + ApiConstant.HOME)
                .params("type",1)
                .execute(new JsonCallback<BaseResponseBean<List<TopBannerBean>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponseBean<List<TopBannerBean>>> response) {
                        // Putting the literal first means a null code goes to the failure branch
                        // instead of throwing. Any code other than "0" passes the server message
                        // to the view.
                        if("0".equals(response.body().getCode())){
                            mView.onSetTopBanner(response.body().getData());
                        }else{
                            mView.onGetTopBannerFailed(response.body().getMessage());
                        }
                    }
                });
    }

    /**
     * 五个Button
     */
    private void getMidTab(){
        OkGo.<BaseResponseBean<List<MidTabBean>>>get(ApiConstant.BASE_URL + ApiConstant.HOME)
                .params("type",2)
                .execute(new JsonCallback<BaseResponseBean<List<MidTabBean>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponseBean<List<MidTabBean>>> response) {
                        if("0".equals(response.body().getCode())){
                            mView.onSetMidTab(response.body().getData());
                        }else{
                            mView.onGetMidTabFailed(response.body().getMessage());
                        }
                    }
                });
    }

    /**
     * 中部轮播_未定
     */
    private void getMidBanner(){

    }

    /**
     * 热门
     */
    private void getHot(){
        // The category id is appended to the URL path as text rather than sent as a query
        // parameter.
        OkGo.<BaseResponseBean<PageBean<SubProgramBean>>>get(ApiConstant.BASE_URL + ApiConstant.GET_PROGRAM_BY_CATEGOTY + "41")
                .params("userId",userId)
                .params("startPoint",1)
                .params("maxPage",3)
                .execute(new JsonCallback<BaseResponseBean<PageBean<SubProgramBean>>>() {


                    @Override
                    public void onSuccess(Response<BaseResponseBean<PageBean<SubProgramBean>>> response) {
                        if("0".equals(response.body().getCode())){
                            mView.onSetHot(response.body().getData());
                        }else{
                            mView.onGetHotFailed(response.body().getMessage());
                        }
                    }
                });
    }

    /**
     * 节目单
     */
    private void getProgram(){
        OkGo.<BaseResponseBean<List<ProgramBean>>>get(ApiConstant.BASE_URL + ApiConstant.GET_PROGRAM)
                .params("userId",userId)
                .execute(new JsonCallback<BaseResponseBean<List<ProgramBean>>>() {

                    @Override
                    public void onSuccess(Response<BaseResponseBean<List<ProgramBean>>> response) {
                        // Only this request dismisses the shared dialog, in both onSuccess and
                        // onError. A dialog shown elsewhere therefore stays up until the program
                        // list answers.
                        DialogUtils.dismiss();

                        if("0".equals(response.body().getCode())){
                            mView.onSetProgram(response.body().getData());
                        }else{
                            mView.onGetProgramFailed(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<List<ProgramBean>>> response) {
                        // super.onError keeps JsonCallback's own error handling before the dialog
                        // is closed.
                        super.onError(response);
                        DialogUtils.dismiss();
                    }
                });
    }
}
