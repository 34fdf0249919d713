/*
 * Handles the JS bridge call that pauses playback. It reports the call, then pauses and replies
 * with success if TtsJsHelper says the player is ready, or replies with error -102 otherwise.
 */
package com.meituan.ai.speech.tts.knb;

import android.support.annotation.Keep;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.ai.speech.tts.log.TtsEventReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class JsTTSPauseHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = JsTTSPauseHandler.changeQuickRedirect;
        // hand off to a Robust patch when one is installed
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "555c223a887a1db8a161a9f5d0f6b799",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "555c223a887a1db8a161a9f5d0f6b799");
            return;
        }
        // The report is sent before the readiness check, so calls made before initialisation are
        // reported too. The app key comes from TtsJsHelper's stored state, not from the call's
        // arguments.
        TtsEventReporter.reportKnbStop(TtsJsHelper.INSTANCE.getAppKey());
        if (TtsJsHelper.isPlayerReady()) {
            TtsJsHelper.pause();
            // success
            TtsJsHelper.replySuccess(this, "pause success");
        } else {
            // -102 is the code these handlers share for a player that is not ready, so callers can
            // treat it the same way for every command.
            TtsJsHelper.replyError(this, -102, "未调用初始化");
        }
    }

    @Override
    public String getSignature() {
        return "pVhvNRostxNv0W/Eg+GVcvaA86TqEkBs+VycYMGFseEWNsWPklkAef/t4Vp43mJJqCpxv5db5bIiyMvzRgG+OA==";
    }
}
