/*
 * Holds one cached file's record: name, timestamp, content, hash, app and update versions, a
 * preload flag, and a bundle name and version. It is built either from a stored DPObject or from
 * explicit values. toDPObject writes every field back under the same keys the DPObject constructor
 * reads, so an entry survives a save-and-load round trip. CacheGroup builds these entries from its
 * jsFiles array and writes them back into it.
 */
package com.dianping.picassocache.model

import com.dianping.archive.DPObject
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CacheFileEntry {

    var name: String? = null
        private set
    var time: Long = 0
        private set
    var content: String? = null
        private set
    var hashcode: String? = null
        private set
    /**
     * Has no public getter; it is only read back out by toDPObject under the "appVersion" key.
     */
    private var appVersion: Int = 0
    var jsUpdateVersion: String? = ""
        private set
    var isPreLoadCache: Boolean = false
        private set
    var divaBundleName: String? = ""
        private set
    var divaBundleVersion: String? = ""
        private set

    constructor(obj: DPObject) {
        // When PatchProxy reports a redirect for this constructor, accessDispatch does the work
        // instead and every field keeps its declared initial value.
        if (PatchProxy.isSupport(arrayOf<Any>(obj), this, changeQuickRedirect, false, "02d0c71e005715b6f87434eebeee0401", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(obj), this, changeQuickRedirect, false, "02d0c71e005715b6f87434eebeee0401")
            return
        }
        // Each key here matches the key toDPObject writes, so renaming one on either side stops
        // stored entries from loading back into that field.
        this.name = obj.getString("name")
        this.time = obj.getLong("time")
        this.content = obj.getString("content")
        this.hashcode = obj.getString("hashcode")
        this.appVersion = obj.getInt("appVersion")
        this.jsUpdateVersion = obj.getString("jsUpdateVersion")
        this.isPreLoadCache = obj.getBoolean("isPreLoadCache")
        this.divaBundleName = obj.getString("divaBundleName")
        this.divaBundleVersion = obj.getString("divaBundleVersion")
    }

    constructor(name: String, hashcode: String, time: Long, content: String?, appVersion: Int,
                jsUpdateVersion: String?, isPreLoadCache: Boolean,
                divaBundleName: String?, divaBundleVersion: String?) {
        // The Boolean goes into the argument array as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(arrayOf<Any?>(name, hashcode, time, content, appVersion, jsUpdateVersion, (if (isPreLoadCache) 1 else 0).toByte(), divaBundleName, divaBundleVersion), this, changeQuickRedirect, false, "c78645ca2cc1de12e1ec704bbd330588", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(name, hashcode, time, content, appVersion, jsUpdateVersion, (if (isPreLoadCache) 1 else 0).toByte(), divaBundleName, divaBundleVersion), this, changeQuickRedirect, false, "c78645ca2cc1de12e1ec704bbd330588")
            return
        }
        this.name = name
        this.time = time
        this.content = content
        this.hashcode = hashcode
        this.appVersion = appVersion
        this.jsUpdateVersion = jsUpdateVersion
        this.isPreLoadCache = isPreLoadCache
        this.divaBundleName = divaBundleName
        this.divaBundleVersion = divaBundleVersion
    }

    fun toDPObject(): DPObject {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "0c0b368171fae0588373357c8658095c", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "0c0b368171fae0588373357c8658095c") as DPObject
        }
        // Nullable fields are passed to put as they stand; the put order differs from the
        // constructor, but each value goes under its own key.
        return DPObject().edit().put("name", name).put("time", time).put("hashcode", hashcode).put("content", content).put("appVersion", appVersion).put("jsUpdateVersion", jsUpdateVersion).put("isPreLoadCache", isPreLoadCache).put("divaBundleName", divaBundleName).put("divaBundleVersion", divaBundleVersion).generate()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
