/*
 * Gson-parsed response for the home-page head section. It wraps a HomeHeadDataModel and exposes
 * its hospital and revenue URLs with empty-string fallbacks. HomeDataModel holds an instance of it
 * and delegates its URL getters here.
 */
package com.sankuai.mhotel.biz.home.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

@NoProguard
public class HomeHeadModel extends DetailViewModel implements ConvertData<HomeHeadModel> {

    private int status;
    private String message;
    private HomeHeadDataModel data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public HomeHeadDataModel getData() {
        // May be null when the response had no data field or setData was given null.
        return data;
    }

    public String getHosUrl() {
        // Returns "" when data is missing, the same fallback HomeDataModel uses when the head
        // model itself is missing.
        if (data == null) {
            return "";
        }
        return data.getHosUrl();
    }

    public String getRevenueUrl() {
        // Same fallback rule as getHosUrl: missing data gives an empty string, never null from
        // this check.
        if (data == null) {
            return "";
        }
        return data.getRevenueUrl();
    }

    public void setData(HomeHeadDataModel headData) {
        this.data = headData;
    }

    @Override
    public HomeHeadModel convert(JsonElement jsonElement) throws IOException {
        // Builds a new instance from the JSON with the shared Gson; the receiver's own fields are
        // not used.
        return MHotelGsonProvider.getInstance().get().fromJson(jsonElement, HomeHeadModel.class);
    }
}
