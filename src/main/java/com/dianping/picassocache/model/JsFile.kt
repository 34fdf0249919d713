/*
 * Holds one script's name, hash, timestamp, source content and bundle metadata. It converts to and
 * from a DPObject under keys named after the fields, so toDPObject output can be passed back to
 * the DPObject constructor.
 */
package com.dianping.picassocache.model

import com.dianping.archive.DPObject

/**
 * 保存单个JS文件信息
 */

class JsFile {

    var name: String? = null
        private set

    var time: Long = 0
        private set

    var content: String? = null
        private set

    /**
     * Still written and read by the DPObject methods so stored records keep the key, though no
     * getter exposes it.
     */
    @Deprecated("Not use")
    private var appVersion: Int = 0

    var hashcode: String? = null
        private set


    var jsUpdateVersion: String? = ""//js包的版本号
        private set

    var isPreLoadCache: Boolean = false//是否需要预加载缓存
        private set


    var divaBundleName: String? = ""
        private set
    var divaBundleVersion: String? = ""
        private set


    /**
     * name and hashcode are non-null only through this constructor; the other nullable fields are
     * stored as given.
     */
    constructor(name: String, hashcode: String, time: Long, content: String?, appVersion: Int, jsUpdateVersion: String?, isPreLoadCache: Boolean, divaBundleName: String?, divaBundleVersion: String?) {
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

    /**
     * Each key here must match one written in toDPObject; a key present in one and not the other
     * would drop that field on a round trip.
     */
    constructor(dpObject: DPObject) {
        this.name = dpObject.getString("name")
        this.time = dpObject.getLong("time")
        this.content = dpObject.getString("content")
        this.hashcode = dpObject.getString("hashcode")
        this.appVersion = dpObject.getInt("appVersion")
        this.jsUpdateVersion = dpObject.getString("jsUpdateVersion")
        this.isPreLoadCache = dpObject.getBoolean("isPreLoadCache")
        this.divaBundleName = dpObject.getString("divaBundleName")
        this.divaBundleVersion = dpObject.getString("divaBundleVersion")
    }


    /**
     * content is included, so the generated object carries the full script text and its size grows
     * with it.
     */
    fun toDPObject(): DPObject {
        return DPObject().edit().put("name", name)
                .put("time", time)
                .put("hashcode", hashcode)
                .put("content", content)
                .put("appVersion", appVersion)
                .put("jsUpdateVersion", jsUpdateVersion)
                .put("isPreLoadCache", isPreLoadCache)
                .put("divaBundleName", divaBundleName)
                .put("divaBundleVersion", divaBundleVersion)
                .generate()
    }


}
