package com.dianping.picassocontroller.monitor;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitor;
import com.dianping.picasso.PicassoEnvironment;

/**
 * Picasso 请求的 pv 上报（CAT 监控），每个进程一个。
 */
public class PicassoMonitor extends BaseMonitor {
    private static volatile PicassoMonitor instance;

    private PicassoMonitor(Context context) {
        super(context, MonitorReporter.getMonitorAppId(null));
    }

    public static PicassoMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (PicassoMonitor.class) {
                if (instance == null) {
                    instance = new PicassoMonitor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public String getUnionid() {
        String unionId = PicassoEnvironment.getPicassoEnvironment(null).unionId;
        return unionId == null ? "" : unionId;
    }
}
