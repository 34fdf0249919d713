/*
 * Host wrapper for page chassis. It builds the base wrapper with an empty final argument and turns
 * chassis appear and disappear events into named script method calls through callMethod.
 */
package com.dianping.picassomodule.hostwrapper

import com.dianping.shield.dynamic.model.CellModel
import com.dianping.shield.dynamic.protocols.DynamicProtocol
import com.dianping.shield.dynamic.protocols.PaintingCallback

import org.json.JSONObject

// ModuleScript和ChassisView视图的通信桥接
class PicassoHostWrapper2(content: String, extraInfo: JSONObject?, hostId: String?, dynamicChassis: DynamicProtocol, paintingCallback: PaintingCallback<out CellModel>) : PicassoHostWrapper(content, extraInfo, hostId, dynamicChassis, paintingCallback, "") {

    override fun onChassisAppear() {
        callMethod("dispatchOnVcAppear")
    }

    override fun onChassisDisappear() {
        callMethod("dispatchOnVcDisappear")
    }


}
