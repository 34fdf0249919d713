package com.dianping.picassoclient.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Looper
import android.text.TextUtils
import android.util.AndroidRuntimeException
import com.dianping.picassoclient.model.JSRequestParams

class PicassoUtils2 {

    /**
     * 参数工具：校验分组名、JS名、JS数组等参数
     */
    companion object ParamHelper {

        /** 校验是否在主线程执行 */
        fun ensureMainThread(context: Context) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // In a release build a call from a background thread passes silently, so only
                // debug builds enforce the rule.
                if (isDebuggable(context)) {
                    throw AndroidRuntimeException("必须在主线程调用")
                }
            }
        }

        /** 判断应用是否为debug模式 */
        private fun isDebuggable(context: Context): Boolean {
            return try {
                // Kotlin's infix and binds tighter than !=, so this tests 0 != (flags and
                // FLAG_DEBUGGABLE); any failure reading the flags counts as not debuggable.
                0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
            } catch (e: Exception) {
                false
            }
        }

        /** 参数是否合法（存在给定分组名、JS名或者JS数组）
         * @return Boolean
         */
        fun hasContent(parameter: JSRequestParams?): Boolean {
            if (parameter == null) return false
            // Removes empty-string entries from the caller's jsArray in place, so an array holding
            // only "" counts as having no content.
            parameter.jsArray?.removeAll(setOf(""))
            return !(TextUtils.isEmpty(parameter.groupName) &&
                    TextUtils.isEmpty(parameter.jsName) &&
                    (parameter.jsArray == null || parameter.jsArray!!.size <= 0))
        }

        /** 参数是否是合法的分组名
         * @return Boolean
         */
        fun hasGroupName(parameter: JSRequestParams): Boolean {
            return TextUtils.isEmpty(parameter.groupName).not()
        }

        /** 参数是否是合法的单个JS名
         * @return Boolean
         */
        fun isSingleJs(parameter: JSRequestParams): Boolean {
            return TextUtils.isEmpty(parameter.groupName) &&
                    TextUtils.isEmpty(parameter.jsName).not()
        }

        /** 参数是否是合法的JS数组
         * @return Boolean
         */
        fun isJsArray(parameter: JSRequestParams): Boolean {
            return TextUtils.isEmpty(parameter.groupName) &&
                    TextUtils.isEmpty(parameter.jsName) &&
                    parameter.jsArray != null &&
                    parameter.jsArray!!.size > 0
        }

        /** 去掉后缀.js
         * @return String
         */
        fun stripJsSuffix(oriStr: String): String {
            // Removes only one trailing ".js": "home.js" gives "home" and "a.js.js" gives "a.js";
            // other names are returned unchanged.
            if (oriStr.endsWith(".js")) {
                return oriStr.substring(0, oriStr.length - 3)
            }
            return oriStr
        }

        /** 根据JS参数获取构建Picasso的JS URL地址
         * @return String
         */
        fun buildJsUrl(param: JSRequestParams): String {
            val path = if (hasGroupName(param)) {
                "group/${stripJsSuffix(param.groupName?:"")}"
            } else if (isSingleJs(param)) {
                "single/${stripJsSuffix(param.jsName?:"")}"
            } else {
                "jsarray/${param.jsArray?.size?:0}"
            }

            return "picasso://getjs/".plus(path)
        }

        /** 请求命中的预加载缓存是否转为普通缓存：请求给出了分组名、JS名或JS数组时转
         * @return Boolean
         */
        fun shouldPreload(parameter: JSRequestParams?): Boolean {
            return hasContent(parameter)
        }

        /** 判断当前设备是否属于sampleId所表示的简单处理集行，目前的处理粒度是百分比
         *  sampleId 1-100表示的是集合的概率
         * @return Boolean
         */
        fun isInSample(sampleId: Int): Boolean {
            // Draws 1..100 inclusive, so sampleId 30 passes about 30% of the time, 0 or less never
            // passes and 100 or more always passes.
            return (1..100).random() <= sampleId
        }

    }

}
