/*
 * Keeps one shared audio focus hold for several callers, each identified by an integer id. Every
 * id not yet registered triggers a transient focus request, and focus is abandoned only when the
 * last registered id is removed. On API 26 and later it uses a prebuilt AudioFocusRequest with
 * media/music attributes; older versions use the deprecated stream-based calls. The AudioManager
 * is fetched lazily from the first context passed to requestAudioFocus, so abandonAudioFocus does
 * nothing before any request.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AudioFocusManager {

    /**
     * Eagerly created shared instance, but the constructor is public, so a separately constructed
     * manager tracks its own set of ids.
     */
    private static final AudioFocusManager INSTANCE = new AudioFocusManager();
    private AudioManager audioManager;
    // Focus is held as long as at least one requester id is registered.
    private Set<Integer> requestedStreams;
    private AudioFocusRequest focusRequest;
    private AudioAttributes audioAttributes;


    @SuppressLint("NewApi")
    public AudioFocusManager() {
        requestedStreams = new LinkedHashSet<>();
        // Below API 26, focusRequest and audioAttributes stay null; they are read only inside the
        // matching API 26 branches.
        if (Build.VERSION.SDK_INT >= 26) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(audioAttributes)
                    .build();
        }
    }

    public static AudioFocusManager getInstance() {
        return INSTANCE;
    }

    @SuppressLint("NewApi")
    public void requestAudioFocus(@NonNull Context context, int streamType) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (!requestedStreams.contains(streamType)) {
            if (Build.VERSION.SDK_INT >= 26) {
                audioManager.requestAudioFocus(focusRequest);
            } else {
                // The streamType argument only serves as a key in requestedStreams; the system
                // request here always names STREAM_MUSIC.
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);  //deprecated
            }
            requestedStreams.add(streamType);
        }
    }

    @SuppressLint("NewApi")
    public void abandonAudioFocus(int streamType) {
        // Unknown ids are ignored, e.g. abandonAudioFocus(3) after only requestAudioFocus(ctx, 1)
        // returns without touching focus.
        if(audioManager == null || !requestedStreams.contains(streamType)) {
            return;
        }
        requestedStreams.remove(streamType);
        // With ids {1, 2} registered, abandoning 1 keeps focus and abandoning 2 then releases it.
        if (requestedStreams.size() == 0) {
            if (Build.VERSION.SDK_INT >= 26) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            } else {
                audioManager.abandonAudioFocus(null); //deprecated
            }
        }
    }
}
