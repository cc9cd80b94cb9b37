/*
 * Base activity that drives MusicService through start intents. Each startMusicService overload
 * puts an option command in the intent, plus a path or a progress value when given, and a fresh
 * Messenger wrapping a Handler created on the calling thread.
 */
package com.telsanex.tiantianbiting.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.support.v7.app.AppCompatActivity;

import com.telsanex.tiantianbiting.music.MusicService;

public class BaseMusicPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 开启播放器服务
     *
     * @param op   操作指令
     * @param path 音频地址
     */
    protected void startMusicService(String op, String path, Activity activity) {
        // Uses the passed activity, not this, both as the intent's context and to start the
        // service.
        Intent intentService = new Intent(activity, MusicService.class);
        intentService.putExtra("option", op);
        // new Handler() binds to the calling thread's Looper, so these methods must run on a
        // thread that has one, such as the main thread, or construction throws.
        intentService.putExtra("messenger", new Messenger(new Handler()));
        intentService.putExtra("path", path);
        activity.startService(intentService);
    }

    protected void startMusicService(String op) {
        Intent intentService = new Intent(this, MusicService.class);
        intentService.putExtra("option", op);
        intentService.putExtra("messenger", new Messenger(new Handler()));
        startService(intentService);
    }

    protected void startMusicService(String op, int progress) {
        Intent intentService = new Intent(this, MusicService.class);
        intentService.putExtra("option", op);
        intentService.putExtra("progress", progress);
        intentService.putExtra("messenger", new Messenger(new Handler()));
        startService(intentService);
    }


}
