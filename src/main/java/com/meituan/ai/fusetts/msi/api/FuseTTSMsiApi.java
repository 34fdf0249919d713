/*
 * Exposes the speech-synthesis operations as four named bridge methods, each of which calls an
 * abstract hook that a subclass implements. Each entry point wraps the incoming ApiContext in a
 * callback adapter that passes success to request.onSuccess and failure, with its code and
 * message, to request.onError. A request is therefore completed only when the hook invokes the
 * callback it was given. The hooks also receive the ApiContext itself, so an implementation can
 * read its Context or dispatch events through it.
 */
package com.meituan.ai.fusetts.msi.api;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;

public abstract class FuseTTSMsiApi implements IMsiCustomApi {

    /**
     * 初始化 Fuse 合成能力
     *
     * @param request 生命周期
     * @param param     入参
     * @param callback  回调
     */
    public abstract void initTTS(ApiContext request, TTSInitParam param, ApiCallback2<EmptyResponse> callback);

    /**
     * 开始合成
     *
     * @param request 生命周期
     * @param param     入参
     * @param callback  回调
     */
    public abstract void startTTS(ApiContext request, TTSStartParam param, ApiCallback2<EmptyResponse> callback);

    /**
     * 停止合成
     *
     * @param request 生命周期
     * @param callback  回调
     */
    public abstract void stopTTS(ApiContext request, ApiCallback2<EmptyResponse> callback);

    /**
     * 初始化 端内 合成能力
     *
     * @param request 生命周期
     * @param param     入参
     * @param callback  回调
     */
    public abstract void initOfflineEngine2(ApiContext request, TTSInitOfflineParam param, ApiCallback2<EmptyResponse> callback);

    /**
     * Only ttsInit is declared with onUiThread = true; the other three bridge methods leave that
     * flag unset.
     */
    @MsiApiMethod(name = "ttsInit", request = TTSInitParam.class, onUiThread = true)
    public void msiTTSInit(TTSInitParam param, ApiContext request) {
        // The anonymous adapter captures request, so whenever initTTS reports a result, it goes
        // back to this same call.
        initTTS(request, param, new ApiCallback2<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                request.onSuccess(response);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                request.onError(code, errorMsg);
            }
        });
    }

    /**
     * Completion depends on startTTS calling the adapter; if it never does, this request is never
     * resolved through onSuccess or onError.
     */
    @MsiApiMethod(name = "ttsStart", request = TTSStartParam.class)
    public void msiTTSStart(TTSStartParam param, ApiContext request) {
        startTTS(request, param, new ApiCallback2<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                request.onSuccess(response);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                request.onError(code, errorMsg);
            }
        });
    }

    /**
     * No request class is declared because stopping takes no parameters, so the framework passes
     * only the ApiContext.
     */
    @MsiApiMethod(name = "ttsStop")
    public void msiTTSStop(ApiContext request) {
        stopTTS(request, new ApiCallback2<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                request.onSuccess(response);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                request.onError(code, errorMsg);
            }
        });
    }

    /**
     * The bridge name ttsInitOfflineEngine maps to the hook initOfflineEngine2; the two names
     * differ, so renaming one does not require renaming the other.
     */
    @MsiApiMethod(name = "ttsInitOfflineEngine", request = TTSInitOfflineParam.class)
    public void msiTTSInitOfflineEngine(TTSInitOfflineParam param, ApiContext request) {
        initOfflineEngine2(request, param, new ApiCallback2<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                request.onSuccess(response);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                request.onError(code, errorMsg);
            }
        });
    }

}
