/*
 * Requests and releases audio focus on the music stream for an activity, and tracks in getFocus
 * whether focus is held, based on the system callbacks. The AudioManager is fetched lazily on the
 * first request and dropped on abandon, so the next request fetches it again. Calling abandon
 * before any request does nothing.
 */
package com.oa8000.component.upload.record;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * 描述： 获取音频焦点
 */

public class AudioManagerUtil implements AudioManager.OnAudioFocusChangeListener {

    private boolean getFocus;

    private AudioManager audioManager;

    private Activity activity;

    public AudioManagerUtil(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only permanent loss and full gain change the flag. Transient losses and ducking leave it
        // as it was.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            getFocus = false;
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            getFocus = true;
        }
    }

    /**
     * 获取焦点
     */
    public void requestAudioFocus() {
        // By default this asks for transient focus that lets other apps keep playing at a lower
        // volume.
        requestAudioFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }

    /**
     * 获取焦点
     */
    public void requestAudioFocus(int focus) {
        if (audioManager == null) {
            audioManager = (AudioManager) activity
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        int result;
        if (audioManager != null) {
            System.out.println("Request audio focus");

            result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, focus);
            // Logs only when the request is granted and the requested mode is one of the three
            // gain types. Refused requests and other modes log nothing.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && focus == AudioManager.AUDIOFOCUS_GAIN) {
                System.out.println("永久获取媒体焦点 " + result);
            } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && focus == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                System.out.println("短暂获取焦点 " + result);
            } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && focus == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                System.out.println("跟其他应用共用焦点 我们播放的时候其他音频会降低音量 " + result);
            }
        }
    }

    /**
     * 解除焦点
     */
    public void abandonAudioFocus() {
        if (audioManager != null) {
            System.out.println("Abandon audio focus");
            audioManager.abandonAudioFocus(this);
            // Clearing the reference makes the next requestAudioFocus fetch the service again and
            // register this listener again.
            audioManager = null;
        }
    }
}
