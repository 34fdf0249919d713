/*
 * Applies the mute flag from MuteParam, the RTC params class, to the RTMP player and reports
 * success right after.
 */
package com.sankuai.titans.live.video.bridge.rtmp;

import com.sankuai.titans.live.video.bridge.BaseLiveJsHandler;
import com.sankuai.titans.live.video.bridge.rtc.params.MuteParam;
import com.sankuai.titans.live.video.rtmp.IPlayer;

/**
 * 阻塞调用
 **/
public class SetMuteJsHandler extends BaseLiveJsHandler<MuteParam>{

    @Override
    public void execWithData(MuteParam param, ExecCallback callback) {
        IPlayer ttLivePlayer = getRTMPManager();
        // With no player, the call fails with code 521 and nothing is muted.
        if(ttLivePlayer == null) {
            callback.onFail(521, "null point exception occur");
            return;
        }
        ttLivePlayer.setMute(param.mute);
        callback.onSuccess();
    }
}
