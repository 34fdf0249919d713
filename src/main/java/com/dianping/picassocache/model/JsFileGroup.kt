/*
 * Groups named JsFile records and stores them as a DPObject with a name and a jsFiles array, each
 * element converted through JsFile's own DPObject methods.
 */
package com.dianping.picassocache.model

import com.dianping.archive.DPObject

class JsFileGroup {

    private var name: String? = null
    var jsFiles: ArrayList<JsFile> = arrayListOf()
        private set


    constructor(name: String, jsFiles: ArrayList<JsFile>) : super() {
        this.name = name
        this.jsFiles = jsFiles
    }

    constructor(dpObject: DPObject) {
        this.name = dpObject.getString("name")
        jsFiles = arrayListOf()

        // A missing or empty jsFiles array leaves the list empty rather than failing.
        val array = dpObject.getArray("jsFiles") ?: return
        if (array.isEmpty()) return

        for (obj in array) {
            jsFiles.add(JsFile(obj))
        }
    }


    fun toDPObject(): DPObject {
        val array = arrayListOf<DPObject>()
        for (item in jsFiles) {
            array.add(item.toDPObject())
        }
        return DPObject().edit().put("name", name).put("jsFiles", array.toTypedArray()).generate()

    }

}
