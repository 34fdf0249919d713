/*
 * Handles the JS bridge call that stops playback. It reports the call, then stops and replies with
 * success if TtsJsHelper says the player is ready, or replies with error -102 otherwise.
 */
package com.meituan.ai.speech.tts.knb;

import android.support.annotation.Keep;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.ai.speech.tts.log.TtsEventReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class JsTTSStopHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = JsTTSStopHandler.changeQuickRedirect;
        // hand off to a Robust patch when one is installed
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "22963973cfff5dee620cce2002e5eddc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "22963973cfff5dee620cce2002e5eddc");
            return;
        }
        // The report is sent before the readiness check, so calls made before initialisation are
        // reported too. The app key comes from TtsJsHelper's stored state, not from the call's
        // arguments.
        TtsEventReporter.reportKnbStop(TtsJsHelper.INSTANCE.getAppKey());
        if (TtsJsHelper.isPlayerReady()) {
            TtsJsHelper.stop();
            // success
            TtsJsHelper.replySuccess(this, "stop success");
        } else {
            // -102 is the code these handlers share for a player that is not ready, so callers can
            // handle it the same way for every command.
            TtsJsHelper.replyError(this, -102, "未调用初始化");
        }
    }

    @Override
    public String getSignature() {
        return "XcsronXzzCKOTRRWGfRYF8/z+fPSGQ6Jf9W3JGmbFYYh8ssidk2L749A96RsozYogrTEicB4Cct8yCrRSXopfQ==";
    }
}
