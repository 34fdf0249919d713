/*
 * Forwards the page's render mode integer to the RTMP player and reports success once the setter
 * returns.
 */
package com.sankuai.titans.live.video.bridge.rtmp;

import com.sankuai.titans.live.video.bridge.BaseLiveJsHandler;
import com.sankuai.titans.live.video.bridge.rtmp.params.SetRenderModeParam;
import com.sankuai.titans.live.video.rtmp.IPlayer;

/**
 * 阻塞调用
 **/
public class SetRenderModeJsHandler extends BaseLiveJsHandler<SetRenderModeParam>{

    @Override
    public void execWithData(SetRenderModeParam param, ExecCallback callback) {
        IPlayer ttLivePlayer = getRTMPManager();
        // A missing player fails the call with code 521 and the mode is not applied.
        if(ttLivePlayer == null) {
            callback.onFail(521, "null point exception occur");
            return;
        }
        // The mode is passed on unchecked.
        ttLivePlayer.setRenderMode(param.mode);
        callback.onSuccess();
    }
}
