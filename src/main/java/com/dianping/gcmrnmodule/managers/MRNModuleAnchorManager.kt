/*
 * Turns a React Native array of anchor maps into AnchorInfo objects, copying each moduleKey and
 * any integer section and row.
 */
package com.dianping.gcmrnmodule.managers

import com.dianping.gcmrnmodule.wrapperviews.base.toSerializableHashMap
import com.facebook.react.bridge.ReadableArray

private fun ReadableArray?.toAnchorInfoList(): ArrayList<MRNModuleAnchorManager.AnchorInfo>? {
    // A null receiver or a conversion result that is not a list makes the whole function return
    // null.
    val mapList = (this?.toSerializableHashMap() as? ArrayList<HashMap<String, Any?>>)

    return mapList?.let {
        val infoList = ArrayList<MRNModuleAnchorManager.AnchorInfo>(it.size)
        for (map in it) {
            val indexPath = (map["anchorIndexPath"] as? HashMap<String, Any?>)
            val section = indexPath?.get("section")
            val row = indexPath?.get("row")
            val anchor = MRNModuleAnchorManager.AnchorInfo()
            // A missing moduleKey becomes the text "null".
            anchor.moduleKey = map["moduleKey"].toString()
            // Non-Int values, such as doubles, leave the index path field unchanged.
            if (section != null && section is Int) {
                anchor.anchorIndexPath.section = section
            }
            if (row != null && row is Int) {
                anchor.anchorIndexPath.row = row
            }
            infoList.add(anchor)
        }
        infoList
    }

}
