/*
 * Sets the RTMP player's volume from VolumeParam and reports success as soon as the setter
 * returns.
 */
package com.sankuai.titans.live.video.bridge.rtmp;

import com.sankuai.titans.live.video.bridge.BaseLiveJsHandler;
import com.sankuai.titans.live.video.bridge.rtmp.params.VolumeParam;
import com.sankuai.titans.live.video.rtmp.IPlayer;

/**
 * 阻塞调用
 **/
public class SetVolumeJsHandler extends BaseLiveJsHandler<VolumeParam>{

    @Override
    public void execWithData(VolumeParam param, ExecCallback callback) {
        IPlayer ttLivePlayer = getRTMPManager();
        // With no player, the call fails with code 521 and the volume is untouched.
        if(ttLivePlayer == null) {
            callback.onFail(521, "null point exception occur");
            return;
        }
        ttLivePlayer.setVolume(param.volume);
        callback.onSuccess();
    }
}
