package com.dianping.nvnetwork.http;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import rx.Observable;

/**
 * Something that answers requests: the network service itself, or one of its transports.
 */
public interface HttpServiceBase {

    Observable<Response> exec(Request request);
}
