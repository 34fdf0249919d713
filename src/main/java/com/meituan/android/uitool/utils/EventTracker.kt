/*
 * Writes click and model-view analytics events to a single statistics channel, tagging each with
 * the mock id from the config store. Both methods build an EventInfo with the same cid and isAuto
 * value and differ only in the event name.
 */
package com.meituan.android.uitool.utils

import com.meituan.android.common.statistics.Statistics
import com.meituan.android.common.statistics.channel.Channel
import com.meituan.android.common.statistics.entity.EventInfo
import com.meituan.android.common.statistics.entity.EventName
import com.meituan.android.uitool.biz.uitest.utils.UEToolConfigStore

object EventTracker {

    /**
     * The channel is looked up once, when the object is first used, and shared by both methods.
     */
    private val channel: Channel = Statistics.getChannel("meishi")

    @JvmStatic
    @JvmOverloads
    fun logClick(valBid: String, valLab: MutableMap<String, Any> = mutableMapOf()) {
        val misId = UEToolConfigStore.getMockMisId()
        // The caller's map is changed in place, and any existing "user_id" entry is overwritten;
        // the default argument gives a fresh map on each call.
        valLab["user_id"] = misId
        val eventInfo = EventInfo().apply {
            nm = EventName.CLICK
            val_cid = "c_meishi_6i6ywb53"
            val_bid = valBid
            val_lab = valLab
            isAuto = 7
        }
        // The same cid is passed both inside the event and as the write key, so the two must be
        // kept in sync.
        channel.writeEvent("c_meishi_6i6ywb53", eventInfo)
    }

    @JvmStatic
    @JvmOverloads
    fun logModelView(valBid: String, valLab: MutableMap<String, Any> = mutableMapOf()) {
        val misId = UEToolConfigStore.getMockMisId()
        valLab["user_id"] = misId
        val eventInfo = EventInfo().apply {
            nm = EventName.MODEL_VIEW
            val_cid = "c_meishi_6i6ywb53"
            val_bid = valBid
            val_lab = valLab
            isAuto = 7
        }
        channel.writeEvent("c_meishi_6i6ywb53", eventInfo)
    }
}
