/*
 * Handles the JS bridge call that resumes paused playback. It reports the call, then resumes and
 * replies with success if TtsJsHelper says the player is ready, or replies with error -102
 * otherwise.
 */
package com.meituan.ai.speech.tts.knb;

import android.support.annotation.Keep;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.ai.speech.tts.log.TtsEventReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class JsTTSResumeHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = JsTTSResumeHandler.changeQuickRedirect;
        // hand off to a Robust patch when one is installed
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "259eff1621d62f49d734a3780b6dce99",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "259eff1621d62f49d734a3780b6dce99");
            return;
        }
        // The report is sent before the readiness check, so calls made before initialisation are
        // reported too. The app key comes from TtsJsHelper's stored state, not from the call's
        // arguments.
        TtsEventReporter.reportKnbResume(TtsJsHelper.INSTANCE.getAppKey());
        if (TtsJsHelper.isPlayerReady()) {
            TtsJsHelper.resume();
            // success
            TtsJsHelper.replySuccess(this, "resume success");
        } else {
            // -102 is the code these handlers share for a player that is not ready, so callers can
            // handle it the same way for every command.
            TtsJsHelper.replyError(this, -102, "未调用初始化");
        }
    }

    @Override
    public String getSignature() {
        return "Lv7g4PnAkiK1V2LtPnmWCsbB4VzwVlyIACeuVycA3Tyq6tmhZGHGdFMVDnM6ePjhM+/kpiTDevPXWo83mwmSwQ==";
    }
}
