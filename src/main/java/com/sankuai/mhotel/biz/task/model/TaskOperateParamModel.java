/*
 * Builds the parameter for a task operation: a task id kept as a string and an operation code
 * taken from a TaskOperateType. Both the two-argument constructor and setOperateType reduce the
 * enum to its int through getTypeValue. Only that int is stored and serialized, not the enum
 * itself.
 */
package com.sankuai.mhotel.biz.task.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.task.type.TaskOperateType;

import java.io.Serializable;

public class TaskOperateParamModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int operateType;
    private String taskId;

    public TaskOperateParamModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d81d624bc552d0d1f1c0c1e20a366142", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d81d624bc552d0d1f1c0c1e20a366142", new Class[0], Void.TYPE);
        }
    }

    /**
     * The type is dereferenced at once, so a null type throws NullPointerException, while a null
     * taskId is stored as it is. If a redirect handles the call, the early return leaves both
     * fields unset.
     */
    public TaskOperateParamModel(String taskId, TaskOperateType type) {
        if (PatchProxy.isSupport(new Object[]{taskId, type}, this, changeQuickRedirect, false, "13fd9c8f95cabad7660dde7eea1845ff", 4611686018427387904L, new Class[]{String.class, TaskOperateType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{taskId, type}, this, changeQuickRedirect, false, "13fd9c8f95cabad7660dde7eea1845ff", new Class[]{String.class, TaskOperateType.class}, Void.TYPE);
            return;
        }
        this.taskId = taskId;
        this.operateType = type.getTypeValue();
    }

    public int getOperateType() {
        return this.operateType;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setOperateType(TaskOperateType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "28fc936a1c2b015430c6221dcc1201f3", 4611686018427387904L, new Class[]{TaskOperateType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "28fc936a1c2b015430c6221dcc1201f3", new Class[]{TaskOperateType.class}, Void.TYPE);
        } else {
            this.operateType = type.getTypeValue();
        }
    }

    /**
     * Unlike setOperateType, this setter has no redirect check.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
