/*
 * Request body for notifyAudioFocus. Its fields are copied into the audio focus report, and
 * toString feeds the debug log.
 */
package com.meituan.android.msi_video.msiapi;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class VideoAudioFocusReportParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The value "1" makes the call send the report and clear the session's entry. Any other
     * non-empty value stores the current music state.
     */
    public String playStage;
    /**
     * Must be non-empty; it keys the per-session state kept between calls.
     */
    public String sessionId;
    public boolean isMute;
    public String pageName;
    public String bizScene;

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea97460b867a3b25f1084d388c862b00", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea97460b867a3b25f1084d388c862b00");
        }
        return "VideoAudioFocusReportParam{" +
                "playStage='" + playStage + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", isMute=" + isMute +
                ", pageName='" + pageName + '\'' +
                ", bizScene='" + bizScene + '\'' +
                '}';
    }
}
