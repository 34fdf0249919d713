/*
 * Registers a font for a scale from a network URL or a local file path. Network URLs are first
 * downloaded synchronously into the MRN cache directory, and the resulting file goes to
 * FontsUtils.registerFont.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.utils.FontsUtils;
import com.meituan.android.mrn.utils.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public final class DebugFontsUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FontsUtils";

    public static void registerFont(Context context, String scale, String fontFileUrl) {
        Object[] objArr = {context, scale, fontFileUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a runtime patch is registered for this method, the call goes to it and the body is
        // skipped. A null context, or an empty scale or URL, does nothing.
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "80f995461f6813245838e31c5915cfd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "80f995461f6813245838e31c5915cfd6");
        } else if (context != null && !TextUtils.isEmpty(scale) && !TextUtils.isEmpty(fontFileUrl)) {
            File fontFile = null;
            if (URLUtil.isNetworkUrl(fontFileUrl)) {
                // The cached file is named after the URL's last path segment, so two URLs ending
                // in the same name share one file. A URL with no segment registers nothing.
                String fileName = Uri.parse(fontFileUrl).getLastPathSegment();
                if (!TextUtils.isEmpty(fileName)) {
                    fontFile = new File(MRNCIPStorageCenter.getCacheDir(context), fileName);
                    try {
                        // Blocks the calling thread until the download ends. A failure logs the
                        // URL and returns without registering.
                        NetworkUtils.downloadFileSync(fontFileUrl, fontFile);
                    } catch (IOException e) {
                        FLog.e(TAG, String.format("下载字体文件 %s 失败", new Object[]{fontFileUrl}));
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            } else {
                // Any non-network string is used directly as a file path.
                fontFile = new File(fontFileUrl);
            }
            FontsUtils.registerFont("", scale, fontFile);
        }
    }
}
