/*
 * Shows a system Toast through the context held by ContextHolder, short unless a duration is
 * given.
 */
package com.meituan.android.uitool.utils

import android.widget.Toast

/**
 * Toast展示类
 */
object MessageToast {

    @JvmStatic
    @JvmOverloads
    fun showToast(msg: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(ContextHolder.context, msg, duration).show()
    }
}
