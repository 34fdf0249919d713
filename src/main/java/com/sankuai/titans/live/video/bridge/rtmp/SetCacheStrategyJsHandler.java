/*
 * Passes the page's cache strategy value straight to the RTMP player, then reports success once
 * the setter returns.
 */
package com.sankuai.titans.live.video.bridge.rtmp;

import com.sankuai.titans.live.video.bridge.BaseLiveJsHandler;
import com.sankuai.titans.live.video.bridge.rtmp.params.SetCacheStrategyParam;
import com.sankuai.titans.live.video.rtmp.IPlayer;

/**
 * 阻塞调用
 **/
public class SetCacheStrategyJsHandler extends BaseLiveJsHandler<SetCacheStrategyParam>{

    @Override
    public void execWithData(SetCacheStrategyParam param, ExecCallback callback) {
        IPlayer ttLivePlayer = getRTMPManager();
        // A missing player fails the call with code 521 and leaves the strategy unset.
        if(ttLivePlayer == null) {
            callback.onFail(521, "null point exception occur");
            return;
        }
        // The value is forwarded as is, with no range check here.
        ttLivePlayer.setCacheStrategy(param.cacheStrategy);
        callback.onSuccess();
    }
}
