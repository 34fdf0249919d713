/*
 * Holds a list of group names with a time and an app version, and converts them to and from a
 * DPObject.
 */
package com.dianping.picassocache.model

import com.dianping.archive.DPObject

class GroupMeta {
    var groupNames: Array<String>? = null
        private set

    private var time: Long = 0

    private var appVersion: Int = 0

    constructor(names: Array<String>, time: Long, appVersion: Int) : super() {
        this.groupNames = names
        this.time = time
        this.appVersion = appVersion
    }

    constructor(dpObject: DPObject) {
        // Keys read here must match those written in toDPObject, or a stored meta would not read
        // back the same values.
        this.groupNames = dpObject.getStringArray("groupName")
        this.time = dpObject.getLong("time")
        this.appVersion = dpObject.getInt("appVersion")
    }


    fun toDPObject(): DPObject {
        return DPObject().edit()
                .putStringArray("groupName", groupNames)
                .put("time", time)
                .put("appVersion", appVersion)
                .generate()

    }
}
