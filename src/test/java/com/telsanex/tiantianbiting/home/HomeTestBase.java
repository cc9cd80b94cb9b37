/*
 * Gives the home, category and search tests a launched MainActivity plus small view helpers.
 * home() starts the activity and waits until the program-section list and the hot list each hold
 * three items. The static helpers read adapter sizes, lay out a RecyclerView so that a row's view
 * holder exists, read text, click and then drain the main looper, check the next started
 * activity's intent, and scroll the NestedScrollView to its bottom. home() stores its controller
 * in main, so a subclass must call home() before it drives the activity's lifecycle through that
 * field.
 */
package com.telsanex.tiantianbiting.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telsanex.tiantianbiting.AppTestBase;
import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the home, category and search tests. */
public abstract class HomeTestBase extends AppTestBase {
    /**
     * Set only by home() and null until then, so a test that pauses or resumes the activity
     * through it must call home() first.
     */
    protected ActivityController<MainActivity> main;

    /** MainActivity as launched, its first tab (home) loaded from the stand-in. */
    protected MainActivity home() {
        server.setVersion("1.0.0", 1);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        // Both lists fill asynchronously. Waiting for exactly 3 items in each keeps later row
        // lookups from hitting an empty adapter.
        waitFor("home", () -> size(a, R.id.rv_program) == 3 && size(a, R.id.rv_hot) == 3);
        return a;
    }

    protected static int size(Activity a, int rvId) {
        RecyclerView rv = a.findViewById(rvId);
        // Returns 0 instead of throwing while the view or its adapter is not there yet, so this
        // can be polled inside waitFor before the lists exist.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    protected static View row(Activity a, int rvId, int i) {
        RecyclerView rv = a.findViewById(rvId);
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition returns null. The 10000 px AT_MOST height lets rows
        // well below the first screen get bound too.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 10000);
        // Throws NullPointerException if row i was not bound within those 10000 px.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static void click(View v, int id) {
        v.findViewById(id).performClick();
        // Click handlers may post work to the main looper. Idling it runs that work before the
        // caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /** The next started activity: its class and, when given, its two extras. */
    protected static Intent next(Class<?> type, String idKey, int id, String name) {
        Intent i = shadowOf(app()).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call checks the following
        // start. If nothing was started, the intent is null and this line throws.
        assertEquals(type.getName(), i.getComponent().getClassName());
        if (idKey != null) {
            assertEquals(id, i.getIntExtra(idKey, -1));
            // The name key is derived from the id key: "programId" gives "programName" and
            // "categoryId" gives "categoryName".
            assertEquals(name, i.getStringExtra(idKey.replace("Id", "Name")));
        }
        return i;
    }

    /** Lays the scroll view out 100 px high and scrolls it from the top to the bottom. */
    protected static void scrollToBottom(Activity a) {
        NestedScrollView sv = a.findViewById(R.id.scrollView);
        // The fixed 100 px height makes the content taller than the viewport, so a scroll can
        // happen.
        sv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(100, EXACTLY));
        sv.layout(0, 0, 1080, 100);
        // Resetting to 0 first makes the second scrollTo a real change of position, so scroll
        // callbacks fire even when the view was already at the bottom.
        sv.scrollTo(0, 0);
        // Content height minus the 100 px viewport is the largest offset; for example, 2500 px of
        // content gives 2400.
        sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight() - 100);
    }
}
