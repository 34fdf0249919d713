/*
 * Holds two pending counts, unhandled tasks and room messages not yet received, and reports them
 * separately or added together.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

// 待办的model
@NoProguard
public class TaskCountModel implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 处理任务数
     */
    private int unHandleTask;

    /**
     * 待收到房消息
     */
    private int unReceiveWard;

    public int getTodoTaskCount() {
        return unHandleTask;
    }

    public int getTodoWard() {
        return unReceiveWard;
    }

    public int getTodoSum() {
        // Plain int addition, so 3 unhandled tasks and 2 room messages give 5.
        return unHandleTask + unReceiveWard;
    }
}
