/*
 * Formats a pixel length as dip text with at most one decimal place.
 */
@file:JvmName("DipFormatter")

package com.meituan.android.uitool.utils

import android.content.Context
import java.math.RoundingMode
import java.text.DecimalFormat

// 添加0.05dp误差
fun Context.getDipStringByPx(px: Int): String {
    val formatter = DecimalFormat("#.#")
    formatter.roundingMode = RoundingMode.FLOOR
    // Flooring after adding 0.05 lifts values just under a tenth, e.g. 2.96 becomes 3.01 and shows
    // as "3".
    return formatter.format(DensityUtils.px2dip(this, px).plus(0.05))
}
