package com.meituan.doraemon.sdk.ab;

import android.net.Uri;

/**
 * 把已灰度到小程序的页面链接转换为小程序链接
 */
public interface IMCTranslateUriToMiniAppUri {
    /**
     * @return 转换后的小程序链接，没有对应的灰度配置时为 null
     */
    Uri translateUriToMiniAppUri(Uri uri, boolean fromPush);
}
