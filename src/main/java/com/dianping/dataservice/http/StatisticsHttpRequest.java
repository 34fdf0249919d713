package com.dianping.dataservice.http;

/**
 * An HttpRequest that can keep itself out of the network statistics.
 */
public interface StatisticsHttpRequest extends HttpRequest {

    boolean isDisableStatistics();
}
