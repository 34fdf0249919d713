package com.dianping.picassoclient.utils

import android.text.TextUtils
import com.dianping.picassocache.CacheEntry
import com.dianping.picassoclient.debug.PicassoJsManager
import com.dianping.picassoclient.model.JSRequestParams

/**
 * 缓存里的JS能否用于本次请求：内容为空的不用；开发者模式下指定了本地JS的也不用缓存，和不缓存开发者模式JS的规则一致
 */
object JsFilter {

    fun accepts(params: JSRequestParams, item: CacheEntryAdapter): Boolean {
        if (TextUtils.isEmpty(item.name) || TextUtils.isEmpty(item.content)) {
            return false
        }
        val debugManager = PicassoJsManager.getInstance()
        return !(debugManager.isInitialized() && !TextUtils.isEmpty(debugManager.getJsPath(item.name!!)))
    }

    /**
     * 缓存条目的名字与内容（内容存在 bundleVersion 里）
     */
    class CacheEntryAdapter(private val entry: CacheEntry) {
        val name: String?
            get() = entry.name

        val content: String?
            get() = entry.bundleVersion
    }
}
