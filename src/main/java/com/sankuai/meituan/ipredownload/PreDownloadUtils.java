/*
 * Exposes a static preDownload entry point that takes an IPreDownload, two strings, a list and a
 * map; the body shown returns without using any of them.
 */
package com.sankuai.meituan.ipredownload;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

public abstract class PreDownloadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void preDownload(IPreDownload iPreDownload, String str, String str2, List list, Map map) {
    }
}
