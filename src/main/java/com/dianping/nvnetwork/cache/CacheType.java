package com.dianping.nvnetwork.cache;

/**
 * How a request may use the response cache.
 */
public enum CacheType {
    /** Never cached. */
    DISABLED,
    /** A valid cached response answers; otherwise the network, and the answer is kept. */
    NORMAL,
    /** The network answers and the answer is kept; the cache only when the network fails. */
    CRITICAL,
    /** Kept for as long as the cache holds it. */
    PERSISTENT,
    /** Kept for a day. */
    DAILY,
    /** Kept for an hour. */
    HOURLY,
    /** Only the cache. */
    SERVICE
}
