/*
 * Declares blocking request execution with execSync, callback-based execution with exec, and
 * abort, on top of HttpServiceBase.
 */
package com.dianping.nvnetwork;

import com.dianping.nvnetwork.http.HttpServiceBase;

public interface NVNetworkService extends HttpServiceBase {
    Response execSync(Request request);

    void exec(Request request, ResponseCallback callback);

    void abort(Request request);
}
