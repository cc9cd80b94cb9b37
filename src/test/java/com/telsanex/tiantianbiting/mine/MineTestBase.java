package com.telsanex.tiantianbiting.mine;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.telsanex.tiantianbiting.AppTestBase;
import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.main.MainActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Starts the 我的 tab as the launcher does and opens the screens behind its rows. */
public abstract class MineTestBase extends AppTestBase {

    /** MainActivity switched to its third tab (我的); the stand-in offers no update. */
    protected static MainActivity mineTab() {
        server.setVersion("1.0.0", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app()).clearNextStartedActivities();
        CommonTabLayout tab = main.findViewById(R.id.tab);
        ((ViewGroup) tab.getChildAt(0)).getChildAt(2).performClick();
        idle();
        return main;
    }

    /** Taps that 我的 row and starts the screen it asks for. */
    protected static <T extends Activity> T openRow(int row, Class<T> type) {
        click(mineTab(), row);
        return startedActivity(type);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles first, so ButterKnife's debouncing takes the click. */
    protected static void click(Activity a, int id) {
        idle();
        a.findViewById(id).performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
