// Stand-in for com.meituan.android.uptodate (outside library not served here): looks for an install package already downloaded for a version.
package com.meituan.android.uptodate.util;

import android.content.Context;

import java.io.File;

public class UpdateUtilsV2 {

    /**
     * 该版本的安装包是否已下载到本地（缓存目录 upgrade/&lt;版本号&gt;.apk）。
     */
    public static boolean hasValidApk(Context context, int versionCode) {
        if (context == null) {
            return false;
        }
        File apk = new File(new File(context.getCacheDir(), "upgrade"), versionCode + ".apk");
        return apk.isFile() && apk.length() > 0;
    }
}
