/*
 * Handles the JS bridge call that speaks text. It reads credentials, the text and a nested
 * tts_params object from the call's JSON arguments, reports them, and validates them in a fixed
 * order. On success it builds a TTSConfig, passes it to TtsJsHelper.speak and replies. Each
 * failure sends one error reply and stops: -100 for missing required values, -101 for a bad voice
 * parameter, -102 when the player is not ready.
 */
package com.meituan.ai.speech.tts.knb;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.ai.speech.tts.TTSConfig;
import com.meituan.ai.speech.tts.constant.TTSSettings;
import com.meituan.ai.speech.tts.log.TtsEventReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

@Keep
public class JsTTSPlayHandler extends DelegatedJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = JsTTSPlayHandler.changeQuickRedirect;
        // hand off to a Robust patch when one is installed
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1c56154b2850edb2628554199a35a25e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1c56154b2850edb2628554199a35a25e");
            return;
        }
        String appKey = jsBean().argsJson.optString("app_key");
        String secretKey = jsBean().argsJson.optString("secret_key");
        String text = jsBean().argsJson.optString("text");
        JSONObject ttsParams = jsBean().argsJson.optJSONObject("tts_params");
        // Without tts_params, only the short report is sent, and the call fails with -100 before
        // any other check runs.
        if (ttsParams == null) {
            TtsEventReporter.reportKnbPlay(appKey, secretKey, text);
            TtsJsHelper.replyError((BaseJsHandler) this, -100, "必须参数缺失: ttsParams is null");
        } else {  // null check
            String voiceName = ttsParams.optString("voice_name");
            // The numeric fields default to -1 when missing. That value fails the range or
            // sample-rate checks below, so these fields are in effect required.
            int speed = ttsParams.optInt("speed", -1);
            int volume = ttsParams.optInt("volume", -1);
            int sampleRate = ttsParams.optInt("sample_rate", -1);
            String audioFormat = ttsParams.optString("audio_format");

            TtsEventReporter.reportKnbPlayFull(appKey, secretKey, text, voiceName, speed, volume, sampleRate, audioFormat);
            // Readiness is checked before the arguments, so an uninitialised player yields -102
            // even when required arguments are also missing.
            if (!TtsJsHelper.isPlayerReady()) {
                TtsJsHelper.replyError((BaseJsHandler) this, -102, "未调用初始化");
            } else if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(text)) {
                TtsJsHelper.replyError((BaseJsHandler) this, -100, "必须参数缺失");
            } else if (TextUtils.isEmpty(voiceName)) {
                TtsJsHelper.replyError((BaseJsHandler) this, -101, "发音人参数为空");
            } else if (speed < 0 || speed > 100) {
                TtsJsHelper.replyError((BaseJsHandler) this, -101, "语速参数范围为0～100");
            } else if (volume < 0 || volume > 100) {
                TtsJsHelper.replyError((BaseJsHandler) this, -101, "音量参数范围为0～100");
            } else if (!TTSSettings.INSTANCE.checkSampleRateConfig(sampleRate)) {
                TtsJsHelper.replyError((BaseJsHandler) this, -101, "采样率参数只能限定为：" + TTSSettings.INSTANCE.getSampleRateList());
            } else if (!audioFormat.equals("pcm")) {
                TtsJsHelper.replyError((BaseJsHandler) this, -101, "音频格式参数只支持pcm");
            } else {  // param check
                // audio_format is only validated and is not set on the config; the config carries
                // the voice, speed, volume and sample rate.
                TTSConfig config = new TTSConfig();
                config.setVoiceName(voiceName);
                config.setSpeed(speed);
                config.setVolume(volume);
                config.setSampleRate(sampleRate);
                TtsJsHelper.speak(this, appKey, text, config);
                TtsJsHelper.replySuccess(this, "play success");
            }
        }
    }

    @Override
    public String getSignature() {
        return "kd/PlK2coc38f8YhKEESj+kbYfvvl3P/d03rpqr8Oj422WclS1ljtXRaae8vdTrH6+nzCkOpqUyWrXuR7X97pg==";
    }

    @Override
    public int jsHandlerType() {
        return 1;
    }
}
