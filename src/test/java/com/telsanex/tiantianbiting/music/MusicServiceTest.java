package com.telsanex.tiantianbiting.music;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Messenger;

import com.telsanex.tiantianbiting.AppTestBase;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MusicServiceTest extends AppTestBase {
    private final List<Intent> sent = new ArrayList<>();

    @Before
    public void listen() {
        IntentFilter filter = new IntentFilter(MusicService.class.getName());
        filter.addAction(MusicService.class.getName() + "2");
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, filter);
    }

    /** The intent a screen sends. */
    private static Intent op(String option) {
        return new Intent(app(), MusicService.class).putExtra("option", option);
    }

    /** "play" and "choose" with an episode, as ProgramDetailActivity puts them (play adds a messenger). */
    private static Intent episode(String option, int programId, int clickPosition) {
        Intent i = op(option).putExtra("programId", programId).putExtra("clickPosition", clickPosition)
                .putExtra("path", server.baseUrl() + "audio/" + (programId * 1000 + clickPosition + 1) + ".mp3")
                .putExtra("img", "cover-" + programId);
        return "play".equals(option) ? i.putExtra("messenger", new Messenger(new Handler())) : i;
    }

    /** Delivers the intent as Android would and runs the given virtual time; returns the broadcasts. */
    private List<Intent> send(Intent intent, long millis) {
        sent.clear();
        app().startService(intent);
        runService();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        return new ArrayList<>(sent);
    }

    private static Intent last(List<Intent> intents, String key) {
        Intent found = null;
        for (Intent i : intents) {
            if (i.hasExtra(key)) found = i;
        }
        return found;
    }

    @Test
    public void playPreparesKeepsProgramReportsAndEnds() {
        List<Intent> b = send(episode("play", 4, 0), 1200);
        Intent prepared = b.get(1);
        assertEquals("play", prepared.getStringExtra("playStatus"));
        assertEquals(60_000, prepared.getIntExtra("duration", 0));
        assertTrue(last(b, "currentPosition").getIntExtra("currentPosition", 0) > 0);
        SharedPreferences sp = app().getSharedPreferences("ivplay", Context.MODE_PRIVATE);
        assertEquals(4, sp.getInt("programId", -1));
        assertEquals("cover-4", sp.getString("img", null));

        Intent reattach = send(op("reattach"), 0).get(0);
        assertEquals("reattach", reattach.getStringExtra("playStatus"));
        assertTrue(reattach.getBooleanExtra("isPlaying", false));
        assertEquals(60_000, reattach.getIntExtra("duration", 0));
        assertEquals(4, reattach.getIntExtra("programId", 0));
        assertEquals(0, reattach.getIntExtra("clickPosition", -1));
        // A restart would come with no intent and nothing to resume.
        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(op("home"), 0, 9));

        b = send(op("home"), 61_000);
        assertEquals(1, b.get(0).getIntExtra("status", 0));
        assertEquals("end", last(b, "playStatus").getStringExtra("playStatus"));
        Intent home = last(b, "status");
        assertEquals(3, home.getIntExtra("status", 0));
        assertEquals("cover-4", home.getStringExtra("img"));
    }

    @Test
    public void playTogglesPauseAndContinueAndSeekMovesPosition() {
        send(episode("play", 3, 0), 500);
        assertEquals("pause", send(episode("play", 3, 0), 0).get(0).getStringExtra("playStatus"));
        assertEquals(2, send(op("home"), 0).get(0).getIntExtra("status", 0));
        assertEquals("continue", send(episode("play", 3, 0), 0).get(0).getStringExtra("playStatus"));

        Intent seek = op("seekPlay").putExtra("messenger", new Messenger(new Handler())).putExtra("progress", 30_000);
        int at = last(send(seek, 1000), "currentPosition").getIntExtra("currentPosition", 0);
        assertTrue("at " + at, at >= 30_000 && at < 32_000);
    }

    @Test
    public void chooseLoadsEpisodeAndPauseAndKillReportHome() {
        send(episode("play", 3, 0), 500);
        List<Intent> b = send(episode("choose", 4, 6), 500);
        assertEquals(60_000, last(b, "duration").getIntExtra("duration", 0));
        Intent reattach = send(op("reattach"), 0).get(0);
        assertEquals(4, reattach.getIntExtra("programId", 0));
        assertEquals(6, reattach.getIntExtra("clickPosition", -1));
        assertEquals(4, app().getSharedPreferences("ivplay", Context.MODE_PRIVATE).getInt("programId", -1));

        b = send(op("pause"), 0);
        assertEquals("pause", b.get(0).getStringExtra("playStatus"));
        assertEquals(2, b.get(1).getIntExtra("status", 0));

        assertTrue(send(op("kill"), 5000).isEmpty());
        assertEquals(0, send(op("home"), 0).get(0).getIntExtra("status", -1));
        // After kill, play loads the program it is given rather than resuming.
        b = send(episode("play", 1, 2), 500);
        assertEquals(60_000, last(b, "duration").getIntExtra("duration", 0));
        assertEquals(1, send(op("reattach"), 0).get(0).getIntExtra("programId", 0));
    }
}
