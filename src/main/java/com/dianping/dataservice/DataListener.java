package com.dianping.dataservice;

/**
 * Receives the outcome of a request a data service runs, on the thread the service delivers on
 * (the main thread for the MApi service).
 */
public interface DataListener<T extends TagHolder, R extends DataResponse> {

    void onRequestFinish(T request, R response);

    void onRequestFailed(T request, R response);

    default void onRequestStart(T request) {
    }

    default void onRequestProgress(T request, int count, int total) {
    }
}
