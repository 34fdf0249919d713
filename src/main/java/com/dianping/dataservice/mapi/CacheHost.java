package com.dianping.dataservice.mapi;

import com.dianping.apache.http.NameValuePair;
import com.dianping.nvnetwork.Request;

import java.util.List;

/**
 * Adds headers of its own to each MApi request (for example the cache host of the app).
 */
public interface CacheHost {

    /** The extra headers for the request; null for none. */
    List<NameValuePair> interceptRequest(Request request);
}
