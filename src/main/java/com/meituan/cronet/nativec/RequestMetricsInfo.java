/*
 * Plain holder for a request's host, url, path, throughput and timestamp. Only url and timestamp
 * can be read back, and the other fields can only be set.
 */
package com.meituan.cronet.nativec;

public class RequestMetricsInfo {
    private String host;
    private String url;
    private String path;
    private double throughput;
    private long timeStamp;
    public String getUrl() {
        return url;
    }
    public void setThroughput(double throughput) {
        this.throughput = throughput;
    }
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
    public void setHost(String host) {
        this.host = host;
    }
    public long getTimeStamp() { return timeStamp;}
    public void setUrl(String url) {
        this.url = url;
    }
    public void setPath(String path) {
        this.path = path;
    }
}
