/*
 * Manages Android audio focus for video playback through one shared instance, with two independent
 * paths. Numbered sources share a single transient focus request: the first request from each
 * source id is forwarded to the system and recorded, and focus is given up only when the last
 * recorded source abandons it. A separate listener path holds permanent focus with a change
 * callback. Both paths lazily take the AudioManager from the first context passed in.
 */
package com.meituan.android.mtplayer.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AudioFocusManager {

  public static ChangeQuickRedirect changeQuickRedirect;

  private static final AudioFocusManager instance = new AudioFocusManager();

  private AudioManager audioManager;

  // Sources currently holding the shared focus request; focus is abandoned once the last one leaves.
  private Set<Integer> activeRequests;

  @SuppressLint("NewApi")
  private AudioAttributes audioAttributes;
  @SuppressLint("NewApi")
  private AudioFocusRequest defaultFocusRequest;

  public static AudioFocusManager getInstance() {
    return instance;
  }

  @SuppressLint("NewApi")
  public AudioFocusManager() {
    activeRequests = new LinkedHashSet<>();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      audioAttributes = new AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_MEDIA)
          .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
          .build();
      // Transient request built once and reused, because abandoning on API 26+ must pass the same
      // request object that was used to request focus.
      defaultFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
          .setAudioAttributes(audioAttributes)
          .build();
    }
  }

  /**
   * 请求Audio Focus
   * @param ctx
   * @param sourceHashCode 标识请求的来源，建议使用唯一id
   */
  @SuppressLint("NewApi")
  public void requestFocus(@NonNull Context ctx, int sourceHashCode) {
    // Kept from the first call's context; until any request runs, abandonFocus does nothing.
    if (audioManager == null) {
      audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    }
    // A repeated id neither re-requests nor counts twice. For example, ids 1 and 2 request;
    // abandon(1) leaves {2} and focus is kept; abandon(2) empties the set and focus is released.
    if (!activeRequests.contains(sourceHashCode)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        audioManager.requestAudioFocus(defaultFocusRequest);
      } else {
        // Null listener means no focus-change callbacks on this path before API 26.
        audioManager.requestAudioFocus(null,
            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      }
      // Recorded whatever the system answers, since the request result is not checked.
      activeRequests.add(sourceHashCode);
    }
  }

  /**
   * 放弃audio focus.
   * @param sourceHashCode 发起request的标识
   */
  @SuppressLint("NewApi")
  public void abandonFocus(int sourceHashCode) {
    if (audioManager != null && activeRequests.contains(sourceHashCode)) {
      activeRequests.remove(sourceHashCode);
      if (activeRequests.isEmpty()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          audioManager.abandonAudioFocusRequest(defaultFocusRequest);
        } else {
          // Null matches the null listener passed when requesting before API 26.
          audioManager.abandonAudioFocus(null);
        }
      }
    }
  }

  /**
   * Holds at most one listener request at a time; each new listener request replaces it.
   */
  private AudioFocusRequest listenerFocusRequest;

  /**
   * @param listener 如果想要保持Audio，board当前页面，不允许其他页面获取Audio Focus，可以使用带有callback的方法覆盖Focus状态
   *                 在onFocusChange方法会的到通知，可以保持当前焦点。在onStop的时候一定要调用{@link #abandonFocusWithListener(AudioManager.OnAudioFocusChangeListener)}
   */
  @SuppressLint("NewApi")
  public void requestFocusWithListener(@NonNull Context ctx, @NonNull AudioManager.OnAudioFocusChangeListener listener) {
    if (audioManager == null) {
      audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The previous listener request is released first so only one stays registered.
      if (listenerFocusRequest != null) {
        audioManager.abandonAudioFocusRequest(listenerFocusRequest);
      }
      listenerFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
          .setAudioAttributes(audioAttributes)
          .setOnAudioFocusChangeListener(listener)
          .build();
      audioManager.requestAudioFocus(listenerFocusRequest);
    } else {
      audioManager.requestAudioFocus(listener,
          AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
  }

  /**
   * 放弃带listener的Focus
   * @param listener 与之前request的listener对应
   */
  @SuppressLint("NewApi")
  public void abandonFocusWithListener(AudioManager.OnAudioFocusChangeListener listener) {
    if (audioManager != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // On API 26+ the argument is ignored and whichever request is stored gets released; before
        // API 26 the listener identifies what to abandon.
        if (listenerFocusRequest != null) {
          audioManager.abandonAudioFocusRequest(listenerFocusRequest);
          listenerFocusRequest = null;
        }
      } else {
        audioManager.abandonAudioFocus(listener);
      }
    }
  }
}
