package com.dianping.dataservice.http;

import com.dianping.dataservice.DataListener;

/**
 * Runs plain HTTP requests: exec delivers to the listener, execSync answers on the calling thread.
 */
public interface HttpService {

    void exec(HttpRequest request, DataListener<HttpRequest, HttpResponse2> listener);

    HttpResponse2 execSync(HttpRequest request);

    /** Stops delivery to the listener; deleteFromDb also drops what was stored for the request. */
    void abort(HttpRequest request, DataListener<HttpRequest, HttpResponse2> listener, boolean deleteFromDb);
}
