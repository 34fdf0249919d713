/*
 * Rewrites each outgoing OkHttp request by adding headers, query parameters and, for POST form or
 * multipart bodies, extra body fields before passing it down the chain. The four collections come
 * from the abstract create methods, called once in the initializer, and can later be swapped
 * through their public setters. intercept runs three stages in order (headers, then query string,
 * then body), and each stage builds on the request produced by the previous one through the shared
 * requestBuilder.
 */
package com.meituan.ai.speech.base.net

import android.support.annotation.Keep

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import java.io.IOException

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response

@Keep
abstract class BaseInterceptor : Interceptor {
    /**
     * Extra body fields; a null or empty map skips body rewriting entirely.
     */
    var paramsMap: MutableMap<String, String>? = null
    var queryParamsMap: MutableMap<String, String>? = null
    /**
     * Header name/value pairs, appended with add, so a header already on the request keeps its old
     * value alongside the new one.
     */
    var headerParamsMap: MutableMap<String, String>? = null
    /**
     * Whole header lines, each parsed by Headers.Builder.add(String) as "Name: value".
     */
    var headerLinesList: MutableList<String>? = null

    /**
     * Without a registered patch, fills all four collections from the subclass factories.
     */
    init {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "4ed776d42a0fe19f0b569b153c2a9399", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "4ed776d42a0fe19f0b569b153c2a9399")
        } else {
            this.paramsMap = createParamsMap()
            this.queryParamsMap = createQueryParamsMap()
            this.headerParamsMap = createHeaderParamsMap()
            this.headerLinesList = createHeaderLineList()
        }
    }

    @Keep
    abstract fun createParamsMap(): MutableMap<String, String>?

    @Keep
    abstract fun createQueryParamsMap(): MutableMap<String, String>?

    @Keep
    abstract fun createHeaderParamsMap(): MutableMap<String, String>?

    @Keep
    abstract fun createHeaderLineList(): MutableList<String>?

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (PatchProxy.isSupport(arrayOf(chain), this, changeQuickRedirect, false, "34dcda7aa46ce73c2b2c86cfd870062c", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(chain), this, changeQuickRedirect, false, "34dcda7aa46ce73c2b2c86cfd870062c") as Response
        }

        val origin = chain.request()
        val requestBuilder = origin.newBuilder()

        // Starts from the request's existing headers so nothing present is dropped.
        val headerBuilder = origin.headers().newBuilder()
        this.headerParamsMap?.let {
            for (key in it.keys) {
                headerBuilder.add(key, it[key])
            }
        }
        headerLinesList?.let {
            for (headerLine in it) {
                headerBuilder.add(headerLine)
            }
        }
        requestBuilder.headers(headerBuilder.build())


        var request = requestBuilder.build()
        // injectParamsIntoUrl sets the new URL on requestBuilder itself, so the body stage below
        // keeps both headers and query string.
        queryParamsMap?.let {
            // process query params; an empty map leaves the request unchanged
            request = this.injectParamsIntoUrl(origin.url().newBuilder(), requestBuilder, it) ?: request
        }

        // Only POST requests with a non-empty paramsMap are touched; other body types pass through
        // as they are.
        if (paramsMap?.isNotEmpty() == true && request.method() == "POST") {
            if (request.body() is FormBody) {
                val formBody = request.body() as FormBody
                // Injected fields are written before the original ones, e.g. paramsMap {a=1} and
                // body b=2 give a=1&b=2; a repeated name appears twice.
                val formBodyBuilder = FormBody.Builder()
                if (paramsMap?.isNotEmpty() == true) {
                    for (key in paramsMap!!.keys) {
                        formBodyBuilder.add(key, paramsMap!![key])
                    }
                }
                //process original params
                val size = formBody.size()
                if (size > 0) {
                    for (i in 0 until size) {
                        formBodyBuilder.add(formBody.name(i), formBody.value(i))
                    }
                }
                requestBuilder.post(formBodyBuilder.build())
                request = requestBuilder.build()
            } else if (request.body() is MultipartBody) {
                val multipartBody = request.body() as MultipartBody
                // The rebuilt body is always FORM typed and takes new parts first, then every
                // original part in order.
                val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                if (paramsMap?.isNotEmpty() == true) {
                    for (key in paramsMap!!.keys) {
                        multipartBodyBuilder.addFormDataPart(key, paramsMap!![key])
                    }
                }
                //process original params
                val parts = multipartBody.parts()
                if (parts.size > 0) {
                    for (part in parts) {
                        multipartBodyBuilder.addPart(part)
                    }
                }
                requestBuilder.post(multipartBodyBuilder.build())
                request = requestBuilder.build()
            }
        }

        // Proceeds with whichever request the last applied stage produced.
        return chain.proceed(request)
    }

    /**
     * Appends each entry as a query parameter (existing ones stay), writes the URL into reqBuilder
     * and returns the built request; an empty map returns null so the caller keeps its request.
     */
    private fun injectParamsIntoUrl(httpUrlBuilder: HttpUrl.Builder, reqBuilder: Request.Builder, paramsMap: Map<String, String>): Request? {
        if (PatchProxy.isSupport(arrayOf(httpUrlBuilder, reqBuilder, paramsMap), this, changeQuickRedirect, false, "d119871ac22e40a3433b4119a5e4bf82", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(httpUrlBuilder, reqBuilder, paramsMap), this, changeQuickRedirect, false, "d119871ac22e40a3433b4119a5e4bf82") as Request?
        }

        if (paramsMap.isNotEmpty()) {
            for (key in paramsMap.keys) {
                httpUrlBuilder.addQueryParameter(key, paramsMap[key])
            }
            reqBuilder.url(httpUrlBuilder.build())
            return reqBuilder.build()
        }
        return null
    }

    /**
     * Patch hook read by every PatchProxy check in this class; it starts null.
     */
    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
