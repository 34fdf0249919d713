/*
 * Compares two android.util.Pair values only by their first elements and ignores the second ones;
 * a patch set through changeQuickRedirect can supply the result instead.
 */
package com.dianping.shield.node.adapter

import android.util.Pair

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object UpdateCurrentInScreenElementFirstEquals2 : (Pair<*, *>, Pair<*, *>) -> Boolean {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(p1: Pair<*, *>, p2: Pair<*, *>): Boolean {
        if (PatchProxy.isSupport(arrayOf(p1, p2), this, changeQuickRedirect, false, "26dda294b4e92ffa5eea4969d576f439", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(p1, p2), this, changeQuickRedirect, false, "26dda294b4e92ffa5eea4969d576f439") as Boolean
        }
        // == delegates to equals, so two null firsts match; e.g. Pair(1, "a") and Pair(1, "b")
        // give true.
        return p1.first == p2.first
    }

}
