/*
 * A Runnable that carries one finished request's spec, response info, network tag and tunnel to
 * the reporter's executor, then hands them to onRequestFinished when it runs.
 */
package com.meituan.cronet.nativec;

import requestmetrics.RequestSpec;

import org.chromium.meituan.net.impl.c_2;

public final class FinishReportTask implements Runnable{
    private final CronetMetricsReporter owner;
    private final RequestSpec metricx;
    private final c_2 responseInfo;
    /**
     * tag and channel are passed on as networkTag and networkTunnel.
     */
    private final String tag;
    private final String channel;

    public FinishReportTask(CronetMetricsReporter owner,RequestSpec metricx, c_2 responseInfo, String tag, String channel){
        this.owner=owner;
        this.metricx=metricx;
        this.responseInfo=responseInfo;
        this.tag=tag;
        this.channel=channel;
    }
    @Override
    public void run() {
        owner.onRequestFinished(metricx, responseInfo, tag, channel);
    }
}
