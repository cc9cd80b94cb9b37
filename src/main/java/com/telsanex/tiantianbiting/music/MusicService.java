/*
 * Plays audio in a started service. Each start intent carries an "option" extra, and
 * onStartCommand dispatches it to start, pause, resume, seek, reset or a status broadcast. Loading
 * goes start(path), then prepareAsync, then onPrepared, which starts the player, broadcasts the
 * duration and saves img and programId to the "ivplay" preferences. The mediaState, position,
 * duration and program fields are shared by these calls. A handler loop broadcasts the position
 * every second until kill, a load error, a counted completion or onDestroy removes it. One
 * broadcast action carries player status and progress; the one ending in "2" carries the current
 * program's img, id and status.
 */
package com.telsanex.tiantianbiting.music;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.widget.Toast;

import java.io.IOException;

public class MusicService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{

    /**
     * Values of mediaState. A fresh service, kill and a failed start leave it at 0, meaning no
     * program is loaded.
     */
    public static final int MEDIA_STATE_PLAY = 1;
    public static final int MEDIA_STATE_PAUSE = 2;
    public static final int MEDIA_STATE_STOP = 3;

    private MediaPlayer mediaPlayer;
    private int mediaState;
    /**
     * Position in ms, read by the progress runnable or set by a seek. It is zeroed when a program
     * starts, and onCompletion treats 0 as "never played".
     */
    private int currentPosition;
    private int duration;
    /**
     * programId and clickPosition become -1 when the start intent lacks them, and are echoed back
     * in reattach and home broadcasts.
     */
    private int programId;
    private int clickPosition;
    private String img;


    private Messenger messenger;
    /**
     * Created with the service on the main looper, so progress reads run on the same thread as
     * onStartCommand.
     */
    Handler handler = new Handler();
    // 每秒广播一次当前播放进度
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            currentPosition = mediaPlayer.getCurrentPosition();
            Intent intent = new Intent();
            intent.putExtra("currentPosition", currentPosition);
            intent.setAction("com.telsanex.tiantianbiting.music.MusicService");
            sendBroadcast(intent);
            // The runnable re-posts itself, so every path that ends playback must call
            // removeCallbacks or the loop keeps polling the player.
            handler.postDelayed(runnable, 1000);
        }
    };

    public MusicService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients drive the service only through start intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
    }

    @Override
    public void onDestroy() {
        // The loop is removed before release because the runnable reads the player's position.
        handler.removeCallbacks(runnable);
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String option = intent.getStringExtra("option");
        // Kept from the first intent that carries it; later intents do not replace it.
        if (messenger == null) {
            messenger = (Messenger) intent.getExtras().get("messenger");
        }

        if ("play".equals(option)) {      // 如果选择了节目

            // 当前播放，则暂停播放
            if (mediaState == MEDIA_STATE_PLAY) {
                pause();
            }
            // 已经暂停，则继续播放
            else if (mediaState == MEDIA_STATE_PAUSE) {
                continuePlay();
            }
            // 新节目
            else {
                // Reached when mediaState is 0 or STOP, for example after kill or a finished
                // program. A "play" while a program is playing or paused only toggles it, even if
                // a different programId is sent.
                currentPosition = 0;
                duration = 0;
                programId = intent.getIntExtra("programId", -1);
                clickPosition = intent.getIntExtra("clickPosition", -1);
                img = intent.getStringExtra("img");

                String path = intent.getStringExtra("path");
                // 新节目开始播放
                start(path);
            }
        } else if ("seekPlay".equals(option)) {       // 拖动进度条

            // A missing progress leaves -1 here and skips the seek; the next progress tick
            // overwrites it.
            currentPosition = intent.getIntExtra("progress", -1);
            if (currentPosition >=0) {
                mediaPlayer.seekTo(currentPosition);
            }
        } else if ("reattach".equals(option)){    // 广播当前播放状态

            Intent reattachIntent = new Intent();
            reattachIntent.putExtra("playStatus", "reattach");
            // Taken from the player, not from mediaState, so a paused or unloaded player reports
            // false.
            reattachIntent.putExtra("isPlaying", mediaPlayer.isPlaying());
            reattachIntent.putExtra("duration", duration);
            reattachIntent.putExtra("programId", programId);
            reattachIntent.putExtra("clickPosition", clickPosition);
            reattachIntent.setAction("com.telsanex.tiantianbiting.music.MusicService");
            sendBroadcast(reattachIntent);

        } else if ("kill".equals(option)) {   // 重置播放器并停止进度更新
            // With mediaState back at 0, the next "play" loads a new program instead of toggling.
            mediaPlayer.reset();
            mediaState = 0;
            handler.removeCallbacks(runnable);
        } else if ("choose".equals(option)) {   // 某节目的一集开始播放

            currentPosition = 0;
            duration = 0;
            programId = intent.getIntExtra("programId", -1);
            clickPosition = intent.getIntExtra("clickPosition", -1);
            img = intent.getStringExtra("img");

            String path = intent.getStringExtra("path");
            // 新节目开始播放
            start(path);
            mediaState = MEDIA_STATE_PLAY;
        } else if ("home".equals(option)) {
            sendHomeIntent();
        } else if ("pause".equals(option)) {    // 暂停
            pause();
            // pause does nothing unless the player is playing, but the home broadcast is sent
            // either way.
            sendHomeIntent();
        }

        // Not sticky: a restart would bring a null intent and no program to resume.
        return START_NOT_STICKY;
    }

    // 广播当前节目信息和播放状态
    public void sendHomeIntent() {
        Intent homeIntent = new Intent();
        homeIntent.putExtra("img", img);
        homeIntent.putExtra("programId", programId);
        // status is the raw mediaState int, 0 to 3.
        homeIntent.putExtra("status", mediaState);
        homeIntent.setAction("com.telsanex.tiantianbiting.music.MusicService2");
        sendBroadcast(homeIntent);
    }

    // 开始播放
    public void start(String path) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // onPrepared starts it: start() while preparing would put the player into its error state.
            mediaPlayer.prepareAsync();
            // State is PLAY before preparation ends, so a "play" during preparation reaches
            // pause(), which does nothing because isPlaying is still false.
            mediaState = MEDIA_STATE_PLAY;
            Intent intent = new Intent();
            // This first "play" broadcast has no duration; onPrepared sends a second one with it.
            intent.putExtra("playStatus", "play");
            intent.setAction("com.telsanex.tiantianbiting.music.MusicService");
            sendBroadcast(intent);
            // 开始定时广播进度
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 500);

        } catch (IOException e) {
            // On a bad path the player is left reset: state 0, and the progress loop stops.
            mediaState = 0;
            handler.removeCallbacks(runnable);
            Toast.makeText(getApplicationContext(), "资源错误", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // 暂停播放
    public void pause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // The progress loop keeps running while paused, broadcasting an unchanged
                // position.
                mediaState = MEDIA_STATE_PAUSE;
                Intent intent = new Intent();
                intent.putExtra("playStatus", "pause");
                intent.setAction("com.telsanex.tiantianbiting.music.MusicService");
                sendBroadcast(intent);
            }
        }
    }

    // 暂停后，继续播放
    public void continuePlay() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                mediaState = MEDIA_STATE_PLAY;
                Intent intent = new Intent();
                intent.putExtra("playStatus", "continue");
                intent.setAction("com.telsanex.tiantianbiting.music.MusicService");
                sendBroadcast(intent);
            }
        }
    }

    // 结束播放
    public void stop() {
        if (mediaPlayer != null) {
            // A stopped player must be prepared again, so continuePlay cannot resume from here;
            // start(path) resets it instead.
            mediaPlayer.stop();
            mediaState = MEDIA_STATE_STOP;
        }
    }

    // 准备资源完毕后，开始播放并广播时长
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        // Duration in ms of the prepared source, also reported by reattach.
        duration = mediaPlayer.getDuration();
        mediaPlayer.start();
        mediaState = MEDIA_STATE_PLAY;

        Intent intent = new Intent();
        intent.putExtra("playStatus", "play");
        intent.putExtra("duration", duration);
        intent.setAction("com.telsanex.tiantianbiting.music.MusicService");
        sendBroadcast(intent);

        SharedPreferences sp = getSharedPreferences("ivplay", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("img", img);
        editor.putInt("programId", programId);
        // commit writes synchronously, so the values are stored when it returns.
        editor.commit();     // 保存当前节目信息

    }


    // 播放完毕后，发送广播
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        // 没有播放进度时不执行播放完毕后操作
        if (currentPosition == 0) {
            return;
        }

        // With state STOP, the next "play" loads a program from its extras.
        mediaState = MEDIA_STATE_STOP;
        // 停止进度更新
        handler.removeCallbacks(runnable);

        Intent endIntent = new Intent();
        endIntent.putExtra("playStatus", "end");
        endIntent.setAction("com.telsanex.tiantianbiting.music.MusicService");
        sendBroadcast(endIntent);

        // Same payload as sendHomeIntent, sent after the state has become STOP.
        Intent homeIntent = new Intent();
        homeIntent.putExtra("img", img);
        homeIntent.putExtra("programId", programId);
        homeIntent.putExtra("status", mediaState);
        homeIntent.setAction("com.telsanex.tiantianbiting.music.MusicService2");
        sendBroadcast(homeIntent);

    }
}
