package com.dianping.dataservice;

/**
 * Requests are identified by this key, e.g. RequestTag and HttpRequest.
 */
public interface TagHolder {
    /** 获取Key */
    String getKey();
}
