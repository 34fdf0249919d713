/*
 * Holds a request payload with the wall-clock time it was recorded.
 */
package com.dianping.picassoclient.model

class PicassoTrace {
    /**
     * Stays 0 unless create or setTimestamp assigns it.
     */
    private var timestamp: Long = 0
    private var payload: JSRequestParams? = null

    companion object {
        /**
         * Stamps System.currentTimeMillis() at creation; a null payload is accepted and kept as
         * null.
         */
        fun create(payload: JSRequestParams?): PicassoTrace {
            val trace = PicassoTrace()
            trace.setTimestamp(System.currentTimeMillis())
            trace.setPayload(payload)
            return trace
        }
    }

    fun getTimestamp(): Long {
        return timestamp
    }

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    fun getPayload(): JSRequestParams? {
        return payload
    }

    fun setPayload(payload: JSRequestParams?) {
        this.payload = payload
    }
}
