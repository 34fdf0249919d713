/*
 * Groups a URL, an index and an array of reload entries.
 */
package com.meituan.msc.modules.page.reload;

import com.meituan.robust.ChangeQuickRedirect;

public class ReloadState {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public int index;
    public ReloadEntry[] entries;

    /**
     * Returns -1 for null state and otherwise its index, so callers need no null check.
     */
    public static int getIndexOrMinusOne(ReloadState reloadState) {
        if (reloadState != null) {
            return reloadState.index;
        }
        return -1;
    }
}
