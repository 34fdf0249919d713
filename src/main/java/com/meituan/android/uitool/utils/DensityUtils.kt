/*
 * Extension functions converting between dp and pixels with the display density of the receiving
 * Context, exposed to Java as static DensityUtils methods. The file-level changeQuickRedirect is
 * passed to PatchProxy with a null instance and the static flag set.
 */
@file:JvmName("DensityUtils")

package com.meituan.android.uitool.utils

import android.content.Context
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun Context.dip(dip: Int): Int {
    return if (PatchProxy.isSupport(arrayOf<Any?>(this, Integer.valueOf(dip)), null, changeQuickRedirect, true, "84cce5fa30d088319ae7fd58d4637af7", 4611686018427387904L)) {
        PatchProxy.accessDispatch(arrayOf<Any?>(this, Integer.valueOf(dip)), null, changeQuickRedirect, true, "84cce5fa30d088319ae7fd58d4637af7") as Int
    } else {
        // toInt truncates toward zero: at density 2.75, dip(10) gives 27.5 and returns 27. The
        // Float overload truncates the same way, so dip(0.3f) at density 2.0 returns 0.
        val density = resources.displayMetrics.density
        (dip * density).toInt()
    }
}

fun Context.dip(dip: Float): Int {
    return if (PatchProxy.isSupport(arrayOf<Any?>(this, dip), null, changeQuickRedirect, true, "58d8dfb3cc66acf6a859b964a3315409", 4611686018427387904L)) {
        PatchProxy.accessDispatch(arrayOf<Any?>(this, dip), null, changeQuickRedirect, true, "58d8dfb3cc66acf6a859b964a3315409") as Int
    } else {
        val density = resources.displayMetrics.density
        (dip * density).toInt()
    }
}

/**
 * 根据px的分辨率，换算一个类型的dip值
 */
fun Context.px2dip(px: Int): Float {
    return if (PatchProxy.isSupport(arrayOf<Any?>(this, Integer.valueOf(px)), null, changeQuickRedirect, true, "26a99882ec218d1149744ccdc6d211c3", 4611686018427387904L)) {
        PatchProxy.accessDispatch(arrayOf<Any?>(this, Integer.valueOf(px)), null, changeQuickRedirect, true, "26a99882ec218d1149744ccdc6d211c3") as Float
    } else {
        val density = resources.displayMetrics.density
        // No rounding happens here: 55 px at density 2.75 gives 20.0, and 5 px at density 3.0
        // gives about 1.67.
        px / density
    }
}
