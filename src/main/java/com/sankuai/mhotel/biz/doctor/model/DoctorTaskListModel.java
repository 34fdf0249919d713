/*
 * Holds one task-list response: a status, a message, a task description, a list of target types
 * and a list of tasks. convert parses a JsonElement with the shared Gson from MHotelGsonProvider
 * and returns a new object rather than filling the receiver. Absent keys leave the lists null, not
 * empty.
 */
package com.sankuai.mhotel.biz.doctor.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;
import java.util.List;

@NoProguard
public class DoctorTaskListModel extends DetailViewModel implements ConvertData<DoctorTaskListModel> {
    /**
     * Static redirect consulted only by convert.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int status;
    private String message;
    private String taskDesc;
    /**
     * DoctorTargetTypeModel items. Null when the key is absent.
     */
    private List<DoctorTargetTypeModel> targetTypeList;
    /**
     * The tasks themselves, as DoctorTaskModel items. Null when the response has no data array.
     */
    private List<DoctorTaskModel> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public List<DoctorTargetTypeModel> getTargetTypeList() {
        return targetTypeList;
    }

    public void setTargetTypeList(List<DoctorTargetTypeModel> targetTypeList) {
        this.targetTypeList = targetTypeList;
    }

    public List<DoctorTaskModel> getData() {
        return data;
    }

    public void setData(List<DoctorTaskModel> data) {
        this.data = data;
    }

    @Override
    public DoctorTaskListModel convert(JsonElement jsonElement) throws IOException {
        if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "17042ece167e502c9ecc07f6d9f084c5", 4611686018427387904L)) {
            return (DoctorTaskListModel) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "17042ece167e502c9ecc07f6d9f084c5");
        }
        // A null element gives null, and mismatched JSON makes Gson throw.
        return MHotelGsonProvider.getInstance().get().fromJson(jsonElement, DoctorTaskListModel.class);
    }
}
