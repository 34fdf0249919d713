/*
 * Collects the query for the task-list request: page number, page size, partner id, poi id and
 * task status, each with a getter and a setter. The constructor leaves every field at 0, so a
 * caller must set the values it needs before the object is sent. Only setPartnerId and setPoiId go
 * through the PatchProxy redirect check; the other setters assign directly.
 */
package com.sankuai.mhotel.biz.task.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

/**
 * describe: 任务列表接口请求参数
 */
@NoProguard
public class TaskListParamsModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    //第几页
    private int pageNum;
    //每页的数量
    private int pageSize;
    private long partnerId;
    private long poiId;
    //任务状态
    private int taskStatus;

    public TaskListParamsModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab967694df59e521cc69caaf165031dc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab967694df59e521cc69caaf165031dc", new Class[0], Void.TYPE);
        }
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public long getPartnerId() {
        return this.partnerId;
    }

    public long getPoiId() {
        return this.poiId;
    }

    public int getTaskStatus() {
        return this.taskStatus;
    }

    /**
     * No range check is made: pageNum and pageSize are stored as given, including 0 or negative
     * values.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPartnerId(long partnerId) {
        // When a redirect is installed, the id is boxed into a Long for accessDispatch, and the
        // assignment below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "1801446e73d2e35960ed6c1bda0c9545", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "1801446e73d2e35960ed6c1bda0c9545", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.partnerId = partnerId;
        }
    }

    public void setPoiId(long poiId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "af335e26ecb9c69e011587476bdb72fc", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "af335e26ecb9c69e011587476bdb72fc", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.poiId = poiId;
        }
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
