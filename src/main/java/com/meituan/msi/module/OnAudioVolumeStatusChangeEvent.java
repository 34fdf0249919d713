/*
 * Reports music-stream volume changes as a 0 to 100 percentage to each subscribed dispatcher. One
 * static receiver, registered once with the first context, keeps the dispatcher list; each module
 * instance adds its dispatcher on register and removes it on unregister. On a volume broadcast the
 * receiver posts work that reads the stream range and level, then sends onAudioVolumeStatusChange
 * to every subscriber.
 */
package com.meituan.msi.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.meituan.msi.api.audio.AudioVolumeStatusChangeEvent;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.ThreadUtils2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnAudioVolumeStatusChangeEvent implements com.meituan.msi.module.ApiModule {

  /**
   * Static, so all module instances share one receiver and one subscriber list.
   */
  private static AudioStatusChangeListener listener;
  private EventDispatcher2 callback;

  @Override
  public void onDataReceived(ApiContext context) {

  }

  @Override
  public void register(Context context, EventDispatcher2 callback) {
    this.callback = callback;
    if (listener == null) {
      listener = new AudioStatusChangeListener(context);
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
      // The receiver stays registered with this first context; unregister only drops a subscriber
      // and never unregisters the receiver.
      context.registerReceiver(listener, intentFilter);
    }
    listener.addSubscriber(callback);
  }

  @Override
  public void unregister(Context context) {
    // Uses the shared listener without a null check, so register must have run before this.
    listener.removeSubscriber(callback);
  }

  public static class AudioStatusChangeListener extends BroadcastReceiver {

    private AudioManager audioManager;

    public AudioStatusChangeListener(Context context) {
      // A copy-on-write list lets the posted loop iterate while subscribers are added or removed
      // concurrently.
      subscribers = new CopyOnWriteArrayList<>();
      audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private List<EventDispatcher2> subscribers;

    public void addSubscriber(EventDispatcher2 subscriber) {
      subscribers.add(subscriber);
    }

    public void removeSubscriber(EventDispatcher2 subscriber) {
      subscribers.remove(subscriber);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      // 如果是音量变化
      if (intent != null && "android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
        //媒体音量
        int streamType;
        // A failure reading the stream-type extra drops the broadcast; a missing extra yields -1,
        // which then fails the music-stream check.
        try {
          streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
        } catch (Exception e) {
          return;
        }

        if (streamType == AudioManager.STREAM_MUSIC) {
          ThreadUtils2.post(new Runnable() {
            @Override
            public void run() {
              int maxVolume, minVolume, currentVolume;
              try {
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // getStreamMinVolume needs API 28; older devices use 0 as the floor.
                minVolume = Build.VERSION.SDK_INT >= 28 ? audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
              } catch (RuntimeException e) {
                MsiLog.log("getStreamVolume error: " + e.getMessage());
                return;
              }

              // Guards the division below against a zero or negative range.
              if (maxVolume - minVolume <= 0) {
                MsiLog.log("maxVolume - minVolume <= 0");
                return;
              }

              // Example: min 0, max 15, current 6 gives 0.4, reported as 40; current 1 gives about
              // 0.067, reported as 6 after truncation.
              float valueOfAllAudio = (currentVolume - minVolume) / (float) (maxVolume - minVolume);
              AudioVolumeStatusChangeEvent changeEvent = new AudioVolumeStatusChangeEvent();
              changeEvent.currentVolume = (int) (valueOfAllAudio * 100);
              // Every subscriber receives the same event object.
              for (EventDispatcher2 dispatcher : subscribers) {
                dispatcher.dispatch("onAudioVolumeStatusChange", changeEvent);
              }
            }
          });
        }
      }
    }
  }

}
