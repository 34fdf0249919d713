/*
 * Decides whether a fetched module-config response can be applied, and which response results. A
 * null response, or a patch with nothing in it, counts as success with no data. A patch is merged
 * onto the response held by CacheManager when that cache is present and not expired. A full
 * response is accepted only when both configs and moduleProps are non-empty. Any merge failure
 * gives a failed PatchResult with null data.
 */
package com.dianping.eunomia

import android.text.TextUtils
import com.dianping.eunomia.model.models.ModuleConfig
import com.dianping.eunomia.model.models.ModuleConfigResponse
import com.dianping.eunomia.model.models.ModuleProp
import java.util.ArrayList
import java.util.HashMap

object ModuleConfigMerger {
    fun process(response: ModuleConfigResponse?): PatchResult {
        if (null == response) {
            return PatchResult(true, null)
        }

        if (response.patch) {
            if (response.configs.isNullOrEmpty() && response.moduleProps.isNullOrEmpty()) {
                return PatchResult(true, null)
            }

            val cacheResponse = CacheManager.cache.get()
            // A patch alone is incomplete, so without a live cached response to merge onto it
            // cannot be applied.
            if (null != cacheResponse && !cacheResponse.expired) {
                val result = mergeResponse(response, cacheResponse.response)
                // Success mirrors whether mergeResponse returned a response; it returns null when
                // the cache lacks data or an exception is thrown.
                return PatchResult(null != result, result)
            } else {
                EunomiaLogger.log(javaClass, "process:patch is true, cache null / cache from asset")
                return PatchResult(false, null)
            }
        }

        if (response.configs.isNullOrEmpty() || response.moduleProps.isNullOrEmpty()) {
            EunomiaLogger.log(javaClass, "process:patch is false, response configs/moduleProps null")
            return PatchResult(false, null)
        }

        return PatchResult(true, response)
    }

    // Entries of the response replace cached entries with the same key; keys found only in the response are appended.
    @SuppressWarnings("NestedBlockDepth")
    private fun mergeResponse(response: ModuleConfigResponse, cacheResponse: ModuleConfigResponse?): ModuleConfigResponse? {
        if (null == cacheResponse) {
            EunomiaLogger.log(javaClass, "merge:cache data null")
            return null
        }

        // The cache must hold both lists, since a list absent from the patch is copied from it
        // unchanged.
        if (cacheResponse.configs.isNullOrEmpty() || cacheResponse.moduleProps.isNullOrEmpty()) {
            EunomiaLogger.log(javaClass, "merge:cache configs/moduleProps null")
            return null
        }

        val newResponse = ModuleConfigResponse()

        // The merged response takes the patch's timeStamp and md5, not the cached ones.
        newResponse.timeStamp = response.timeStamp
        newResponse.md5 = response.md5

        try {
            if (response.configs.isNullOrEmpty()) {
                // An empty patch list keeps the cached array object itself, not a copy.
                newResponse.configs = cacheResponse.configs
            } else {
                val configList = ArrayList<ModuleConfig>()
                // Entries with a null or empty key are dropped. For a repeated key, the later
                // entry overwrites the earlier one.
                val responseMap = HashMap<String, ModuleConfig>()
                response.configs?.forEach { c ->
                    c?.let {
                        if (!TextUtils.isEmpty(it.key)) {
                            responseMap.put(it.key!!, c)
                        }
                    }
                }
                cacheResponse.configs?.forEach { c ->
                    if (null != c && null != c.key) {
                        // A matched key is removed from the map so it is not appended again below.
                        // A patch config with no groups deletes the cached entry. Example: cache
                        // [a, b] plus patch {b with no groups, c} gives [a, c].
                        if (responseMap.containsKey(c.key)) {
                            val config = responseMap.remove(c.key)
                            if (null != config && !config.groups.isNullOrEmpty()) {
                                configList.add(config)
                            }
                        } else {
                            configList.add(c)
                        }
                    }
                }
                // Keys left in the map are new and are appended in HashMap iteration order, not in
                // patch order.
                responseMap.forEach { configList.add(it.value) }
                newResponse.configs = configList.toArray(arrayOf(ModuleConfig()))
            }
            if (response.moduleProps.isNullOrEmpty()) {
                newResponse.moduleProps = cacheResponse.moduleProps
            } else {
                val propList = ArrayList<ModuleProp>()
                val responseMap = HashMap<String, ModuleProp>()
                response.moduleProps?.forEach { c ->
                    if (null != c && !TextUtils.isEmpty(c.key)) {
                        responseMap[c.key!!] = c
                    }
                }
                cacheResponse.moduleProps?.forEach { c ->
                    if (null != c && null != c.key) {
                        if (responseMap.containsKey(c.key)) {
                            val config = responseMap.remove(c.key)
                            // A patch prop with a negative type deletes the cached prop with the
                            // same key instead of replacing it.
                            if (null != config && config.type >= 0) {
                                propList.add(config)
                            }
                        } else {
                            propList.add(c)
                        }
                    }
                }
                responseMap.forEach { propList.add(it.value) }
                newResponse.moduleProps = propList.toArray(arrayOf(ModuleProp()))
            }
        } catch (exception: Exception) {
            // Any exception discards the partly built response, so process reports failure.
            EunomiaLogger.log(javaClass, "merge:failed \nerror message:${exception.message}")
            return null
        }

        return newResponse
    }
}
