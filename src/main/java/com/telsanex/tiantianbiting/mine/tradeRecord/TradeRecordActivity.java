/*
 * Lists the signed-in user's trade records page by page in a RecyclerView. init reads the user id
 * from the session and asks for page 1. getData sends the GET request with the page number and
 * page size, and on success onSetData either builds the list or appends to it. Each page that
 * arrives also installs a fresh scroll listener, which asks for the next page when the list rests
 * at its last item. loading is set when a request starts and cleared on success or failure, while
 * currentPage and totalPages change only after a successful response.
 */
package com.telsanex.tiantianbiting.mine.tradeRecord;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.adapter.TradeRecordAdapter;
import com.telsanex.tiantianbiting.bean.BaseResponseBean;
import com.telsanex.tiantianbiting.bean.PageBean;
import com.telsanex.tiantianbiting.bean.TradeRecordBean;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.net.callback.JsonCallback;
import com.telsanex.tiantianbiting.utils.ApiConstant;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.rae.swift.session.SessionManager;

public class TradeRecordActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private int userId;
    /**
     * The last page loaded, starting at 1 for the first request. It advances only when the next
     * page arrives, so a failed page is asked for again at the next return to the bottom.
     */
    private int currentPage = 1;        //当前页数
    /**
     * Page count from the latest non-null page, compared with currentPage to decide whether
     * another page exists; it stays 0 until the first page arrives.
     */
    private int totalPages;             //总页数
    private int maxPage = 20;           //每页最大条目数
    /**
     * Set before each request and cleared when it succeeds or fails, so the scroll listener never
     * starts another request while one is pending.
     */
    private boolean loading;            //是否有页正在加载

    private TradeRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_record);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // The cast assumes the session holds a UserInfo; its id becomes part of the request path
        // for every page.
        UserInfo userInfo = (UserInfo) SessionManager.getDefault().getUser();
        userId = userInfo.getId();

        getData(currentPage);
    }

    private void getData(final int page) {
        loading = true;
        // The requested page number is sent as startPoint and the page size as maxPage; the path
        // ends with the user id followed by /0.
        OkGo.<BaseResponseBean<PageBean<TradeRecordBean>>>get(ApiConstant.BASE_URL + ApiConstant.GET_RECORD + userId + "/0")
                .params("startPoint", page)
                .params("maxPage", maxPage)
                .execute(new JsonCallback<BaseResponseBean<PageBean<TradeRecordBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<PageBean<TradeRecordBean>>> response) {
                        loading = false;
                        // currentPage moves to the requested page only here, after that page has
                        // arrived.
                        currentPage = page;
                        // The body's data is the PageBean and may be null; onSetData treats null
                        // as no records.
                        PageBean<TradeRecordBean> data = response.body().getData();
                        onSetData(data);
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<PageBean<TradeRecordBean>>> response) {
                        super.onError(response);
                        // Clearing the flag lets the scroll listener try again; without it no
                        // further page could ever load.
                        loading = false;
                    }
                });
    }

    /**
     * A null page hides the list and shows the empty layout, also when earlier pages are already
     * on screen. Otherwise the first page creates the layout manager and adapter, and later pages
     * are appended to that same adapter.
     */
    private void onSetData(PageBean<TradeRecordBean> data) {
        if (data == null) {
            llEmpty.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
        } else {

            totalPages = data.getTotalPages();

            // adapter is assigned only here, so this branch runs once, for the first non-null
            // page.
            if (adapter == null) {
                LinearLayoutManager manager = new LinearLayoutManager(TradeRecordActivity.this);
                recyclerView.setLayoutManager(manager);
                adapter = new TradeRecordAdapter(data.getData());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.addDatas(data.getData());
                // notifyDataSetChanged rebinds the whole list after the append.
                adapter.notifyDataSetChanged();
            }
            // only one load-more listener at a time
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The cast holds because the layout manager set above is a
                    // LinearLayoutManager.
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                    int visibleItemCount = lm.getChildCount();
                    int totalItemCount = lm.getItemCount();
                    int state = recyclerView.getScrollState();
                    // The bottom counts as reached when the last item is the last visible position
                    // and scrolling has stopped; with 40 items loaded that is position 39.
                    // visibleItemCount > 0 skips the check while nothing is laid out.
                    if (visibleItemCount > 0
                            && lastVisibleItemPosition == totalItemCount - 1
                            && state == RecyclerView.SCROLL_STATE_IDLE) {
                        // With totalPages = 3, pages 2 and 3 load in turn. After that, every
                        // return to the bottom shows the toast instead. While a page is still
                        // loading, a return to the bottom asks for nothing more.
                        if (currentPage < totalPages) {
                            if (!loading) {
                                getData(currentPage + 1);
                            }
                        } else {
                            Toast.makeText(TradeRecordActivity.this, "没有更多了", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    @OnClick(R.id.img_finish)
    public void onFinishClicked() {
        finish();
    }
}
