package com.sankuai.android.share.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareTypes;

public class AsyncUtils {

    /**
     * 打开 uri 对应页面的 VIEW intent
     */
    public static Intent getIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * 分享前按业务配置整理渠道（自定义按钮、气泡）
     */
    public static void prepareShare(Context context, ShareTypes.ShareType shareType, ShareBaseBean shareBaseBean) {
        if (shareBaseBean == null) {
            return;
        }
        ShareUtils.prepareChannelConfigs(shareBaseBean);
    }

    /**
     * 业务名：bean 没带时用应用包名
     */
    public static String getBuName(Context context, ShareBaseBean shareBaseBean) {
        if (shareBaseBean != null && !TextUtils.isEmpty(shareBaseBean.getBuName())) {
            return shareBaseBean.getBuName();
        }
        return context != null ? context.getPackageName() : "";
    }

    public static String getCid(ShareBaseBean shareBaseBean) {
        return shareBaseBean != null && shareBaseBean.getCid() != null ? shareBaseBean.getCid() : "";
    }
}
