/*
 * Copies the download statistics reported by the StreamLake media kit, field by field, into the
 * player library's PlayStatBean, so callers work with a single stats type. convert is static and
 * keeps no state apart from the shared changeQuickRedirect hook, which can take over the call
 * before any copying happens.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.PlayStatBean;

public class DownloadInfoConverter {
    /**
     * Static hook checked at the start of convert; when PatchProxy.isSupport accepts it,
     * accessDispatch supplies the returned bean and the copying below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static PlayStatBean convert(KSMediaPlayerDownloadInfo kSMediaPlayerDownloadInfo) {
        Object[] objArr = {kSMediaPlayerDownloadInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f0f23a1008595988a2eb5414d4697e3d", 4611686018427387904L)) {
            return (PlayStatBean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f0f23a1008595988a2eb5414d4697e3d");
        }
        PlayStatBean playStatBean = new PlayStatBean();
        // A null input still yields a fresh, empty PlayStatBean, so the non-dispatched path never
        // returns null.
        if (kSMediaPlayerDownloadInfo == null) {
            return playStatBean;
        }
        // Fields map one to one by name with no conversion; a field added to either type stays at
        // its default unless it is also copied here.
        playStatBean.uri = kSMediaPlayerDownloadInfo.uri;
        playStatBean.ip = kSMediaPlayerDownloadInfo.ip;
        playStatBean.host = kSMediaPlayerDownloadInfo.host;
        playStatBean.cacheKey = kSMediaPlayerDownloadInfo.cacheKey;
        playStatBean.sessionUUID = kSMediaPlayerDownloadInfo.sessionUUID;
        playStatBean.downloadUUID = kSMediaPlayerDownloadInfo.downloadUUID;
        playStatBean.contentLength = kSMediaPlayerDownloadInfo.contentLength;
        playStatBean.totalBytes = kSMediaPlayerDownloadInfo.totalBytes;
        playStatBean.position = kSMediaPlayerDownloadInfo.position;
        playStatBean.downloadState = kSMediaPlayerDownloadInfo.downloadState;
        playStatBean.httpResponseCode = kSMediaPlayerDownloadInfo.httpResponseCode;
        playStatBean.errorCode = kSMediaPlayerDownloadInfo.errorCode;
        playStatBean.errorMsg = kSMediaPlayerDownloadInfo.errorMsg;
        playStatBean.downloadBytes = kSMediaPlayerDownloadInfo.downloadBytes;
        playStatBean.timeCost = kSMediaPlayerDownloadInfo.timeCost;
        playStatBean.stopReason = kSMediaPlayerDownloadInfo.stopReason;
        playStatBean.networkType = kSMediaPlayerDownloadInfo.networkType;
        return playStatBean;
    }
}
