/*
 * Presenter for a program detail screen: each method sends one asynchronous OkGo request to an
 * endpoint built from ApiConstant.BASE_URL, and its callback turns the reply into a call on the
 * View. A reply counts as success only when the body's code equals the string "0". Otherwise the
 * server's message goes to the matching failure callback, and transport errors pass a fixed
 * message instead. userId is read once from the SessionManager when the presenter is built and is
 * shared by every request that needs it, so a later login or logout is not seen. Most callbacks
 * close the DialogUtils loading dialog, which this class never opens itself.
 */
package com.telsanex.tiantianbiting.home.programDetail;

import com.telsanex.tiantianbiting.bean.BaseResponseBean;
import com.telsanex.tiantianbiting.bean.PageBean;
import com.telsanex.tiantianbiting.bean.ProgramChooseBean;
import com.telsanex.tiantianbiting.bean.ProgramCostBean;
import com.telsanex.tiantianbiting.bean.SubProgramBean;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.net.callback.JsonCallback;
import com.telsanex.tiantianbiting.utils.DialogUtils;
import com.telsanex.tiantianbiting.utils.ApiConstant;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.rae.swift.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgramDetailPresenterImpl implements ProgramDetailContract.Presenter {

    private ProgramDetailContract.View mView;
    /**
     * Holds 0 when no user was in the session at construction; it is sent as-is in paths, query
     * parameters and JSON bodies.
     */
    private int userId;

    public ProgramDetailPresenterImpl(ProgramDetailContract.View mView) {
        // The session is checked for null before the cast, so an anonymous session yields 0
        // instead of throwing.
        this.userId = SessionManager.getDefault().getUser() == null ? 0 : ((UserInfo)SessionManager.getDefault().getUser()).getId();
        this.mView = mView;
        // Registers with the view before any request can run, so the view holds its presenter from
        // the start.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getProgramInfo(int programId) {
        // The program id and user id are appended as path segments: programId 12 and userId 5 give
        // GET_PROGRAM_INFO followed by "12/5".
        OkGo.<BaseResponseBean<SubProgramBean>>get(ApiConstant.BASE_URL + ApiConstant.GET_PROGRAM_INFO+programId+"/"+userId).execute(new JsonCallback<BaseResponseBean<SubProgramBean>>(){

            @Override
            public void onSuccess(Response<BaseResponseBean<SubProgramBean>> response) {

                // Writing the literal first makes a null code count as failure rather than
                // throwing.
                if (!"0".equals(response.body().getCode())) {

                    mView.onGetProgramInfoFailed(response.body().getMessage());

                } else {
                    mView.onSetProgramInfo(response.body().getData());
                }

            }

            @Override
            public void onError(Response<BaseResponseBean<SubProgramBean>> response) {
                super.onError(response);
                // Any server detail is replaced by a fixed message, so the view handles both
                // failure kinds through one callback.
                mView.onGetProgramInfoFailed("获取数据失败");
            }
        });
    }

    @Override
    public void getProgramChooseInfo(int programId, int startPoint, int maxPage) {
        // Paging values come from the caller and are sent as query parameters next to a fixed sort
        // of 0 and the stored userId.
        OkGo.<BaseResponseBean<PageBean<ProgramChooseBean>>>get(ApiConstant.BASE_URL + ApiConstant.GET_PROGRAM_CHOOSE_INFO+programId)
                .params("sort",0)
                .params("userId",userId)
                .params("startPoint",startPoint)
                .params("maxPage",maxPage)
                .execute(new JsonCallback<BaseResponseBean<PageBean<ProgramChooseBean>>>(){

                    @Override
                    public void onSuccess(Response<BaseResponseBean<PageBean<ProgramChooseBean>>> response) {
                        // The dialog is closed before branching, so it goes away on both outcomes.
                        DialogUtils.dismiss();
                        if (!"0".equals(response.body().getCode())) {

                            mView.onGetProgramChooseInfoFailed(response.body().getMessage());

                        } else {
                            mView.onSetProgramChooseInfo(response.body().getData());
                        }

                    }

                    @Override
                    public void onError(Response<BaseResponseBean<PageBean<ProgramChooseBean>>> response) {
                        super.onError(response);
                        DialogUtils.dismiss();
                        mView.onGetProgramChooseInfoFailed("获取数据失败");
                    }
                });
    }

    @Override
    public void getNext10Cost(int programId, int seasonId) {
        // Unlike getProgramInfo, both ids travel as query parameters, not path segments.
        OkGo.<BaseResponseBean<ProgramCostBean>>get(ApiConstant.BASE_URL + ApiConstant.GET_NEXT_10_COST)
                .params("programId",programId)
                .params("seasonId",seasonId)
                .execute(new JsonCallback<BaseResponseBean<ProgramCostBean>>(){

                    @Override
                    public void onSuccess(Response<BaseResponseBean<ProgramCostBean>> response) {

                        DialogUtils.dismiss();
                        // Same rule as the other requests: only code "0" delivers data to the
                        // view.
                        if (!"0".equals(response.body().getCode())) {

                            mView.onGetNext10CostFailed(response.body().getMessage());

                        } else {
                            mView.onSetNext10Cost(response.body().getData());
                        }

                    }

                    @Override
                    public void onError(Response<BaseResponseBean<ProgramCostBean>> response) {
                        super.onError(response);
                        DialogUtils.dismiss();
                    }
                });
    }

    @Override
    public void addHistory(String json) {

        // addHistory and addCollect post to the same endpoint. They differ only in the JSON the
        // caller passes and in this one not reporting the reply to the view.
        OkGo.<BaseResponseBean<String>>post(ApiConstant.BASE_URL + ApiConstant.ADD_COLLECT_AND_HISTORY)
                .upJson(json)
                .execute(new JsonCallback<BaseResponseBean<String>>(){

                    @Override
                    public void onSuccess(Response<BaseResponseBean<String>> response) {

                    }
                });

    }

    @Override
    public void addCollect(String json) {
        OkGo.<BaseResponseBean<String>>post(ApiConstant.BASE_URL + ApiConstant.ADD_COLLECT_AND_HISTORY)
                .upJson(json)
                .execute(new JsonCallback<BaseResponseBean<String>>(){

                    @Override
                    public void onSuccess(Response<BaseResponseBean<String>> response) {

                        DialogUtils.dismiss();
                        // The success test comes first here; the outcome is the same as the
                        // negated checks above.
                        if ("0".equals(response.body().getCode())) {

                            mView.onAddCollectSuccess();

                        } else {
                            mView.onAddCollectFailed(response.body().getMessage());
                        }

                    }

                    @Override
                    public void onError(Response<BaseResponseBean<String>> response) {
                        super.onError(response);
                        DialogUtils.dismiss();
                        mView.onAddCollectFailed("收藏失败");
                    }
                });
    }

    @Override
    public void cancelCollect(String json) {
        // The body is the caller's JSON posted unchanged. Success and failure map onto the cancel
        // callbacks.
        OkGo.<BaseResponseBean<String>>post(ApiConstant.BASE_URL + ApiConstant.CANCEL_COLLECT)
                .upJson(json)
                .execute(new JsonCallback<BaseResponseBean<String>>(){

                    @Override
                    public void onSuccess(Response<BaseResponseBean<String>> response) {

                        DialogUtils.dismiss();
                        if ("0".equals(response.body().getCode())) {

                            mView.onCancelCollectSuccess();

                        } else {
                            mView.onCancelCollectFailed(response.body().getMessage());
                        }

                    }

                    @Override
                    public void onError(Response<BaseResponseBean<String>> response) {
                        super.onError(response);
                        DialogUtils.dismiss();
                        mView.onCancelCollectFailed("取消收藏失败");
                    }
                });
    }

    @Override
    public void buyAll(double price, int programId) {
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<>();
        // String concatenation sends the price as a JSON string, while programId and userId stay
        // numbers. For example, 10.0 becomes "10.0", giving
        // {"balance":"10.0","programId":3,"userId":5}, with keys in HashMap order.
        map.put("balance",""+price);
        map.put("programId",programId);
        map.put("userId",userId);
        String json = gson.toJson(map);
        OkGo.<BaseResponseBean<String>>post(ApiConstant.BASE_URL + ApiConstant.BUY_ALL)
                .upJson(json)
                .execute(new JsonCallback<BaseResponseBean<String>>(){
                    @Override
                    public void onSuccess(Response<BaseResponseBean<String>> response) {

                        DialogUtils.dismiss();
                        if ("0".equals(response.body().getCode())) {

                            mView.onBuyAllSuccess();

                        } else {
                            mView.onBuyAllFailed(response.body().getMessage());
                        }

                    }

                    @Override
                    public void onError(Response<BaseResponseBean<String>> response) {
                        super.onError(response);
                        DialogUtils.dismiss();
                        mView.onBuyAllFailed("购买失败");
                    }
                });
    }

    @Override
    public void buyEvery(int programId, ArrayList<Long> buySeasons) {
        // This URL is built by hand with its query string, unlike the other methods that use
        // params().
        String url = ApiConstant.BASE_URL + ApiConstant.BUY_EVERY + "?userId="+userId+"&programId="+programId+"&seasonIds=";
        // Season ids are sent as a comma-separated list
        for (int i = 0; i < buySeasons.size(); i++) {
            // The last id gets no trailing comma: [3, 7, 9] gives seasonIds=3,7,9, and an empty
            // list leaves seasonIds empty.
            if (i < buySeasons.size() - 1) {
                url = url + buySeasons.get(i) + ",";
            } else {
                url = url + buySeasons.get(i);
            }
        }
        OkGo.<BaseResponseBean<UserInfo>>get(url).execute(new JsonCallback<BaseResponseBean<UserInfo>>(){

            @Override
            public void onSuccess(Response<BaseResponseBean<UserInfo>> response) {

                // Success needs both code "0" and non-null data, because the next check reads a
                // field of that data.
                if ("0".equals(response.body().getCode()) && response.body().getData() != null) {
                    // A negative getDisPrice on the returned UserInfo turns an accepted reply into
                    // a failure with a fixed message; zero still counts as success.
                    if (response.body().getData().getDisPrice() >= 0){
                        mView.onBuyEverySuccess();
                    } else {
                        mView.onBuyEveryFailed("余额不足，购买失败");
                    }
                } else {
                    mView.onBuyEveryFailed(response.body().getMessage());
                }

            }

            @Override
            public void onError(Response<BaseResponseBean<UserInfo>> response) {
                super.onError(response);
                // A transport error reports a fixed failure message and, unlike most methods here,
                // leaves the dialog state untouched.
                mView.onBuyEveryFailed("购买失败");
            }

        });
    }
}
