/*
 * Holds one cached bundle's metadata and converts it from a DPObject or a CacheFileEntry, and back
 * into a DPObject. The DPObject path neither reads nor writes bundleVersion. Only the
 * CacheFileEntry constructor fills it, so a round trip through toDPObject and the DPObject
 * constructor leaves it null.
 */
package com.dianping.picassocache;

import android.support.annotation.NonNull;

import com.dianping.archive.DPObject;
import com.dianping.picassocache.model.CacheFileEntry;

public class CacheEntry {
    public String name;
    public String hashCode;
    public String bundleVersion;
    public String jsUpdateVersion;
    public boolean isPreLoadCache;
    public String divaBundleName;
    public String divaBundleVersion;

    /**
     * Leaves every field at its default: strings null and isPreLoadCache false.
     */
    public CacheEntry() {

    }

    public CacheEntry(DPObject dpObject) {
        name = dpObject.getString("name");
        hashCode = dpObject.getString("hashCode");
        jsUpdateVersion = dpObject.getString("jsUpdateVersion");
        isPreLoadCache = dpObject.getBoolean("isPreLoadCache");
        divaBundleName = dpObject.getString("divaBundleName");
        divaBundleVersion = dpObject.getString("divaBundleVersion");
    }

    public CacheEntry(@NonNull CacheFileEntry cacheFileEntry) {
        name = cacheFileEntry.getName();
        hashCode = cacheFileEntry.getHashcode();
        // bundleVersion is taken from the file entry's content, not from a getter of its own name.
        bundleVersion = cacheFileEntry.getContent();
        jsUpdateVersion = cacheFileEntry.getJsUpdateVersion();
        isPreLoadCache = cacheFileEntry.isPreLoadCache();
        divaBundleName = cacheFileEntry.getDivaBundleName();
        divaBundleVersion = cacheFileEntry.getDivaBundleVersion();
    }

    public DPObject toDPObject() {
        return new DPObject().edit()
                .put("name", name)
                .put("hashCode", hashCode)
                .put("jsUpdateVersion", jsUpdateVersion)
                .put("isPreLoadCache", isPreLoadCache)
                .put("divaBundleName", divaBundleName)
                .put("divaBundleVersion", divaBundleVersion)
                .generate();
    }
}
