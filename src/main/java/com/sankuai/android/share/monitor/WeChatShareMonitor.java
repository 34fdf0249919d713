/*
 * Monitor for WeChat share results that covers two channels, chosen by the platform passed at
 * construction.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareTypes.ShareType;

public class WeChatShareMonitor extends ShareResultMonitor {

    public WeChatShareMonitor(ShareType platform,ShareBaseBean shareBean) {
        super(platform,shareBean);
    }

    @Override
    public String getEventName() {
        // Only WEIXIN_FRIEDN gives the friend event; any other platform, null included, reports as
        // "share_pyq_response", and getChannelName makes the same choice.
        if (platform == ShareType.WEIXIN_FRIEDN) {
            return "share_wx_response";
        }
        return "share_pyq_response";
    }

    @Override
    public String getChannelName() {
        if (platform == ShareType.WEIXIN_FRIEDN) {
            return "微信好友渠道分享结果";
        }
        return "微信朋友圈渠道分享结果";
    }
}
