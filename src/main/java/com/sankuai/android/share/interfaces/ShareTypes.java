package com.sankuai.android.share.interfaces;

public class ShareTypes {

    /**
     * 分享渠道
     */
    public enum ShareType {
        QQ, QZONE, WEIXIN_FRIEDN, WEIXIN_CIRCLE, SINA_WEIBO, MORE_SHARE, COPY, EMAIL, SMS, PASSWORD, POSTER, CUSTOM,
        FEEDBACK, MICAR, REPORT, SCREENSHOT_DOWNLOAD
    }
}
