/*
 * A Runnable that defers reporting of three maps to the reporter's executor by calling
 * reportMetrics with them when it runs.
 */
package com.meituan.cronet.nativec;

import java.util.Map;

public final class MapReportTask implements Runnable{
    private final CronetMetricsReporter owner;
    /**
     * Passed to reportMetrics in order as the metrics, timing and exceptionInfo maps.
     */
    private final Map firstMap;
    private final Map secondMap;
    private final Map thirdMap;

    public MapReportTask(CronetMetricsReporter owner,Map firstMap, Map secondMap, Map thirdMap ){
        this.owner=owner;
        this.firstMap=firstMap;
        this.secondMap=secondMap;
        this.thirdMap=thirdMap;

    }
    @Override
    public void run() {
        owner.reportMetrics(firstMap,secondMap,thirdMap);
    }
}
