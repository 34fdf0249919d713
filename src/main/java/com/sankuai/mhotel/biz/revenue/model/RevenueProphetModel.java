/*
 * Response model for the prophet request: status and message alongside a RevenueProphetDataModel
 * payload. convert builds a new instance from JSON using the shared Gson from MHotelGsonProvider.
 * The convenience getters reach into data and guard against a missing payload. Because it extends
 * DetailViewModel and implements ConvertData, it can be passed wherever those types are expected.
 */
package com.sankuai.mhotel.biz.revenue.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RevenueProphetModel extends DetailViewModel implements ConvertData<RevenueProphetModel>, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int status;
    private String message;
    private RevenueProphetDataModel data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public RevenueProphetDataModel getData() {
        return data;
    }

    public void setData(RevenueProphetDataModel data) {
        this.data = data;
    }

    public String getUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d1385ce7de7463b9c5e4c0cb0ab76f9c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d1385ce7de7463b9c5e4c0cb0ab76f9c");
        }
        // A missing payload gives an empty string. A present payload passes its url through
        // unchanged, and that url may still be null.
        return data == null ? "" : data.getUrl();
    }

    public List<RevenueProphetDataItemModel> getActivityEventList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e91b19a7442acafc1f361ff510bbd4ee", 4611686018427387904L)) {
            return (List<RevenueProphetDataItemModel>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e91b19a7442acafc1f361ff510bbd4ee");
        }

        // Without a payload this is a new empty list. With one, it is the filtered copy from
        // RevenueProphetDataModel.getActivityEvents, which drops null entries.
        return data == null ? new ArrayList<>() : data.getActivityEvents();
    }


    @Override
    public RevenueProphetModel convert(JsonElement json) throws IOException {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "7fcd9fbe66055b8d25056fd86b09e27c", 4611686018427387904L)) {
            return (RevenueProphetModel) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "7fcd9fbe66055b8d25056fd86b09e27c");
        }
        // Parses and returns a new object rather than filling this one, so the receiver's own
        // fields are left unchanged and callers must use the return value.
        return MHotelGsonProvider.getInstance().get().fromJson(json, RevenueProphetModel.class);
    }
}
