/*
 * Implements the bridge hooks on top of the TTSManager singleton. Initialisation hands the engine
 * an environment built from the request parameters, along with a TTSResultCallback that settles
 * the caller's callback on engine event 112 or 113. Starting synthesis turns TTSStartParam into a
 * TTSSynthesisConfig and registers a TTSStateCallback, which forwards every engine event as an
 * onTTSStateEvent dispatch on the same ApiContext. Stopping reports success right after the
 * engine's stop returns. A Context is resolved from the request, with TTSContext used as a
 * fallback.
 */
package com.meituan.ai.fusetts.msi.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meituan.ai.speech.fusetts.TTSManager;
import com.meituan.ai.speech.tts.base.config.ITTSEnvironment;
import com.meituan.ai.speech.tts.base.config.TTSInitConfig;
import com.meituan.ai.speech.tts.base.config.TTSSynthesisConfig;
import com.meituan.ai.speech.tts.base.environment.TTSContext;
import com.meituan.ai.speech.tts.base.event.TTSEvent;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.uuid.GetUUID;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class FuseTTSMsiApiImpl extends FuseTTSMsiApi {

    @Override
    public void initTTS(ApiContext request, TTSInitParam param, ApiCallback2<EmptyResponse> callback) {
        // The engine reads these values through the interface, so each getter runs when the engine
        // calls it, not when the object is built.
        ITTSEnvironment environment = new ITTSEnvironment() {

            @NotNull
            @Override
            public String getUUID() {
                // The Context is resolved again on every call, so the fallback applies if the
                // request's Context is not available at that moment.
                return GetUUID.getInstance().getUUID(resolveContext(request));
            }

            @Override
            public int getAppId() {
                return param.appId;
            }

            @NotNull
            @Override
            public TTSInitConfig ttsInitConfig() {
                TTSInitConfig ttsInitConfig = new TTSInitConfig();
                // The value has already been checked to lie between 50 and 500 and defaults to 100
                // when omitted.
                ttsInitConfig.setCacheMaxSize(param.cacheByteLimit);
                return ttsInitConfig;
            }
        };
        // The engine reports initialisation through events, and TTSResultCallback turns them into
        // a single success or failure on callback.
        TTSManager.Companion.getInstance().initTTSManager(resolveContext(request), environment, new TTSResultCallback(callback));
    }

    /**
     * If callback is null, the event is ignored. Any event id other than the two below is also
     * dropped, so progress events never complete the request.
     */
    public static final void reportTTSEvent(ApiCallback2 callback, TTSEvent event) {
        if (callback != null) {
            int eventId = event.getEventId();
            // 112 回调成功，113 回调失败
            if (eventId == 112) {
                callback.onSuccess(EmptyResponse.INSTANCE);
            } else if (eventId == 113) {
                callback.onFail(event.getErrorCode(), event.getMessage());
            }
        }
    }

    /**
     * The null checks short-circuit from left to right, so getContext() is never called on a null
     * request. The application Context is used instead of the request's own Context.
     */
    private Context resolveContext(ApiContext request) {
        if (request == null || request.getContext() == null || request.getContext().getApplicationContext() == null) {
            return TTSContext.INSTANCE.getContext();
        }
        return request.getContext().getApplicationContext();
    }

    @Override
    public void startTTS(ApiContext request, TTSStartParam param, ApiCallback2<EmptyResponse> callback) {
        // The callback argument is not used here; engine events are instead routed through
        // notifyTTSState to the request's event dispatcher.
        TTSManager.Companion.getInstance().start(param.text, buildSynthesisConfig(param), new TTSStateCallback(this, request));
    }

    public final void notifyTTSState(ApiContext request, TTSEvent event) {
        try {
            // Every engine event, including errors, is sent as onTTSStateEvent on the default
            // channel with its id, session id and error code.
            request.getEventDispatcher().dispatchEvent("default", "onTTSStateEvent", buildStateEventResponse(event));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopTTS(ApiContext request, ApiCallback2<EmptyResponse> callback) {
        TTSManager.Companion.getInstance().stop();
        // Success is reported as soon as stop() returns, without waiting for an engine event.
        callback.onSuccess(EmptyResponse.INSTANCE);
    }

    @Override
    public void initOfflineEngine2(ApiContext request, TTSInitOfflineParam param, ApiCallback2<EmptyResponse> callback) {
        // Both trailing objects receive the same callback; the lists and the dynamic-loader flag
        // are passed to the engine unchanged.
        TTSManager.Companion.getInstance().initOfflineEngine(resolveContext(request),
                param.voiceNameList, param.languageList, param.useDynloader,
                new CacheLotteryTask(callback), new CacheHost(callback));
    }

    /**
     * This static helper completes the offline-engine request with an empty success response.
     */
    public static final Unit onOfflineEngineInitSuccess(ApiCallback2 callback) {
        callback.onSuccess(EmptyResponse.INSTANCE);
        return null;
    }

    /**
     * The helper unboxes code before forwarding it, so the engine's error code reaches onFail as a
     * plain int.
     */
    public static final Unit onOfflineEngineInitFailure(ApiCallback2 callback, Integer code, String message) {
        callback.onFail(code.intValue(), message);
        return null;
    }

    @SuppressLint("NewApi")
    private TTSSynthesisConfig buildSynthesisConfig(TTSStartParam param) {
        // A null param yields a null config, which is then passed to start as is.
        if (param == null) {
            return null;
        }
        TTSSynthesisConfig ttsSynthesisConfig = new TTSSynthesisConfig();
        ttsSynthesisConfig.setAppKey(param.appKey);
        ttsSynthesisConfig.setEnableAudioCache(param.enableAudioCache);
        ttsSynthesisConfig.setSecretKey(param.secretKey);
        // The integer mode is sent as its decimal text; for example, a synthMode of 2 becomes "2".
        ttsSynthesisConfig.setSynthMode(String.valueOf(param.synthMode));
        // An empty language string leaves the config's language untouched; the default parameter
        // value is zh_CN.
        if (!param.language.isEmpty()) {
            ttsSynthesisConfig.setLanguage(param.language);
        }
        ttsSynthesisConfig.setVoiceName(param.voiceName);
        ttsSynthesisConfig.setSpeed(param.speed);
        ttsSynthesisConfig.setVolume(param.volume);
        ttsSynthesisConfig.setSampleRate(param.sampleRate);
        ttsSynthesisConfig.setEnableExtraVolume(param.enableExtraVolume);
        ttsSynthesisConfig.setFeature(param.feature);
        // apiType is converted the same way as synthMode, so its default of 0 becomes "0".
        ttsSynthesisConfig.setSynthAPIType(String.valueOf(param.apiType));

        return ttsSynthesisConfig;
    }

    @SuppressLint("NewApi")
    private TTSStateEventResponse buildStateEventResponse(TTSEvent event) {
        // A null event produces a null payload, which is still passed to dispatchEvent.
        if (event == null) {
            return null;
        }
        TTSStateEventResponse response = new TTSStateEventResponse();
        response.eventId = event.getEventId();
        response.message = event.getMessage();
        response.sessionId = event.getSessionId();
        response.errorCode = event.getErrorCode();
        // The event's message fills both message and errorMsg, so the two fields always match.
        response.errorMsg = event.getMessage();
        return response;

    }

}
