/*
 * Pairs a request, possibly null, with the epoch milliseconds at which create built the record;
 * both fields stay mutable afterwards.
 */
package com.dianping.picassoclient.model

import com.dianping.picassoclient.network.PicassoRequest

class LoadRecord {

    var timestamp: Long = 0L
    var source: PicassoRequest? = null

    companion object {

        fun create(request: PicassoRequest?): LoadRecord {
            val record = LoadRecord()
            record.timestamp = System.currentTimeMillis()
            record.source = request
            return record
        }
    }

}
