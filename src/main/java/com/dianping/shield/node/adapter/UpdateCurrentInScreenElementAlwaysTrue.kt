/*
 * Supplies a one-argument predicate over an android.util.Pair that accepts every pair it is given,
 * unless a patch registered through changeQuickRedirect answers instead.
 */
package com.dianping.shield.node.adapter

import android.util.Pair

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object UpdateCurrentInScreenElementAlwaysTrue : (Pair<*, *>) -> Boolean {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(p1: Pair<*, *>): Boolean {
        if (PatchProxy.isSupport(arrayOf(p1), this, changeQuickRedirect, false, "5fce51b1d0d1a8c5c95c1a957f02ae0f", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(p1), this, changeQuickRedirect, false, "5fce51b1d0d1a8c5c95c1a957f02ae0f") as Boolean
        }
        // The pair's contents are never read, so any pair yields true.
        return true
    }

}
