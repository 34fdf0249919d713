/*
 * Holds the request body for accepting a task: a task id that the caller sets and a source value
 * that the constructor fills in. Each method first asks PatchProxy whether a redirect is installed
 * in the static changeQuickRedirect. If so, accessDispatch runs in place of the method's own body.
 */
package com.sankuai.mhotel.biz.task.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * describe: 接受任务请求对象
 */
@NoProguard
public class TaskAcceptPrizeParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    //任务id
    private long taskId;
    //请求来源
    private Integer source;

    public TaskAcceptPrizeParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71f3b9ef9a368375025d096f0c81e509", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71f3b9ef9a368375025d096f0c81e509", new Class[0], Void.TYPE);
            // This early return skips the default, so a dispatched constructor leaves source null.
            // Only the normal path sets it to 2.
            return;
        }
        this.source = 2;
    }

    public void setTaskId(long taskId) {
        if (PatchProxy.isSupport(new Object[]{new Long(taskId)}, this, changeQuickRedirect, false, "7f6940f29c36ccf46614208c4687488e", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(taskId)}, this, changeQuickRedirect, false, "7f6940f29c36ccf46614208c4687488e", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.taskId = taskId;
        }
    }
}
