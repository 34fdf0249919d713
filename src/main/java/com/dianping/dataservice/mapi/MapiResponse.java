package com.dianping.dataservice.mapi;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.DataResponse;
import com.dianping.model.SimpleMsg;

import java.util.List;

/**
 * The answer of the MApi service: status code, headers, the raw bytes and what they decode to
 * (a DPObject for an object), or the error.
 */
public interface MapiResponse extends DataResponse {

    int statusCode();

    /** The decoded result: a DPObject, a DPObject[] or a String. */
    @Override
    Object result();

    @Override
    Object error();

    List<NameValuePair> headers();

    byte[] rawData();

    /** The error as a message (a generic one when the error is none). */
    SimpleMsg message();

    boolean isCache();

    /** When the cached answer was stored; 0 for an answer from the network. */
    long timestamp();
}
