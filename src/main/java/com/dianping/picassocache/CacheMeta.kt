/*
 * Mutable holder naming a cached file and its URL, or several URLs for multi-file entries.
 */
package com.dianping.picassocache

/**
 * 缓存文件信息
 */
class CacheMeta {
    var name: String? = null // 文件名称
    var url: String? = null // 文件url
    var urls: Array<String>? = null // 多文件情况

    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }
}
