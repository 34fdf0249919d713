/*
 * Decides whether two android.util.Pair values match by checking their first elements alone; when
 * a patch is registered on changeQuickRedirect, its answer is used.
 */
package com.dianping.shield.node.adapter

import android.util.Pair

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object UpdateCurrentInScreenElementFirstEquals3 : (Pair<*, *>, Pair<*, *>) -> Boolean {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(p1: Pair<*, *>, p2: Pair<*, *>): Boolean {
        if (PatchProxy.isSupport(arrayOf(p1, p2), this, changeQuickRedirect, false, "f70c687fa8f072207896e92efb9843a2", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(p1, p2), this, changeQuickRedirect, false, "f70c687fa8f072207896e92efb9843a2") as Boolean
        }
        // Uses equals semantics with null handling, e.g. Pair("k", 1) against Pair("k", 2) returns
        // true while Pair("k", 1) against Pair("j", 1) returns false.
        return p1.first == p2.first
    }

}
