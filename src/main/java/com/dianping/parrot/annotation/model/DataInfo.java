/*
 * Holds five string values for one data entry: type, send and receive layout ids, class name and
 * link name. They are set once by the constructor and printed by toString. Both methods first ask
 * PatchProxy whether the shared static changeQuickRedirect takes over the call, and run their own
 * body only when it does not.
 */
package com.dianping.parrot.annotation.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DataInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String className;
    public String linkName;
    public String receiveLayoutId;
    public String sendLayoutId;
    public String type;

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8a67712612b1f7ea82cb58f1e3cf4baa", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "8a67712612b1f7ea82cb58f1e3cf4baa");
        }
        // Only type, className and linkName are quoted, so type "text" with ids "a" and "b" prints
        // as DataInfo{type='text', sendLayoutId=a, receiveLayoutId=b, ...}.
        return "DataInfo{type='" + this.type + "', sendLayoutId=" + this.sendLayoutId + ", receiveLayoutId=" + this.receiveLayoutId + ", className='" + this.className + "', linkName='" + this.linkName + "'}";
    }

    public DataInfo(String type, String sendLayoutId, String receiveLayoutId, String className, String linkName) {
        Object[] args = new Object[]{type, sendLayoutId, receiveLayoutId, className, linkName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a09a6629bee52569e92b17b3c9e675ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a09a6629bee52569e92b17b3c9e675ed");
            // Returning here skips the assignments below, so every field stays null unless the
            // dispatched code sets it.
            return;
        }
        this.type = type;
        this.sendLayoutId = sendLayoutId;
        this.receiveLayoutId = receiveLayoutId;
        this.className = className;
        this.linkName = linkName;
    }
}
