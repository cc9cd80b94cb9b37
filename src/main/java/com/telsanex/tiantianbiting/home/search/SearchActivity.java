/*
 * Runs a keyword search and pages the results into a RecyclerView nested inside a
 * NestedScrollView. A tap on the search button clears the list, resets to page 1 and requests;
 * scrolling to the bottom advances currentPage and requests again while pages remain. Each request
 * sends the stored keyword, the session user's id, the page number and the page size. Replies are
 * appended to one HistoryAdapter, created on the first non-empty page. currentPage is shared by
 * the scroll listener and the reply callbacks, which step it back when a page fails.
 */
package com.telsanex.tiantianbiting.home.search;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.adapter.HistoryAdapter;
import com.telsanex.tiantianbiting.bean.BaseResponseBean;
import com.telsanex.tiantianbiting.bean.HistoryBean;
import com.telsanex.tiantianbiting.bean.PageBean;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.net.callback.JsonCallback;
import com.telsanex.tiantianbiting.utils.DialogUtils;
import com.telsanex.tiantianbiting.utils.ApiConstant;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.rae.swift.session.SessionManager;

public class SearchActivity extends AppCompatActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_result)
    RecyclerView rvResult;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * currentPage is 1-based and sent as startPoint. maxPage fixes 10 results per request.
     * totalPages is 0 until a non-empty reply sets it.
     */
    private int currentPage = 1, maxPage = 10, totalPages;
    /**
     * Captured only on a search tap, so paging keeps using the same keyword even if the text field
     * changes.
     */
    private String key;
    private HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener(){

            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page once scrolled to the bottom
                if (scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight()-nestedScrollView.getMeasuredHeight()) {
                    // The bottom is where scrollY equals the child height minus the viewport
                    // height, e.g. 3000 − 1200 = 1800. While totalPages is still 0, this branch is
                    // skipped and only the no-more toast shows.
                    if (currentPage < totalPages) {
                        currentPage += 1;
                        showLoading();
                        getSearchData();
                    } else {
                        Toast.makeText(SearchActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    @OnClick(R.id.tv_finish)
    public void onFinishClicked() {
        finish();
    }

    @OnClick(R.id.tv_search)
    public void onSearchClicked() {
        if (adapter != null) {
            // The adapter is kept but emptied, so the new search's first page is appended to an
            // empty list.
            adapter.clear();
        }
        currentPage = 1;
        // Trimming makes a whitespace-only entry count as empty in getSearchData.
        key = etSearch.getText().toString().trim();
        getSearchData();
    }

    private void getSearchData() {
        // An empty or missing keyword only shows a toast: no request is sent and currentPage is
        // left as it was.
        if (key != null && key.length() != 0) {
            showLoading();
            // The session user is cast without a null check, so a user must be logged in.
            // currentPage is sent as startPoint.
            OkGo.<BaseResponseBean<PageBean<HistoryBean>>>get(ApiConstant.BASE_URL + ApiConstant.SEARCH)
                    .params("condition", key)
                    .params("userId", ((UserInfo)SessionManager.getDefault().getUser()).getId())
                    .params("startPoint", currentPage)
                    .params("maxPage",maxPage)
                    .execute(new JsonCallback<BaseResponseBean<PageBean<HistoryBean>>>(){

                        @Override
                        public void onSuccess(Response<BaseResponseBean<PageBean<HistoryBean>>> response) {
                            DialogUtils.dismiss();
                            // A non-"0" code goes through onGetSearchResultFailed, which also
                            // steps the page back.
                            if (!"0".equals(response.body().getCode())) {
                                onGetSearchResultFailed(response.body().getMessage());
                            } else {
                                onSetSearchResult(response.body().getData());
                            }

                        }

                        @Override
                        public void onError(Response<BaseResponseBean<PageBean<HistoryBean>>> response) {
                            super.onError(response);
                            DialogUtils.dismiss();
                            // Steps back so the next scroll asks for the failed page again.
                            currentPage--;
                        }
                    });
        } else {
            Toast.makeText(this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void onSetSearchResult(PageBean<HistoryBean> data) {
        // totalPages is refreshed only from non-empty pages; an empty or missing page just shows a
        // toast.
        if (data != null && data.getData() != null && data.getData().size() != 0) {
            totalPages = data.getTotalPages();
            // The layout manager is set up once, on the first results. Nested scrolling is turned
            // off so the enclosing NestedScrollView does the scrolling and its listener sees the
            // bottom.
            if (adapter == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setSmoothScrollbarEnabled(true);
                linearLayoutManager.setAutoMeasureEnabled(true);
                rvResult.setLayoutManager(linearLayoutManager);
                rvResult.setHasFixedSize(true);
                rvResult.setNestedScrollingEnabled(false);
                adapter = new HistoryAdapter(data.getData(),SearchActivity.this);
                rvResult.setAdapter(adapter);
            } else {
                // Later pages, and the first page after a new search, are appended to the same
                // adapter and the whole list is redrawn.
                adapter.addDatas(data.getData());
                adapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(this, "获取搜索结果失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void showLoading() {
        DialogUtils.showLoadingDialog(this);
    }

    private void onGetSearchResultFailed(String message) {
        // Moving back one page means the next bottom scroll asks for the page that failed again.
        currentPage--;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
