package com.dianping.dataservice.mapi;

/**
 * How an MApi request may use the response cache.
 */
public enum CachePolicy {
    /** Never cached. */
    DISABLED,
    /** A cached response that has not expired answers; else the network, and its answer is kept. */
    NORMAL,
    /** Like NORMAL, kept for an hour. */
    HOURLY,
    /** Like NORMAL, kept for a day. */
    DAILY,
    /** The network answers and its answer is kept; the cache answers only when the network fails. */
    CRITICAL,
    /** Only the cache. */
    SERVICE
}
