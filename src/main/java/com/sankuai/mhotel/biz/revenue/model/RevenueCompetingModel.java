/*
 * Response wrapper for the competing-info request: convert parses JSON through the shared Gson
 * instance into status, message and data. The convenience getters return an empty list or empty
 * string instead of failing when data is absent, but getData itself can still return null.
 */
package com.sankuai.mhotel.biz.revenue.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RevenueCompetingModel extends DetailViewModel implements ConvertData<RevenueCompetingModel>, Serializable {

    private int status;

    /**
     * message
     */
    private String message;

    private RevenueCompetingDataModel data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public RevenueCompetingDataModel getData() {
        return data;
    }

    public List<RevenueCompetingListItemModel> getCompetingMsgList() {
        if (data == null) {
            return new ArrayList<>();
        }
        return data.getCompetingList();
    }

    public String getUrl() {
        if (data == null) {
            // An absent data block yields an empty string, whereas a present block with no url
            // passes null through.
            return "";
        }
        return data.getUrl();
    }

    public void setData(RevenueCompetingDataModel data) {
        this.data = data;
    }

    @Override
    public RevenueCompetingModel convert(JsonElement response) throws IOException {
        return MHotelGsonProvider.getInstance().get().fromJson(response, RevenueCompetingModel.class);
    }
}
