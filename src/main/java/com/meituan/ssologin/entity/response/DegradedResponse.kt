/*
 * Response carrying a code, a message, two login URLs and a switch value.
 */
package com.meituan.ssologin.entity.response

data class DegradedResponse(val code: Int, val data: DataBean, val msg: String) {

    data class DataBean(val loginUrl: String, val secondLoginUrl: String, val switch: Int)
}
