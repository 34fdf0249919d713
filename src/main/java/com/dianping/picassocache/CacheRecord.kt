/*
 * Mutable record of one stored cache entry and where its files live.
 */
package com.dianping.picassocache

class CacheRecord {
    /**
     * Reading before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var hashcode: String
    var version: String? = null
    var path: String? = null // 文件目录
    var files: Array<String>? = null // 存储路径

    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }
}
