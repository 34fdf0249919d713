/*
 * Monitor for QQ share results that covers two channels in one class, chosen by the platform given
 * at construction.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareTypes.ShareType;

public class QQShareMonitor extends ShareResultMonitor{

    public QQShareMonitor(ShareType platform,ShareBaseBean shareBean) {
        super(platform,shareBean);
    }

    @Override
    public String getEventName() {
        // Any platform other than QQ, null included, reports as the zone event; getChannelName
        // makes the same check, so the event and the label stay paired.
        if (platform == ShareType.QQ) {
            return "share_qq_response";
        }
        return "share_qqzone_response";
    }

    @Override
    public String getChannelName() {
        if (platform == ShareType.QQ) {
            return "QQ好友渠道分享结果";
        }
        return "QQ空间渠道分享结果";
    }
}
