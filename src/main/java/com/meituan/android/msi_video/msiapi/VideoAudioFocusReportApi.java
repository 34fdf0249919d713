/*
 * Answers the "notifyAudioFocus" call by tracking, for each playback session, whether other music
 * is playing on the device and reporting how that changed. Each call reads the state stored
 * earlier for the session in sessionMusicActive and the current state from AudioFocusManager, then
 * builds an AudioFocusReport from both. For any stage other than "1" the current state is stored;
 * at stage "1" the entry is dropped and the report is sent, so the report compares the latest
 * earlier call with now. Both paths return the report map to the caller.
 */
package com.meituan.android.msi_video.msiapi;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.msi_video.MsiVideoFlags;
import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.AudioFocusManager;
import com.sankuai.meituan.player.vodlibrary.bean.AudioFocusReport;
import com.sankuai.meituan.player.vodlibrary.utils.AudioFocusReportUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoAudioFocusReportApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every instance shares it, keyed by sessionId. An entry exists from a session's
     * first non-"1" call until its stage "1" call removes it.
     */
    public static Map<String, Boolean> sessionMusicActive = new HashMap<>();

    @MsiApiMethod(name = "notifyAudioFocus", request = VideoAudioFocusReportParam.class, response = VideoAudioFocusReportResponse.class, scope = "video")
    public void notifyAudioFocus(VideoAudioFocusReportParam param, ApiContext apiContext){
        Object[] objArr = {param, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch redirect is installed for this method, the call is handed to it and the
        // body below never runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c8b05827831238100e6eea99f070c8e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c8b05827831238100e6eea99f070c8e7");
            return;
        }
        if (MsiApp.isDebug())
            System.out.println("MTPlayerAudioFocus:receive "+Thread.currentThread()+"  "+param);
        // With the feature flag off, the caller still gets success, with an empty response and no
        // change to stored state.
        if (!MsiVideoFlags.isAudioFocusReportEnabled()) {
            apiContext.onSuccess(new VideoAudioFocusReportResponse());
            return;
        }
        Context applicationContext = apiContext.getMsiApp().getApplicationContext();
        if (applicationContext == null) {
            apiContext.onError(500, "context is null", ApiError.fromCode(1025867));
            return;
        }
        if (param == null) {
            apiContext.onError(500, "param is null", ApiError.fromCode(1025867));
            return;
        }
        // Both are required: sessionId keys the stored state, and playStage chooses between
        // storing and reporting.
        if (TextUtils.isEmpty(param.sessionId) || TextUtils.isEmpty(param.playStage)) {
            apiContext.onError(500, "param.sessionId or param.playStage is null", ApiError.fromCode(1025867));
            return;
        }

        // A session with no stored entry counts as inactive, the same as a stored false. This read
        // happens before the remove or put below, so it holds the value from an earlier call.
        boolean lastActive = Boolean.TRUE.equals(sessionMusicActive.get(param.sessionId));
        boolean nowActive = AudioFocusManager.getInstance().isMusicActive(applicationContext);
        AudioFocusReport report = new AudioFocusReport();
        report.isMute = param.isMute;
        report.bizScene = param.bizScene;
        report.pageName = param.pageName;
        report.methodCall = "notifyAudioFocus";
        report.sessionId = param.sessionId;
        report.playerType = "h5_vod";
        report.audioFocusResult = -2;
        report.audioExistingState = nowActive ? 1 : 0;
        // Joins the earlier and current state as "earlier#now"; for example, stored true and music
        // now stopped gives "1#0".
        report.audioRequestStateChange = (lastActive ? 1 : 0) + "#" + (nowActive ? 1 : 0);
        // Only the exact string "1" sends a report. Any other stage, including a repeated one,
        // overwrites the stored value.
        if("1".equals(param.playStage)) {
            sessionMusicActive.remove(param.sessionId);
            AudioFocusReportUtils.reportAudioFocus(report, applicationContext);
            if (MsiApp.isDebug())
                System.out.println("MTPlayerAudioFocus:report "+Thread.currentThread()+"  "+report.toReportMap());
        }else {
            // Queries the manager again rather than reusing nowActive, so the stored value is
            // whatever the manager reports at this moment.
            sessionMusicActive.put(param.sessionId, AudioFocusManager.getInstance().isMusicActive(applicationContext));
        }
        // The response carries the report map on both paths, even when nothing was sent.
        VideoAudioFocusReportResponse response = new VideoAudioFocusReportResponse();
        response.result = report.toReportMap();
        apiContext.onSuccess(response);
    }
}
