/*
 * Plays raw sound resources through one shared static MediaPlayer, so each call replaces the
 * player that stop() later releases. The boolean overload stops and releases the old player first;
 * the count overload replays the sound from a completion listener and releases it when done.
 */
package com.privirel.merchant.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public class MediaHelper {

    private static MediaPlayer mediaPlayer;

    public static void play(Context context, int raw, boolean isLoop) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(context, raw);
        mediaPlayer.setLooping(isLoop);
        mediaPlayer.start();
    }

    public static void play(Context context, int raw, final int loopTimes) {
        // A player that is still playing is not released here; the field is just overwritten and
        // that sound continues.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(context, raw);
        mediaPlayer.setLooping(false);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            int soundCount = 0;

            @Override
            public void onCompletion(MediaPlayer player) {
                Log.i("mediahelp", "onCompletion soundCount:"+ soundCount + " loopTimes:" +  loopTimes);
                // With loopTimes 2 the sound plays three times: restarts at counts 0 and 1, then
                // release at 2.
                if (soundCount < loopTimes) {
                    // Restarts the player that just completed.
                    player.start();
                    soundCount++;
                } else {
                    player.release();
                    // The field is cleared only if no newer player has replaced this one.
                    if (mediaPlayer == player) {
                        mediaPlayer = null;
                    }
                }
            }
        });
    }

    public static void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
