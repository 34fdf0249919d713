package com.dianping.picassoclient.model;

/**
 * JS 加载策略。
 */
public enum JsLoadStrategy {
    /** 本地有则直接返回，否则走网络 */
    LOCAL_FIRST,
    /** 只读本地缓存，不走网络 */
    LOCAL_ONLY,
    /** 先走网络，失败时用本地缓存 */
    NET_FIRST,
    /** 只走网络 */
    NET_ONLY
}
