/*
 * Holds a fingerprint string and a list of DrawableItem entries through plain getters and setters;
 * the list reference is stored and returned as given, not copied. DEFAULT_FINGERPRINT is a named
 * value callers can use as a fingerprint, but no field starts with it.
 */
package com.meituan.virtualdoctor.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;


public class VdDrawableData {
    public static final String DEFAULT_FINGERPRINT = "default_fingerprint";
    public static ChangeQuickRedirect changeQuickRedirect;

    private String mFingerprint;

    private List<DrawableItem> mCache;

    /**
     * Both fields stay null here; only the PatchProxy check runs.
     */
    public VdDrawableData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f1efd8987fd5eb689fe65d11e7583941", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f1efd8987fd5eb689fe65d11e7583941", new Class[0], void.class);
        }
    }

    public String getFingerprint() {
        return mFingerprint;
    }

    public void setFingerprint(final String fingerPrint) {
        this.mFingerprint = fingerPrint;
    }

    public List<DrawableItem> getCache() {
        return mCache;
    }

    public void setCache(final List<DrawableItem> cache) {
        this.mCache = cache;
    }

}
