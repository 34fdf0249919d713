/*
 * Handles tasks that a thread pool rejects by reporting a "pool full, template download failed"
 * event, tagged with an error code and the thread name given at construction, to the monitor held
 * by MachEnvironment; the rejected task itself is neither run nor retried.
 */
package com.sankuai.waimai.mach.manager_new.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.MachMonitor;
import com.sankuai.waimai.mach.common.MachEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class TemplateDownloadRejectedHandler implements RejectedExecutionHandler {

    /**
     * Shared by all instances and passed to PatchProxy at the start of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String threadName;

    public TemplateDownloadRejectedHandler(String threadName) {

        Object[] objArr = {threadName};
        ChangeQuickRedirect changeQuickRedirect = TemplateDownloadRejectedHandler.changeQuickRedirect;
        // If PatchProxy reports a replacement for this constructor, accessDispatch runs it and the
        // assignment below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "66615d445768d2e4227cc2024abe4d6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "66615d445768d2e4227cc2024abe4d6a");
            return;
        }

        // Stamped on every report so rejections from different pools can be told apart.
        this.threadName = threadName;
    }

    /**
     * 线程池耗尽会触发，将线程池错误信息上报
     *
     * @param r 触发 Reject 的任务
     * @param executor 线程池实例
     */
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

        Object[] objArr = {r, executor};
        ChangeQuickRedirect changeQuickRedirect = TemplateDownloadRejectedHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "907b4f6b48f5c1fdcb653956175c2b14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "907b4f6b48f5c1fdcb653956175c2b14");
            return;
        }

        // With no monitor the rejection is dropped silently, and the submitter gets no exception
        // either way.
        MachMonitor monitor = MachEnvironment.getInstance().getMonitor();
        if (monitor != null) {
            Map<String, Object> tags = new HashMap<>();
            tags.put("error_code", 18006);
            tags.put("thread_name", threadName);
            monitor.report("mach_template_download", "线程池已满", "线程池已满，模板下载失败", tags);
        }
    }
}
