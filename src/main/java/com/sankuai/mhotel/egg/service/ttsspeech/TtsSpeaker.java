/*
 * Keeps one speech setup in static fields. initialize builds an authenticated TTSManager, a
 * TTSConfig with fixed voice, volume and speed, and a TTSPlayer on the music stream. speak then
 * plays text through that player with the shared config. initialize must run before speak, because
 * ttsPlayer stays null until then. The playback callbacks do nothing beyond the redirect hooks, so
 * callers of speak get no signal of readiness, completion or failure.
 */
package com.sankuai.mhotel.egg.service.ttsspeech;

import android.content.Context;
import android.media.AudioManager;

import com.meituan.ai.speech.tts.TTSConfig;
import com.meituan.ai.speech.tts.TTSManager;
import com.meituan.ai.speech.tts.player.TTSPlayer;
import com.meituan.ai.speech.tts.player.TTSPlayerCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;
public class TtsSpeaker {
    /**
     * The same key is passed to the manager's auth params and again to every play call.
     */
    private static final String AI_APP_KEY = "YOUR_TTS_APP_KEY";
    private static final String AI_APP_SECRET = "YOUR_TTS_APP_SECRET";
    /**
     * These values are copied into ttsConfig only during initialize, so changing them afterwards
     * has no effect unless initialize runs again.
     */
    private static String voiceName = "meimiqi";
    private static int volume = 50;
    private static int speed = 50;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static TTSManager ttsManager;
    private static TTSPlayer ttsPlayer;
    private static TTSConfig ttsConfig;

    public static void initialize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d830217599d12103e89dbebcfe2299bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d830217599d12103e89dbebcfe2299bf");
            return;
        }
        // The manager is built on the application context, whatever kind of Context the caller
        // passed in.
        ttsManager = new TTSManager.Builder()
                .setAuthParams(AI_APP_KEY, AI_APP_SECRET)
                //云捕ID
                .setCatId(22)
                //用户uuid
                .setUUID(AppInfo2.uuid)
                //日志打印级别
                .setLog(2)
                .build(context.getApplicationContext());

        // Every call to initialize replaces all three static objects, so a second call drops the
        // earlier manager, config and player.
        ttsConfig = new TTSConfig();
        ttsConfig.setVoiceName(voiceName);
        ttsConfig.setVolume(volume);
        ttsConfig.setSpeed(speed);

        ttsPlayer = new TTSPlayer.Builder()
                // 使用音乐流播放音频
                .setAudioSource(AudioManager.STREAM_MUSIC)
                .build();
    }

    /**
     *
     *开始播放
     *
     */
    public static void speak(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, true, "399c6fc6edac7503462958ab5e93fef7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, true, "399c6fc6edac7503462958ab5e93fef7");
            return;
        }
        //播放
        ttsPlayer.play(AI_APP_KEY, content, ttsConfig, new TTSPlayerCallback() {
            //合成播放准备就绪
            @Override
            public void onReady() {

            }

            //合成播放开始
            @Override
            public void onStart() {
                // Inside the anonymous callbacks, changeQuickRedirect refers to the outer class's
                // static field, and this refers to the callback instance.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7599a5744e066ac6904fce16b445b62", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7599a5744e066ac6904fce16b445b62");
                    return;
                }
            }

            //合成播放暂停
            @Override
            public void onPause() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72e1dc209d0455edbe78ab06ad6bf539", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72e1dc209d0455edbe78ab06ad6bf539");
                    return;
                }
            }

            //播放失败（合成失败也会进入此回调）
            @Override
            public void onFailed(int error, String msg) {

            }

            //播放中正在缓冲
            @Override
            public void onBuffer() {

            }

            //合成播放完成
            @Override
            public void onEnd() {

            }

            //合成播放停止
            @Override
            public void onStop() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0dc22269ffa1fe9f9ca81afcaca60c3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0dc22269ffa1fe9f9ca81afcaca60c3");
                    return;
                }
            }
        });
    }
}
