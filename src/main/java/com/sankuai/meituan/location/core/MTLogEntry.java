/*
 * Plain mutable record of one location log entry, with public fields and no validation; toString
 * renders every field on one line for logging.
 */
package com.sankuai.meituan.location.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 定位日志类
 */
public class MTLogEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String apiAuthorization;
    public long cacheTime;
    public String desc;
    public boolean hasPermission;
    public boolean isBackground;
    public boolean isCache;
    public boolean isNull;
    public int mode;
    public boolean needMonitor;
    public String permission;
    public String token;
    public boolean triggerSystemApi;

    public MTLogEntry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "072f16d410b3e1cb8e84a389421045bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "072f16d410b3e1cb8e84a389421045bc");
            return;
        }
        // -1 marks no cache time, and hasPermission and needMonitor default to true; the other
        // booleans start false, mode starts at 0 and the strings start null.
        this.cacheTime = -1;
        this.hasPermission = true;
        this.needMonitor = true;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4ea6d38c4d210ac54e2cfc77720531b0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "4ea6d38c4d210ac54e2cfc77720531b0");
        }
        // String fields are wrapped in single quotes and print as 'null' when unset, while numbers
        // and booleans print bare; a fresh entry shows cacheTime=-1, hasPermission=true,
        // needMonitor=true and mode=0.
        return "MTLogEntry{token='" + this.token + "', permission='" + this.permission + "', cacheTime=" + this.cacheTime + ", hasPermission=" + this.hasPermission + ", isBackground=" + this.isBackground + ", isCache=" + this.isCache + ", isNull=" + this.isNull + ", triggerSystemApi=" + this.triggerSystemApi + ", needMonitor=" + this.needMonitor + ", apiAuthorization='" + this.apiAuthorization + "', desc='" + this.desc + "', mode=" + this.mode + '}';
    }
}
