package com.dianping.dataservice.mapi;

import com.dianping.apache.http.NameValuePair;
import com.dianping.nvnetwork.Request;

import java.util.List;

/**
 * Adds headers of its own to each MApi request.
 */
public interface MapiRequestInterceptor {

    /** The extra headers for the request; null for none. */
    List<NameValuePair> interceptRequest(Request request);
}
