/*
 * Handles each lifecycle event by reporting a metric with value 1, tagged with the process name;
 * reuse is the exception and is only written to the debug log. Create also registers an IPC client
 * for the process with the shared ProcessPool, and bind registers the tag against the process name
 * there. For bind, show and hide, the pid and tag go into the metric as one extra entry, with the
 * pid as its key.
 */
package com.sankuai.meituan.multiprocess.process;

import com.sankuai.meituan.multiprocess.Logger2;
import com.sankuai.meituan.multiprocess.MetricsReporter;

public class ProcessLifeCycleReporter implements ProcessLifeCycleListener {
    @Override
    public void onCreate(String processName) {
        MetricsReporter.getInstance().newMetric("MP_PROCESS_ONCREATE", 1).addTag("processName", processName).report();
        // Runs after the metric is reported, so the create metric is sent even if registration
        // throws.
        ProcessPool.getInstance().registerIpcClient(processName);
    }

    @Override
    public void onInit(String processName) {
        MetricsReporter.getInstance().newMetric("MP_PROCESS_ONINIT", 1).addTag("processName", processName).report();
    }

    @Override
    public void onBind(String processName, String pid, String tag) {
        MetricsReporter.getInstance().newMetric("MP_PROCESS_ONBIND", 1).addTag("processName", processName).addExtra(pid, tag).report();
        // The pool maps by tag; the pid is kept only in the metric extra.
        ProcessPool.getInstance().registerPidTag(tag, processName);
    }

    @Override
    public void onShow(String processName, String pid, String tag) {
        MetricsReporter.getInstance().newMetric("MP_PROCESS_ONSHOW", 1).addTag("processName", processName).addExtra(pid, tag).report();
    }

    @Override
    public void onHide(String processName, String pid, String tag) {
        MetricsReporter.getInstance().newMetric("MP_PROCESS_ONHIDE", 1).addTag("processName", processName).addExtra(pid, tag).report();
    }

    @Override
    public void onReuse(String processName) {
        Logger2.d("IProcessLifeCycle", "mulprocess onReuse=" + processName);
    }

    @Override
    public void onKill(String processName) {
        MetricsReporter.getInstance().newMetric("MP_PROCESS_ONKILL", 1).addTag("processName", processName).report();

    }
}
