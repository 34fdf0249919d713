/*
 * Wraps a price-list response of status, message and CompetingPriceModel rows, mapped from a
 * parsed JSON tree by convert through the shared Gson from MHotelGsonProvider.
 */
package com.sankuai.mhotel.biz.competing.model;

import com.google.gson.JsonElement;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;
import java.util.List;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

@NoProguard
public class CompetingPriceListModel implements ConvertData<CompetingPriceListModel> {
    /**
     * message and status have no setters, so only JSON mapping fills them. An instance built by
     * hand keeps null and 0.
     */
    private String message;
    private int status;
    private List<CompetingPriceModel> data;

    @Override
    public CompetingPriceListModel convert(JsonElement data) throws IOException {
        return MHotelGsonProvider.getInstance().get().fromJson(data, CompetingPriceListModel.class);
    }

    public List<CompetingPriceModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<CompetingPriceModel> data) {
        this.data = data;
    }
}
