/*
 * Handles the JS bridge call that sets up speech synthesis. It reads the app key, secret key and
 * audio source from the call's JSON arguments and reports the attempt. It then either replies with
 * error -100 or initialises TtsJsHelper and replies with success. The pause, resume, stop and play
 * handlers reply -102 whenever TtsJsHelper.isPlayerReady() is false.
 */
package com.meituan.ai.speech.tts.knb;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.ai.speech.tts.log.TtsEventReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class JsTTSInitHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = JsTTSInitHandler.changeQuickRedirect;
        // hand off to a Robust patch when one is installed
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f3d52fbd5ffc83714187df7c94913c4b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f3d52fbd5ffc83714187df7c94913c4b");
            return;
        }
        // optString returns an empty string for a missing key, so absent credentials arrive as
        // empty rather than null, and the isEmpty check below catches them.
        String appKey = jsBean().argsJson.optString("app_key");
        String secretKey = jsBean().argsJson.optString("secret_key");
        jsBean().argsJson.optString("uuid");
        jsBean().argsJson.optInt("cat_app_id", -1);
        // Defaults to -1 when the key is absent, and is passed to init without any range check.
        int audioSourceLive = jsBean().argsJson.optInt("audio_source", -1);
        // This report is sent before validation, so rejected calls are recorded too.
        TtsEventReporter.reportKnbInit(appKey, secretKey);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey)) {
            TtsJsHelper.replyError(this, -100, "必须参数缺失");
        } else {
            TtsJsHelper.init(jsHost().getContext().getApplicationContext(), appKey, secretKey, audioSourceLive);
            // success
            TtsJsHelper.replySuccess(this, "init success");
        }
    }

    @Override
    public String getSignature() {
        return "b94FhpsBtzpyTl+/qoUiQfmXNhC6zHicfiAojKHUlPMWcUuG8ZKEjRRHMTQZo2mCN8nQwiEpzDQIN8MAL8o+IA==";
    }
}
