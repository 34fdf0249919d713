/*
 * Base for channel result monitors. It keeps the platform and share data given at construction and
 * turns each outcome into one report under the business name and the subclass's event name.
 * Success sends only the event name with "_success" appended and no details. Fail and cancel
 * append "_fail" or "_cancel" and send the subclass's channel label and the parameter map from
 * buildParams.
 */
package com.sankuai.android.share.monitor;

import com.meituan.android.base.share.SharePageInfo;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareTypes.ShareType;
import com.sankuai.android.share.util.ShareBeanUtils;
import com.sankuai.android.share.util.ShareBgHelper;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public abstract class ShareResultMonitor extends BizShareMonitor {

    protected ShareType platform;
    protected ShareBaseBean shareBean;

    public ShareResultMonitor(ShareType platform,ShareBaseBean shareBean) {
        this.platform = platform;
        this.shareBean = shareBean;
    }

    public abstract String getChannelName();

    public Map<String,Object> buildParams(String page,int code,String errorMsg){
        Map<String,Object> params = new HashMap<>();
        params.put("cid",ShareBeanUtils.getShareId(shareBean));
        params.put("shareType", ShareBgHelper.getShareType(platform, shareBean));
        params.put("pageName",page);
        params.put("mainTitle",ShareBeanUtils.getBeanId(shareBean));
        // Code and message merge into one string: code 2 with message "x" gives "error code: 2,
        // errorMsg:x", and a null message becomes "null".
        params.put("error","error code: " +code+", errorMsg:"+errorMsg);
        return params;
    }

    public void reportSuccess() {
        SkyeyeReporter.report(getBizName(), getEventName(), getEventName() + "_success",null);
    }

    public void reportFail(String pageId,int code,String errorMsg) {
        Map<String,Object> params = buildParams(pageId,code,errorMsg);
        SkyeyeReporter.reportWithDetail(getBizName(), getEventName(), getEventName() + "_fail", getChannelName(), params);
    }

    public void reportCancel(String pageId,int code,String errorMsg) {
        Map<String,Object> params = buildParams(pageId,code,errorMsg);
        SkyeyeReporter.reportWithDetail(getBizName(), getEventName(), getEventName() + "_cancel", getChannelName(), params);
    }
}
