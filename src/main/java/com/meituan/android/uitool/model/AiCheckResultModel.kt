/*
 * Result holder whose fields all have defaults, code 1 and result_str null, so it builds without
 * arguments.
 */
package com.meituan.android.uitool.model

import android.support.annotation.Keep

@Keep
data class AiCheckResultModel(val code: Int = 1,
                              val result_str: ResultListInfo? = null,
                              val str: String = "")
