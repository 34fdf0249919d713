/*
 * Monitor for poster channel results. It fixes the event name and channel label that the inherited
 * success, fail and cancel reports in ShareResultMonitor use.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareTypes.ShareType;

public class PosterShareMonitor extends ShareResultMonitor{

    public PosterShareMonitor(ShareType platform,ShareBaseBean shareBean) {
        super(platform,shareBean);
    }

    @Override
    public String getEventName() {
        return "share_poster_response";
    }

    @Override
    public String getChannelName() {
        return "生成图片渠道分享结果";
    }
}
