/*
 * Holds request parameters; @Keep stops code shrinking from renaming or removing the class.
 */
package com.meituan.android.uitool.model

import android.support.annotation.Keep

@Keep
data class AiCheckRequestParamsInfo(
    var burl: Array<String>,
    var rurl: Array<String>,
    var source: String,
    var page_parse_type: Array<Int>
)
