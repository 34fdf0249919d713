/*
 * Calls a service looked up by key through ServiceLoader, either synchronously or on a Jarvis
 * executor thread, and caches the first match per key in a concurrent map.
 */
package com.meituan.android.mrn.base.service

import com.sankuai.android.jarvis.Jarvis
import com.sankuai.meituan.serviceloader.ServiceLoader
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object MrnServiceUtil {
    private val serviceMap: ConcurrentHashMap<String, IMrnService<*, *>> =
        ConcurrentHashMap<String, IMrnService<*, *>>()
    @JvmStatic
    fun <P, R> invoke(serviceKey: String, param: P): R? {
        // Only services that are found get cached, so a missing key is looked up again on every
        // call.
        val service = serviceMap[serviceKey] ?: ServiceLoader.loadServicesWithArgs(
            IMrnService::class.java, serviceKey
        )?.firstOrNull()
            ?.also { serviceMap.put(serviceKey, it) }
        // A missing service, or an exception thrown by the service, yields null.
        return try {
            (service as? IMrnService<P, R>)?.invoke(param)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    @JvmOverloads
    fun <P, R> invokeAsync(
        serviceKey: String, param: P, callback: IMrnServiceCallback<R>? = null
    ) {
        // The callback runs on the executor thread and receives null on failure.
        Jarvis.obtainExecutor().execute {
            val future: R? = invoke<P, R>(serviceKey, param)
            callback?.onResult(future)
        }
    }
}
