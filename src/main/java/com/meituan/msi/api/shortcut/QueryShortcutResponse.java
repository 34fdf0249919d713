/*
 * Result of a shortcut query, carrying one flag that tells whether the shortcut exists.
 */
package com.meituan.msi.api.shortcut;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class QueryShortcutResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public QueryShortcutResponse(boolean exists) {
        this.exists = exists;
    }

    public boolean exists;

}
