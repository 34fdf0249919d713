/*
 * Converts the list of CacheEntry records to and from a single DPObject. Serializing hands each
 * entry to CacheEntry.toDPObject in list order. Loading rebuilds each element through CacheEntry's
 * DPObject constructor, so entry order is kept across a round trip.
 */
package com.dianping.picassocache.model

import com.dianping.archive.DPObject
import com.dianping.picassocache.CacheEntry
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Holds the CacheEntry list and stores it in a DPObject under "cacheIndexArray".
 */
class CacheIndex {

    lateinit var cacheIndexes: ArrayList<CacheEntry>
        private set

    constructor(cacheIndexes: ArrayList<CacheEntry>){
        if (PatchProxy.isSupport(arrayOf<Any>(cacheIndexes), this, changeQuickRedirect, false, "a32665e7c898d83533310859a96fcb32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(cacheIndexes), this, changeQuickRedirect, false, "a32665e7c898d83533310859a96fcb32")
            return
        }
        // Stores the caller's list itself, not a copy, so changes made through either reference
        // are seen by the other.
        this.cacheIndexes = cacheIndexes
    }

    constructor(obj : DPObject) {
        if (PatchProxy.isSupport(arrayOf<Any>(obj), this, changeQuickRedirect, false, "c378f21886443a977ad13a22f46af1f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(obj), this, changeQuickRedirect, false, "c378f21886443a977ad13a22f46af1f5")
            return
        }
        // Initialized first so that a missing or empty array yields an empty index instead of an
        // uninitialized lateinit property.
        cacheIndexes = ArrayList()
        val array = obj.getArray("cacheIndexArray")
        array?.let {
            // Because let is inline, this returns from the constructor; the list is already empty
            // at this point.
            if (it.isEmpty()) return
            for(cacheIndex in it){
                cacheIndexes.add(CacheEntry(cacheIndex))
            }
        }
    }


    fun toDPObject(): DPObject {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "8a0eb8686a28a8ea74a72ea46affbbac", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "8a0eb8686a28a8ea74a72ea46affbbac") as DPObject
        }
        val builder = ArrayList<DPObject>()
        for(cacheIndex in cacheIndexes){
            builder.add(cacheIndex.toDPObject())
        }
        // An empty index still writes "cacheIndexArray", as a zero-length array.
        return DPObject().edit().put("cacheIndexArray", builder.toTypedArray()).generate()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
