package com.dianping.nvnetwork;

/**
 * The outcome of NVNetworkService.exec, on the main thread.
 */
public interface ResponseCallback {

    void onRequestFinish(Request request, Response response);

    void onRequestFailed(Request request, Response response);
}
