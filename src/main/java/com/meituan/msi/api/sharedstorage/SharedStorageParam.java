/*
 * Plain public-field holder for a shared-storage call's data, parse type, memory mode, key,
 * channel and level.
 */
package com.meituan.msi.api.sharedstorage;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class SharedStorageParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String data;
    public String parseType;
    public String memoryMode;
    public String key;
    public String channel;

    /**
     * Level is checked to lie in the range 0 to 1 and defaults to 0.
     */
    @MsiParamChecker(min = 0, max = 1)
    public int level = 0;
}
