/*
 * Gson-parsed response holding the home grid items with the server status and message. It also
 * carries a dataType that has a setter, unlike status and message. The list getter and setter
 * normalise null or empty data to an empty ArrayList.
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
public class HomeGridModel extends DetailViewModel implements ConvertData<HomeGridModel> {
    private int status;
    private String message;
    private List<HomeGridItemModel> data;
    private int dataType;

    @Override
    public HomeGridModel convert(JsonElement jsonElement) throws IOException {
        // Returns a new instance parsed from JSON; this instance's fields, including any dataType
        // set earlier, are not carried over.
        return MHotelGsonProvider.getInstance().get().fromJson(jsonElement, HomeGridModel.class);
    }

    public void setData(List<HomeGridItemModel> data) {
        // Stores a fresh empty list for null or empty input, so data is never null after this
        // call.
        this.data = CollectionUtils.isEmpty(data) ? new ArrayList<>() : data;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<HomeGridItemModel> getData() {
        // Never returns null; callers can loop over the result straight away even when the
        // response had no items.
        if (CollectionUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        return data;
    }


    /**
     * Has no meaning assigned in this class; it is only stored and returned.
     */
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
