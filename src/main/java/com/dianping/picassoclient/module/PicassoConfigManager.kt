/*
 * Keeps process-wide Picasso settings in one lazily created instance: init loads a preload config
 * and a context config, and the version calls record integer versions per page in a concurrent
 * map. Both setters turn their input into the same key form, so getPicassoVersion can read back a
 * version set from either an id or a CDN url. init must run before hornConfig, contextConfig or
 * subscribeHornConfig are used, since those fields are lateinit.
 */
package com.dianping.picassoclient.module

import android.content.Context
import android.text.TextUtils
import com.dianping.picassoclient.config.PicassoConfig
import com.dianping.picassoclient.config.PicassoPreloadConfig
import rx.Subscriber
import java.util.concurrent.ConcurrentHashMap

class PicassoConfigManager private constructor() {
    private var enabled = true
    lateinit var hornConfig: PicassoPreloadConfig
    lateinit var contextConfig: PicassoConfig
    private val pageVersions = ConcurrentHashMap<String, Int>()

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun getEnabled(): Boolean {
        return enabled
    }

    fun init(context: Context) {
        hornConfig = PicassoPreloadConfig()
        hornConfig.init(context)
        contextConfig = PicassoConfig(context)
    }

    /**
     * An id without a ".js" suffix yields an empty key, so its version is dropped.
     */
    fun setPicassoVersion(picassoId: String, version: Int) {
        val pageUrl = buildPicassoUrl(picassoId)
        if (!TextUtils.isEmpty(pageUrl)) {
            pageVersions[pageUrl] = version
        }
    }

    fun setCdnVersion(cdnUrl: String, version: Int) {
        val picassoId = extractPicassoId(cdnUrl)
        if (!TextUtils.isEmpty(picassoId)) {
            pageVersions[picassoId] = version
        }
    }

    /**
     * Returns 500 when the id has no ".js" suffix or no version was recorded for it.
     */
    fun getPicassoVersion(picassoId: String): Int {
        val pageUrl = buildPicassoUrl(picassoId)
        if (!TextUtils.isEmpty(pageUrl) && pageVersions.containsKey(pageUrl)) {
            return (pageVersions.get(pageUrl) ?: 500)
        } else {
            return 500
        }

    }

    private fun buildPicassoUrl(picassoId: String): String {
        var path = ""
        if (picassoId.endsWith(".js")) {
            path = "https://files.example/js/" + picassoId.substring(0, picassoId.lastIndexOf(".js"))
        }
        return path
    }

    // Strips the ".js" suffix and the trailing ".<suffix>" part from a CDN url
    private fun extractPicassoId(cdnUrl: String): String {
        // Urls without this prefix, or with no dot left after removing ".js", give an empty id.
        if (cdnUrl.startsWith("https://files.example/js/") && cdnUrl.endsWith(".js")) {
            val id = cdnUrl.substring(0, cdnUrl.lastIndexOf(".js"))
            val index = id.lastIndexOf(".")
            if (index > 0) {
                return id.substring(0, index)
            }
        }
        return ""
    }

    fun subscribeHornConfig(subscriber: Subscriber<in String>) {
        hornConfig.getUpdateSubject().subscribe(subscriber)
    }

    companion object {

        private var instance: PicassoConfigManager? = null

        /**
         * Creates the instance on the first call and returns the same one on later calls.
         */
        private fun ensureInstance(): PicassoConfigManager? {
            if (null == instance) {
                instance = PicassoConfigManager()
            }
            return instance
        }

        fun getInstance(): PicassoConfigManager {
            return ensureInstance()!!
        }
    }
}
