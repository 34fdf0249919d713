/*
 * Holds the state of a data prefetch for one page: the page path, app id, version, config URL,
 * returned data and the outcome fields. An entry starts as "pending", and any later change of
 * `status` marks it complete.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Mutable holder whose fields are public and written directly by callers; only `configUrl` also
 * has a setter.
 */
public class PrefetchEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String pagePath;
    public String appId;
    public String version;
    public String configUrl;
    public String data;
    public boolean valid;
    public String status;
    public String errorMsg;
    public int timeout;
    public int retryCount;
    public String source;

    public PrefetchEntry(String pagePath) {
        Object[] objArr = {pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports a replacement for this constructor, the call goes to it and the
        // fields below are not set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b463cc470385696df60416aa8f3e00a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b463cc470385696df60416aa8f3e00a0");
            return;
        }
        this.pagePath = pagePath;
        // Every new entry begins "pending", so `isCompleted` is false until some caller assigns
        // another status.
        this.status = "pending";
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public boolean isCompleted() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Complete means any status other than exactly "pending". A null status also counts as
        // complete, because TextUtils.equals(null, "pending") is false.
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67c8133fab3c3cdea48ba8e6b7851937", 4611686018427387904L) ? !TextUtils.equals(this.status, "pending") : ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67c8133fab3c3cdea48ba8e6b7851937")).booleanValue();
    }
}
