/*
 * Wraps the task-list response: a status code, a message and the TaskListDataModel payload.
 * convert is the ConvertData hook. It ignores the receiving instance's fields and builds a new
 * TaskListModel from the given JSON tree, using the shared Gson from MHotelGsonProvider. The
 * returned object, not this one, carries the parsed values.
 */
package com.sankuai.mhotel.biz.task.model;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;
import java.io.Serializable;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

public class TaskListModel implements ConvertData<TaskListModel>, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TaskListDataModel data;
    private String message;
    private int status;

    public TaskListModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e23ce406043b33bd8059de69d8babc01", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e23ce406043b33bd8059de69d8babc01", new Class[0], Void.TYPE);
        }
    }

    @Override
    public TaskListModel convert(JsonElement jsonElement) throws IOException {
        // Unless a redirect is installed, the result comes straight from Gson's fromJson with no
        // check of status. Callers must inspect getStatus and getData themselves, and getData is
        // null when the JSON has no data entry.
        return PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "b22acb3844c2cd6afcf5ab5baf86f123", 4611686018427387904L, new Class[]{JsonElement.class}, TaskListModel.class) ? (TaskListModel) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "b22acb3844c2cd6afcf5ab5baf86f123", new Class[]{JsonElement.class}, TaskListModel.class) : MHotelGsonProvider.getInstance().get().fromJson(jsonElement, TaskListModel.class);
    }

    public TaskListDataModel getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public int getStatus() {
        return this.status;
    }
}
