package com.telsanex.tiantianbiting.main;

import android.support.v7.widget.RecyclerView;

import com.telsanex.tiantianbiting.AppTestBase;
import com.telsanex.tiantianbiting.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsHomeFromBackend() {
        server.setVersion("1.0.0", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("home programs", () -> {
            RecyclerView rv = activity.findViewById(R.id.rv_program);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        assertTrue(true);
    }
}
