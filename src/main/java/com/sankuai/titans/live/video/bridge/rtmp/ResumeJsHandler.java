/*
 * Resumes the RTMP player for a page bridge call and answers the call as soon as resume returns.
 */
package com.sankuai.titans.live.video.bridge.rtmp;

import com.sankuai.titans.live.video.bridge.BaseLiveJsHandler;
import com.sankuai.titans.live.video.rtmp.IPlayer;

/**
 * 阻塞调用
 **/
public class ResumeJsHandler extends BaseLiveJsHandler<Void>{

    @Override
    public void execWithData(Void unused, ExecCallback callback) {
        IPlayer ttLivePlayer = getRTMPManager();
        // With no player, the call fails with code 521 and never reaches onSuccess.
        if(ttLivePlayer == null) {
            callback.onFail(521, "null point exception occur");
            return;
        }
        ttLivePlayer.resume();
        callback.onSuccess();
    }
}
