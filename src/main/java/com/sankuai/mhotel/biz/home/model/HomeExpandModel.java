/*
 * Gson-parsed response holding the expandable home items, plus the status and message from the
 * server. The data getter and setter both turn a null or empty list into an empty ArrayList, so
 * callers can iterate without null checks.
 */
package com.sankuai.mhotel.biz.home.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;
import com.sankuai.model.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@NoProguard
public class HomeExpandModel extends DetailViewModel implements ConvertData<HomeExpandModel> {

    private int status;
    private String message;
    private List<HomeExpandItemModel> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<HomeExpandItemModel> getData() {
        // An empty stored list also yields a new ArrayList, so changes to the returned list are
        // not guaranteed to reach this model.
        if (CollectionUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        return data;
    }

    public void setData(List<HomeExpandItemModel> data) {
        // A null argument is stored as a new empty list, keeping data non-null after any call to
        // this setter.
        this.data = CollectionUtils.isEmpty(data) ? new ArrayList<>() : data;
    }

    @Override
    public HomeExpandModel convert(JsonElement jsonElement) throws IOException {
        // Gson fills the private status, message and data fields by reflection, which is how they
        // get values without setters. The result is a new instance, not this one.
        return MHotelGsonProvider.getInstance().get().fromJson(jsonElement, HomeExpandModel.class);
    }
}
