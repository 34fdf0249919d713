/*
 * Declares four overloads of report for one image request: cost, URL, type, cache-hit flag,
 * request and response sizes and CDN fields. The later overloads add the image domain plus an HTTP
 * code, an error text, or an error text with an exception count.
 */
package com.dianping.imagemanager.base;

public interface ImageReporter {
    public void report(long cost, String url, int type, int isCacheHit, int requestSize, int responseSize, int cdnIp, int cdnType);
    public void report(long cost, String url, int type, int isCacheHit, int requestSize, int responseSize, int cdnIp, int cdnType, String imageDomain, int httpCode);
    public void report(long cost, String url, int type, int isCacheHit, int requestSize, int responseSize, int cdnIp, int cdnType, String imageDomain, String errorInfo);
    public void report(long cost, String url, int type, int isCacheHit, int requestSize, int responseSize, int cdnIp, int cdnType, String imageDomain, String errorInfo, int exceptionCount);
}
