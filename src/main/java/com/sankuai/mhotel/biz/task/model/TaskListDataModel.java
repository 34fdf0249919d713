/*
 * Holds one page of task rows and lets the paging framework merge later pages into it through the
 * PagedData contract. init creates the empty list, append copies rows from another
 * TaskListDataModel into it, and size reports how many rows it holds. The list is state shared
 * across these calls, so init must run before append can add anything. append never updates
 * totalCount.
 */
package com.sankuai.mhotel.biz.task.model;

import com.meituan.hotel.shutter.PagedData;
import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskListDataModel implements PagedData<TaskListDataItemModel>, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<TaskListDataItemModel> taskList;
    private int totalCount;

    public TaskListDataModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2e37a3758d251161cf8785fce49cd41", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2e37a3758d251161cf8785fce49cd41", new Class[0], Void.TYPE);
        }
    }

    @Override
    public PagedData<TaskListDataItemModel> append(PageData<TaskListDataItemModel> other) {
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, "99fb0efe35079bb368b0cafefee0dd1a", 4611686018427387904L, new Class[]{PagedData.class}, PagedData.class)) {
            return (PagedData) PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, "99fb0efe35079bb368b0cafefee0dd1a", new Class[]{PagedData.class}, PagedData.class);
        }
        // Only another TaskListDataModel is merged. A null argument or any other PageData type
        // leaves this instance unchanged, and an incoming list that is null or empty is skipped.
        // Rows are added in order after the existing ones, and the same instance is returned.
        if (other != null && (other instanceof TaskListDataModel)) {
            List<TaskListDataItemModel> taskList = ((TaskListDataModel) other).getTaskList();
            if (!CollectionUtils.isEmpty(taskList)) {
                this.taskList.addAll(taskList);
            }
        }
        return this;
    }

    public List<TaskListDataItemModel> getTaskList() {
        return this.taskList;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e74a71707fb4f51a840d471c95cb6e8b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e74a71707fb4f51a840d471c95cb6e8b", new Class[0], Void.TYPE);
        } else {
            // Replaces any existing list, so calling init after pages have been appended discards
            // them.
            this.taskList = new ArrayList<>();
        }
    }

    @Override
    public int size() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "466c369ed69abf4cbf5074fc582918d1", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            // A list that was never initialised counts as 0 rows instead of failing.
            if (CollectionUtils.isEmpty(this.taskList)) {
                return 0;
            }
            return this.taskList.size();
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "466c369ed69abf4cbf5074fc582918d1", new Class[0], Integer.TYPE)).intValue();
    }
}
