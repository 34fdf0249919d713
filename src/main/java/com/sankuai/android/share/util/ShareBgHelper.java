package com.sankuai.android.share.util;

import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * 分享面板条目的业务文案
 */
public class ShareBgHelper {

    /**
     * 自定义按钮（262144）取业务默认配置的标题；没有配置或其他渠道返回 ""
     */
    public static String getChannelTitle(ShareBaseBean shareBaseBean, int channel) {
        if (shareBaseBean == null || channel != 262144) {
            return "";
        }
        ShareConfigMatcher matcher = shareBaseBean.getShareConfig();
        if (matcher == null || matcher.customConfig == null || matcher.customConfig.title == null) {
            return "";
        }
        return matcher.customConfig.title;
    }
}
