/*
 * Builds the layout-comparison request and hands it to RequestTask on an executor obtained from
 * Jarvis, keeping the one main-looper Handler that RequestTask uses to deliver results on the main
 * thread. compareUiLayout packs the two URL strings into a JSON body and calls postRequest, which
 * only schedules the task and returns at once.
 */
package com.meituan.android.uitool.base.net

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.meituan.android.uitool.model.AiCheckRequestParamsInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sankuai.android.jarvis.Jarvis
import java.util.HashMap

object UiCompareClient {

	@JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

	/**
	 * Bound to the main looper no matter which thread first touches UiCompareClient.
	 */
	private val mainHandler = Handler(Looper.getMainLooper())

	// 供请求任务在主线程回调结果时使用
	@JvmStatic
	fun getMainHandler(client: UiCompareClient): Handler {
		// The client argument is not used; every call returns the same handler.
		return mainHandler
	}

	@JvmStatic
	fun compareUiLayout(burl: String, rurl: String, call: HttpClient2.ResponseCallback) {
		if (PatchProxy.isSupport(arrayOf<Any>(burl,rurl,call), null, changeQuickRedirect, true, "3c07bf8e6664b06dabef5b4643fa581f", 4611686018427387904L)) {
			PatchProxy.accessDispatch(arrayOf<Any>(burl,rurl,call), null, changeQuickRedirect, true, "3c07bf8e6664b06dabef5b4643fa581f")
			return
		}
		// burl is the only stanType entry and rurl the only testType entry; the object is
		// serialized to a JSON string that becomes the string value of request, so the body nests
		// JSON inside JSON.
		val uiCompare = AiCheckRequestParamsInfo(stanType = arrayOf(burl), testType = arrayOf(rurl), token = "14", prismType = arrayOf(11, 13))
		val jsonObject = JsonObject().apply {
			addProperty("request", Gson().toJson(uiCompare))
		}
		val map = HashMap<String, String>()
		map["m-traceid"] = "14"
		postRequest(
			"http://ocr-gateway.example/gateway-proxy/OCRServices/UiLayoutCompare",
            map,
			jsonObject.toString(),
			call
		)
	}

	fun postRequest(url: String, headers: Map<String, String>?, requestBody: String, callback: HttpClient2.ResponseCallback?) {
		if (PatchProxy.isSupport(arrayOf<Any?>(url,headers,requestBody,callback), this, changeQuickRedirect, false, "661367e80d2c1ea69c2ce3247a3a657b", 4611686018427387904L)) {
			PatchProxy.accessDispatch(arrayOf<Any?>(url,headers,requestBody,callback), this, changeQuickRedirect, false, "661367e80d2c1ea69c2ce3247a3a657b")
			return
		}
		val task = RequestTask(
			url,
			headers,
			requestBody,
			callback
		)

		Jarvis.obtainExecutor().execute(task)
	}
}
