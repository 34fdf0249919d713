/*
 * Monitor for screen download channel results. It supplies the fixed event name and channel label
 * that the inherited reports in ShareResultMonitor use.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareTypes.ShareType;

public class ScreenDownloadShareMonitor extends ShareResultMonitor{

    public ScreenDownloadShareMonitor(ShareType platform,ShareBaseBean shareBean) {
        super(platform,shareBean);
    }

    @Override
    public String getEventName() {
        return "share_screen_download_response";
    }

    @Override
    public String getChannelName() {
        return "保存图片渠道分享结果";
    }
}
