/*
 * Robolectric tests for the search screen. Each test logs in, opens the screen from the home
 * page's search box, types a keyword and presses search, then checks the result rows, the toasts
 * and paging against what `server` returns. The paging test shrinks `maxPage` by reflection so
 * that two matches fill two pages, then makes one page request fail to show that the next scroll
 * to the bottom asks for that page again.
 */
package com.telsanex.tiantianbiting.home.search;

import android.widget.EditText;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.home.HomeTestBase;
import com.telsanex.tiantianbiting.home.programDetail.ProgramDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

public class SearchActivityTest extends HomeTestBase {

    /** The home page's search box, logged in. */
    private SearchActivity search() {
        login("code-alice");
        click(home().getWindow().getDecorView(), R.id.et_search);
        return startedActivity(SearchActivity.class);
    }

    /**
     * Puts the keyword into the search field unchanged, so blank or padded keys reach the screen
     * as typed, and then presses the search button.
     */
    private static void find(SearchActivity s, String key) {
        ((EditText) s.findViewById(R.id.et_search)).setText(key);
        click(s.getWindow().getDecorView(), R.id.tv_search);
    }

    @Test
    public void keywordListsMatchingPrograms() {
        SearchActivity s = search();
        find(s, "记");
        // Results arrive asynchronously, so the row count is polled rather than read at once.
        waitFor("results", () -> size(s, R.id.rv_result) == 2);
        assertEquals("西游记", text(row(s, R.id.rv_result, 0), R.id.tv_book_name));
        row(s, R.id.rv_result, 1).performClick();
        next(ProgramDetailActivity.class, "programId", 4, "盗墓笔记");
        // Both matches are already listed, so scrolling to the bottom finds no further page and
        // only toasts.
        scrollToBottom(s);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        find(s, "传");
        // A new search replaces the list: the two earlier rows give way to one.
        waitFor("new results", () -> size(s, R.id.rv_result) == 1);
        assertEquals("水浒传", text(row(s, R.id.rv_result, 0), R.id.tv_book_name));
    }

    @Test
    public void emptyKeywordAndNoMatchToast() {
        SearchActivity s = search();
        // A key of spaces only counts as empty, so no search is made.
        find(s, "  ");
        waitForToast("搜索关键字不能为空");
        // A key that matches nothing is reported as a failure toast, not as an empty list.
        find(s, "哈利波特");
        waitForToast("获取搜索结果失败");
    }

    @Test
    public void failedPageIsAskedAgain() throws Exception {
        SearchActivity s = search();
        Field size = SearchActivity.class.getDeclaredField("maxPage");
        size.setAccessible(true);
        size.setInt(s, 1); // one program a page, so "记" finds two pages
        find(s, "记");
        waitFor("page 1", () -> size(s, R.id.rv_result) == 1);
        // Only the request for page 2 fails here; page 1 is already shown.
        server.setFailing("programResource/search");
        scrollToBottom(s);
        // Lets the failed request finish before failures are switched off, so it cannot succeed by
        // accident.
        waitForRequests();
        server.setFailing(null);
        scrollToBottom(s);
        // The list reaches two rows only if the failed page is requested again on the second
        // scroll.
        waitFor("page 2", () -> size(s, R.id.rv_result) == 2);
        assertEquals("盗墓笔记", text(row(s, R.id.rv_result, 1), R.id.tv_book_name));
    }
}
