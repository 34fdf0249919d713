/*
 * Bridges three script calls to the SpeedMonitorManager singleton for the host's context, keyed by
 * the record's page name: recordStart calls startEvent, record calls addEvent and recordEnd calls
 * sendEvent. Each method returns silently when the host, its context, the record or its page name
 * is missing, so a bad call never reaches the manager. Nothing here checks that recordStart runs
 * before record or recordEnd.
 */
package com.dianping.picasso.commonbridge;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.module.BaseModule;
import com.dianping.picassocontroller.monitor.SpeedMonitorManager;
import com.dianping.picassocontroller.vc.PicassoHost;

@Keep
@PCSBModule(name = "speedMonitor")
public class SpeedMonitorModule extends BaseModule {
    public SpeedMonitorModule() {

    }

    @PCSBMethod(name = "recordStart")
    @Keep
    public void recordStart(PicassoHost cacheAdsTask, KVRecord kvRecord){
        if(cacheAdsTask == null
                || cacheAdsTask.getContext() == null
                || kvRecord == null
                || TextUtils.isEmpty(kvRecord.pageName)){
            return;
        }
        SpeedMonitorManager.getInstance(cacheAdsTask.getContext()).startEvent(kvRecord.pageName);
    }

    @PCSBMethod(name = "record")
    @Keep
    public void record(PicassoHost cacheAdsTask, KVRecord kvRecord){
        if(cacheAdsTask == null
                || cacheAdsTask.getContext() == null
                || kvRecord == null
                || TextUtils.isEmpty(kvRecord.pageName)){
            return;
        }
        // The third argument is an absolute time in milliseconds: with the default maxInterval of
        // 3000, a call at time T passes T + 3000.
        SpeedMonitorManager.getInstance(cacheAdsTask.getContext()).addEvent(kvRecord.pageName, kvRecord.modelIndex, System.currentTimeMillis() + kvRecord.maxInterval);
    }

    @PCSBMethod(name = "recordEnd")
    @Keep
    public void recordEnd(PicassoHost cacheAdsTask, KVRecord kvRecord){
        if(cacheAdsTask == null
                || cacheAdsTask.getContext() == null
                || kvRecord == null
                || TextUtils.isEmpty(kvRecord.pageName)){
            return;
        }
        SpeedMonitorManager.getInstance(cacheAdsTask.getContext()).sendEvent(kvRecord.pageName);
    }

    @PCSModel
    @Keep
    public static class KVRecord{
        public String pageName;
//        事件，默认0
        public int modelIndex;
        /**
         * Milliseconds added to the current time in record; stays 3000 unless the incoming record
         * sets it.
         */
        public int maxInterval = 3000;
    }
}
