/*
 * Records a set of group names with a time and an app version, and moves them to and from a
 * DPObject. The names are stored as a string array under the singular key "groupName", which both
 * the DPObject constructor and toDPObject use.
 */
package com.dianping.picassocache.model

import com.dianping.archive.DPObject
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CacheGroupNames {

    var groupNames: Array<String>? = null
        private set
    /**
     * time and appVersion have no getters; they are only carried through to the DPObject that
     * toDPObject writes.
     */
    private var time: Long = 0
    private var appVersion: Int = 0

    constructor(obj: DPObject) {
        // If PatchProxy reports a redirect, accessDispatch takes over and groupNames stays null.
        if (PatchProxy.isSupport(arrayOf<Any>(obj), this, changeQuickRedirect, false, "2933cba5af898983a05223c4eac99b62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(obj), this, changeQuickRedirect, false, "2933cba5af898983a05223c4eac99b62")
            return
        }
        this.groupNames = obj.getStringArray("groupName")
        this.time = obj.getLong("time")
        this.appVersion = obj.getInt("appVersion")
    }

    constructor(groupNames: Array<String>, time: Long, appVersion: Int) {
        if (PatchProxy.isSupport(arrayOf<Any>(groupNames, time, appVersion), this, changeQuickRedirect, false, "f57fc10e308ea388d3d7677b93a0a6bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(groupNames, time, appVersion), this, changeQuickRedirect, false, "f57fc10e308ea388d3d7677b93a0a6bc")
            return
        }
        this.groupNames = groupNames
        this.time = time
        this.appVersion = appVersion

    }

    fun toDPObject(): DPObject {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "835d894d9b96a11b7595b00eb49ad4a2", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "835d894d9b96a11b7595b00eb49ad4a2") as DPObject
        }
        // These keys must match the ones read in the DPObject constructor for a written record to
        // load back.
        return DPObject().edit().putStringArray("groupName", groupNames).put("time", time).put("appVersion", appVersion).generate()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
