/*
 * Process-wide store of ExposureInfo records, keyed first by page tag and then by element tag,
 * held in nested ConcurrentHashMaps. putExposure creates a page's inner map on first use and
 * stores the record under its tag. getExposure returns that record, or null when either key is
 * empty or nothing is stored.
 */
package com.dianping.diting;

import android.text.TextUtils;

import com.meituan.android.common.statistics.exposure.ExposureInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public class ExposureCache {
    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ExposureCache instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public ConcurrentHashMap<String, ConcurrentHashMap<String, ExposureInfo>> exposures;

    public ExposureCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc2078705020cc56617a2c6b9cc69219", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc2078705020cc56617a2c6b9cc69219");
        } else {
            // Reached only when no redirect takes the constructor; a redirected construction
            // leaves exposures unset.
            this.exposures = new ConcurrentHashMap<>();
        }
    }

    public static ExposureCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d7c1c629d017949b8a97ec22587d5a0d", 4611686018427387904L)) {
            return (ExposureCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d7c1c629d017949b8a97ec22587d5a0d");
        } else {
            if (instance == null) {
                synchronized (ExposureCache.class) {
                    if (instance == null) {
                        instance = new ExposureCache();
                    }
                }
            }

            return instance;
        }
    }

    public void putExposure(String pageTag, String tag, ExposureInfo exposureInfo) {
        if (PatchProxy.isSupport(new Object[]{pageTag, tag, exposureInfo}, this, changeQuickRedirect, false, "aa6c9b67e675c773c41cfcd3ce34912d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageTag, tag, exposureInfo}, this, changeQuickRedirect, false, "aa6c9b67e675c773c41cfcd3ce34912d");
        } else if (!TextUtils.isEmpty(pageTag)) {
            // containsKey is only a fast path; putIfAbsent settles races. Two threads adding the
            // same page keep one inner map, and both read it back on the next line.
            if (!this.exposures.containsKey(pageTag)) {
                this.exposures.putIfAbsent(pageTag, new ConcurrentHashMap<String, ExposureInfo>());
            }

            ConcurrentHashMap<String, ExposureInfo> pages = this.exposures.get(pageTag);
            // An empty tag still leaves an inner map for the page; for example,
            // putExposure("home", "", info) creates an empty entry for "home". A null exposureInfo
            // with a non-empty tag throws NullPointerException, because ConcurrentHashMap rejects
            // null values.
            if (!TextUtils.isEmpty(tag)) {
                // Overwrites any earlier record for the same page and tag.
                pages.put(tag, exposureInfo);
            }

        }
    }

    public ExposureInfo getExposure(String pageTag, String tag) {
        if (PatchProxy.isSupport(new Object[]{pageTag, tag}, this, changeQuickRedirect, false, "c129cbf12d34286126a2b34bfa6204be", 4611686018427387904L)) {
            return (ExposureInfo) PatchProxy.accessDispatch(new Object[]{pageTag, tag}, this, changeQuickRedirect, false, "c129cbf12d34286126a2b34bfa6204be");
        } else if (!TextUtils.isEmpty(pageTag) && !TextUtils.isEmpty(tag)) {
            // An unknown page gives null; a known page with an unknown tag also gives null, from
            // the inner get.
            if (!this.exposures.containsKey(pageTag)) {
                return null;
            } else {
                ConcurrentHashMap<String, ExposureInfo> pages = this.exposures.get(pageTag);
                ExposureInfo exposureInfo = pages.get(tag);
                return exposureInfo;
            }
        } else {
            return null;
        }
    }

}
