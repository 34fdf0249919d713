package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.DataResponse;

import java.util.List;

/**
 * The answer of the HttpService: the status code (type), the headers, and result or error.
 */
public interface HttpResponse2 extends DataResponse {

    /** The HTTP status code; negative when the request got no answer. */
    int type();

    List<NameValuePair> headers();
}
