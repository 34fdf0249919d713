/*
 * Builds a text-to-speech manager, voice config and player once at startup and keeps them in
 * static fields, so the static speak method can be called from anywhere afterward. Calls must come
 * in order: a() assigns ttsConfig and ttsPlayer, and speak uses both without null checks. Voice
 * name, speed and volume are static defaults copied into the config when a() runs. The task
 * replaces the base a(), so the inherited hooks do not run.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;
import android.media.AudioManager;
import android.util.Log;

import com.meituan.ai.speech.tts.TTSConfig;
import com.meituan.ai.speech.tts.TTSManager;
import com.meituan.ai.speech.tts.player.TTSPlayer;
import com.meituan.ai.speech.tts.player.TTSPlayerCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;

public class TtsLauncherTask extends DefaultLauncherTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so it is shared by all instances; a second a() call replaces the manager, config and
     * player that the first one built.
     */
    private static TTSManager ttsManager;
    /**
     * These values are copied into ttsConfig only inside a(), so changing them later has no effect
     * until a() runs again.
     */
    private static String voiceName = "meimiqi";
    private static int speed = 50;
    private static int volume = 50;
    private static TTSConfig ttsConfig;
    private static TTSPlayer ttsPlayer;

    public TtsLauncherTask(String name) {
        super(name);

        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "14da10b559605392e052933528117db3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "14da10b559605392e052933528117db3");
            return;
        }
    }

    @Override
    public void a(Application context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "46d7061c03198cd2a1ee5f94bacd21c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "46d7061c03198cd2a1ee5f94bacd21c4");
            return;
        }

        // Built from the application context, not the Application passed in. Auth uses
        // AppInfo2.appPath and cacheDir, with verbose logging.
        ttsManager = new TTSManager.Builder()
                .setAuthParams(AppInfo2.appPath, AppInfo2.cacheDir)
                .setCatId(AppInfo2.buildNumber)
                .setUUID(AppInfo2.defaultValue)
                .setLog(Log.VERBOSE)
                .build(context.getApplicationContext());

        // A new config replaces any earlier one, so speak always uses the settings from the most
        // recent a() call.
        ttsConfig = new TTSConfig();
        ttsConfig.setVoiceName(voiceName);
        ttsConfig.setVolume(volume);
        ttsConfig.setSpeed(speed);

        // Plays through the music stream, so the music volume setting controls the output level.
        ttsPlayer = new TTSPlayer.Builder()
                //audioSource 播放音频流来源
                .setAudioSource(AudioManager.STREAM_MUSIC)
                .build();


    }

    /**
     * Precondition: a() must have completed, because ttsPlayer and ttsConfig are assigned only
     * there. The same player and config are shared by all callers.
     */
    public static void speak(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, "1a3ef20c2ed085f47311c3a402fd1de7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, "1a3ef20c2ed085f47311c3a402fd1de7");
            return;
        }

        // Passes AppInfo2.appPath as the first argument to play, the same value given to
        // setAuthParams above, along with the shared config.
        ttsPlayer.play(AppInfo2.appPath, text, ttsConfig, new TTSPlayerCallback() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReady() {

            }

            @Override
            public void onStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9db60f4121447de50b62620d0c98ecb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9db60f4121447de50b62620d0c98ecb");
                    return;
                }
            }

            @Override
            public void onPause() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e85547f02539b8d69ddb05cab3367f27", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e85547f02539b8d69ddb05cab3367f27");
                    return;
                }
            }

            @Override
            public void onStop() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84d3237d285d43f02b1780e2bcbc7ad3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84d3237d285d43f02b1780e2bcbc7ad3");
                    return;
                }
            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onBuffer() {

            }

            // The error code and message passed here are not used.
            @Override
            public void onFailed(int i, String s) {

            }
        });

    }
}
