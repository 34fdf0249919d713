/*
 * Treats two android.util.Pair values as equal when their first elements are equal, whatever the
 * second ones hold; a patch attached to changeQuickRedirect may override this.
 */
package com.dianping.shield.node.adapter

import android.util.Pair

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object UpdateCurrentInScreenElementFirstEquals4 : (Pair<*, *>, Pair<*, *>) -> Boolean {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(p1: Pair<*, *>, p2: Pair<*, *>): Boolean {
        if (PatchProxy.isSupport(arrayOf(p1, p2), this, changeQuickRedirect, false, "0d82f3c406f2e062ed590b1875ad8147", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(p1, p2), this, changeQuickRedirect, false, "0d82f3c406f2e062ed590b1875ad8147") as Boolean
        }
        // Second elements play no part: Pair(5, null) and Pair(5, "x") compare as true, and two
        // null firsts also match.
        return p1.first == p2.first
    }

}
