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
     * Still written by toDPObject and read back by the DPObject constructor, so stored records
     * keep this key.
     */
    @Deprecated("Not use")
    private var appVersion: Int = 0

    var hashcode: String? = null
        private set


    /**
     * Both constructors assign this, so the "" default never survives and null can be stored.
     */
    var jsUpdateVersion: String? = ""//js包的版本号
        private set

    var isPreLoadCache: Boolean = false//是否需要预加载缓存
        private set


    var divaBundleName: String? = ""
        private set
    var divaBundleVersion: String? = ""
        private set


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
     * Each key must match the one toDPObject writes; renaming a key on one side only loses that
     * field when the record is read back.
     */
    constructor(dpObject: DPObject) {
        this.name = dpObject.d("name")
        this.time = dpObject.e("time")
        this.content = dpObject.d("content")
        this.hashcode = dpObject.d("hashcode")
        this.appVersion = dpObject.c("appVersion")
        this.jsUpdateVersion = dpObject.d("jsUpdateVersion")
        this.isPreLoadCache = dpObject.b("isPreLoadCache")
        this.divaBundleName = dpObject.d("divaBundleName")
        this.divaBundleVersion = dpObject.d("divaBundleVersion")
    }


    fun toDPObject(): DPObject {
        return DPObject().c().b("name", name)
                .b("time", time)
                .b("hashcode", hashcode)
                .b("content", content)
                .b("appVersion", appVersion)
                .b("jsUpdateVersion", jsUpdateVersion)
                .b("isPreLoadCache", isPreLoadCache)
                .b("divaBundleName", divaBundleName)
                .b("divaBundleVersion", divaBundleVersion)
                .a()
    }


}
