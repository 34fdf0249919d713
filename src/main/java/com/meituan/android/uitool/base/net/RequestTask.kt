/*
 * Performs one POST on a worker thread: it sends body as text/plain with the given headers, reads
 * the whole reply as UTF-8, and reports the outcome by posting to UiCompareClient's main-thread
 * handler, so callback methods run on the main thread. Each run posts at most one onSuccess or
 * onFailure; a null or empty url returns at once with no request and no callback. A reply counts
 * as success only when its parsed data has a non-null result_str.
 */
package com.meituan.android.uitool.base.net

import android.text.TextUtils
import com.google.gson.Gson
import com.meituan.android.uitool.model.AiCheckBaseModel
import com.meituan.android.uitool.model.ResultListInfo
import com.meituan.android.uitool.utils.PxeLog
import com.meituan.metrics.traffic.hurl.b_2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Holds everything for a single request; an empty body still opens the connection for output but
 * writes nothing.
 */
class RequestTask(
	private val url: String?, private val headers: Map<String, String>?, private val body: String, private val callback: HttpClient2.ResponseCallback?
) : Runnable {

	override fun run() {
		if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, "df0b9552987a0eca7b589f853bcb8950", 4611686018427387904L)) {
			PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, "df0b9552987a0eca7b589f853bcb8950")
			return
		}
		if (TextUtils.isEmpty(url)) {
			return
		}
		var response: ResultListInfo? = null
		var buffer: BufferedReader? = null
		val result = StringBuilder()
		try {
			val realUrl = URL(url)
			val connection: HttpURLConnection = b_2.a(realUrl.openConnection()) as HttpURLConnection
			//添加请求头
			if (headers != null && headers.isNotEmpty()) {
				for (s in headers.keys) {
					connection.setRequestProperty(s, headers[s])
				}
			}
			connection.requestMethod = "POST"
			connection.doOutput = true
			connection.doInput = true
			// Both timeouts are 10000 ms; hitting one throws, and the catch reports it through
			// onFailure.
			connection.connectTimeout = 10000 //设置连接超时时间
			connection.readTimeout = 10000 //设置读取超时时间
			// Set after the caller's headers, so a caller-supplied Content-Type is replaced by
			// text/plain.
			connection.setRequestProperty("Content-Type", "text/plain")
			connection.connect()
			//获取URLConnection对象对应的输出流
			val out = OutputStreamWriter(connection.outputStream)
			//发送请求参数
			if (body.isNotEmpty()) {
				out.write(body)
			}
			//flush输出流的缓冲
			out.flush()
			out.close()

			//获取URLConnection对象对应的输入流
			buffer = BufferedReader(InputStreamReader(connection.inputStream, "UTF-8"))
			//循环读取流
			var line: String? = null
			// Lines are appended without separators, so line breaks in the reply are dropped from
			// resultString.
			while (buffer.readLine().also { line = it } != null) {
				result.append(line)
			}
			buffer.close()
			connection.disconnect()
			val resultString: String = result.toString()
			// A blank reply, such as an empty body, is reported as failure without trying to parse
			// it.
			if (resultString.isBlank()) {
				UiCompareClient.getMainHandler(UiCompareClient).post(object : Runnable {
					override fun run() {
						if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, "54f89484121c7d8b90b1c315bb128515", 4611686018427387904L)) {
							PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, "54f89484121c7d8b90b1c315bb128515")
							return
						}
						callback?.onFailure("返回结果异常")
					}
				})
				return
			}
			PxeLog.logFormat("对比结果: $resultString ")
			val model = Gson().fromJson<AiCheckBaseModel>(resultString, AiCheckBaseModel::class.java)
			if (model?.data != null) {
				// The data object is read again from the raw reply so that onSuccess gets the
				// whole object as JSON text rather than the parsed model; if data is not a JSON
				// object, getJSONObject throws and the catch reports failure.
				val dataJson = JSONObject(resultString).getJSONObject("data")
				if (model.data?.result_str != null) {
					UiCompareClient.getMainHandler(UiCompareClient).post(object : Runnable {
						override fun run() {
							if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, "018e36792cff3ba5ae72c6f17944f69f", 4611686018427387904L)) {
								PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, "018e36792cff3ba5ae72c6f17944f69f")
								return
							}
							callback?.onSuccess(dataJson.toString())
						}
					})
				} else {
					UiCompareClient.getMainHandler(UiCompareClient).post(object : Runnable {
						override fun run() {
							if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, "be0acc232b3cae83154a7e253f26f303", 4611686018427387904L)) {
								PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, "be0acc232b3cae83154a7e253f26f303")
								return
							}
							// data without result_str is a failure, with data.str as the message
							// or the fixed fallback text when str is null.
							callback?.onFailure(model.data?.str ?: "暂未发现问题")
						}
					})
				}
			} else {
				UiCompareClient.getMainHandler(UiCompareClient).post(object : Runnable {
					override fun run() {
						if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, "15386f4ea3b958209f91bbed22e6fa38", 4611686018427387904L)) {
							PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, "15386f4ea3b958209f91bbed22e6fa38")
							return
						}
						// No data: the server's error message is used if present; model is also
						// null when the reply is the literal null, since Gson then returns null.
						callback?.onFailure(model?.error?.message ?: "暂未发现问题")
					}
				})
			}
		} catch (e: Exception) {
			// Every exception ends here, including connection errors, the IOException
			// getInputStream throws for an HTTP error status, malformed JSON and the getJSONObject
			// failure; the reader is closed if it was opened and the exception text goes to
			// onFailure.
			PxeLog.logFormat(e.toString())
			try {
				buffer?.close()
			} catch (e1: IOException) {
				e1.printStackTrace()
			}
			UiCompareClient.getMainHandler(UiCompareClient).post(object : Runnable {
				override fun run() {
					if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, "dc6eb86ff798b7ebd427982356f7fa2c", 4611686018427387904L)) {
						PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, "dc6eb86ff798b7ebd427982356f7fa2c")
						return
					}
					callback?.onFailure(e.toString())
				}
			})
		}
	}

    companion object {
    
    	/**
    	 * Also read by the anonymous Runnables in run, which have no member of this name and so
    	 * use this one.
    	 */
    	@JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
