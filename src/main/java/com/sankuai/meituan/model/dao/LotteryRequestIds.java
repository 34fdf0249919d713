/*
 * Holds a request key together with an ids string and a last-modified timestamp, as a plain bean
 * that only stores and returns them. The no-argument constructor leaves all three fields null. The
 * one-argument constructor sets only the key, and the three-argument one sets all three. Both
 * argument-taking constructors first ask the Robust patch hook whether a patch should run in place
 * of their assignments.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LotteryRequestIds {
    /**
     * Static patch slot checked by both argument-taking constructors, each with its own identifier
     * string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String ids;
    private Long lastModified;
    private String requestUriKey;

    public LotteryRequestIds() {
    }

    public LotteryRequestIds(String requestUriKey) {
        Object[] objArr = new Object[]{requestUriKey};
        ChangeQuickRedirect changeQuickRedirect = LotteryRequestIds.changeQuickRedirect;
        // Robust hot-patch hook: a loaded patch takes over the method body
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "957a446cd17e5b23113fe75b49d461a1", 4611686018427387904L)) {
            this.requestUriKey = requestUriKey;
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "957a446cd17e5b23113fe75b49d461a1");
        }
    }

    public LotteryRequestIds(String requestUriKey, String ids, Long lastModified) {
        Object[] objArr = new Object[]{requestUriKey, ids, lastModified};
        ChangeQuickRedirect changeQuickRedirect = LotteryRequestIds.changeQuickRedirect;
        // With no patch the three fields are set directly; with one, the patch receives the
        // arguments and these assignments are skipped.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1284de08b71f4bd1d4cb379149f60592", 4611686018427387904L)) {
            this.requestUriKey = requestUriKey;
            this.ids = ids;
            this.lastModified = lastModified;
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1284de08b71f4bd1d4cb379149f60592");
        }
    }

    public String getRequestUriKey() {
        return this.requestUriKey;
    }

    public void setRequestUriKey(String requestUriKey) {
        this.requestUriKey = requestUriKey;
    }

    public String getIds() {
        return this.ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public Long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }
}
