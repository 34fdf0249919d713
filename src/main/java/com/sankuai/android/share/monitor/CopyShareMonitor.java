/*
 * Monitor for copy channel results. It fixes the event name and channel label that the inherited
 * success, fail and cancel reports in ShareResultMonitor use.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareTypes.ShareType;

public class CopyShareMonitor extends ShareResultMonitor{

    public CopyShareMonitor(ShareType platform,ShareBaseBean shareBean) {
        super(platform,shareBean);
    }

    @Override
    public String getEventName() {
        return "share_copy_response";
    }

    @Override
    public String getChannelName() {
        return "复制渠道分享结果";
    }
}
