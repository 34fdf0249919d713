/*
 * Stops RTMP playback, passing the page's isNeedClearLastImg flag on to the player, then reports
 * success.
 */
package com.sankuai.titans.live.video.bridge.rtmp;

import com.sankuai.titans.live.video.bridge.BaseLiveJsHandler;
import com.sankuai.titans.live.video.bridge.rtmp.params.StopPlayParam;
import com.sankuai.titans.live.video.rtmp.IPlayer;

/**
 * 阻塞调用
 **/
public class StopPlayJsHandler extends BaseLiveJsHandler<StopPlayParam>{

    @Override
    public void execWithData(StopPlayParam param, ExecCallback callback) {
        IPlayer ttLivePlayer = getRTMPManager();
        // A missing player fails the call with code 521 and nothing is stopped.
        if(ttLivePlayer == null) {
            callback.onFail(521, "null point exception occur");
            return;
        }
        ttLivePlayer.stopPlay(param.isNeedClearLastImg);
        callback.onSuccess();
    }
}
