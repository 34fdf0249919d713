/*
 * Groups a named list of CacheFileEntry records and converts the whole group to and from one
 * DPObject, with the entries stored as an array under "jsFiles". Reading hands each array element
 * to CacheFileEntry's DPObject constructor, and toDPObject calls each entry's toDPObject in list
 * order.
 */
package com.dianping.picassocache.model

import com.dianping.archive.DPObject
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CacheGroup {

    private var name: String? = null
    lateinit var jsFiles: ArrayList<CacheFileEntry>
        private set

    constructor(obj: DPObject) {
        if (PatchProxy.isSupport(arrayOf<Any>(obj), this, changeQuickRedirect, false, "8ced50dc4c5ed0cda57d6cec6c9117f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(obj), this, changeQuickRedirect, false, "8ced50dc4c5ed0cda57d6cec6c9117f3")
            return
        }
        this.name = obj.getString("name")
        // The list is created before the array is read, so a missing or empty "jsFiles" array
        // still leaves jsFiles as an empty list rather than uninitialized.
        jsFiles = ArrayList()
        val array = obj.getArray("jsFiles")
        array?.let {
            // Because let is inline, this return leaves the constructor itself.
            if (it.isEmpty()) return
            for(file in it){
                jsFiles.add(CacheFileEntry(file))
            }
        }
    }

    constructor(name: String, jsFiles: ArrayList<CacheFileEntry>) {
        if (PatchProxy.isSupport(arrayOf<Any>(name, jsFiles), this, changeQuickRedirect, false, "1f80e37d336082288a046c5013328cd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(name, jsFiles), this, changeQuickRedirect, false, "1f80e37d336082288a046c5013328cd7")
            return
        }
        this.name = name
        // Keeps the caller's list instance, so later changes to that list show up in this group
        // and in toDPObject.
        this.jsFiles = jsFiles
    }

    fun toDPObject(): DPObject {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "58662e3e59850e10fcf817b20d13b8a7", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "58662e3e59850e10fcf817b20d13b8a7") as DPObject
        }
        val builder = ArrayList<DPObject>()
        for (file in jsFiles) {
            builder.add(file.toDPObject())
        }
        return DPObject().edit().put("name", name).put("jsFiles", builder.toTypedArray()).generate()
    }


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
