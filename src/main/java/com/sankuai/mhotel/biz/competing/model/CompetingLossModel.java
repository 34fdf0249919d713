/*
 * Wraps a loss-ranking response of status, message and a list of CompetingLossItemModel rows.
 * convert maps a parsed JSON tree to a new instance with the shared Gson from MHotelGsonProvider.
 */
package com.sankuai.mhotel.biz.competing.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;
import java.util.List;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

@NoProguard
public class CompetingLossModel extends DetailViewModel implements ConvertData<CompetingLossModel> {
    private int status;
    private String message;
    /**
     * Null when the response has no data key, and an empty list for an empty JSON array. Callers
     * must handle both the null and the empty case before iterating.
     */
    private List<CompetingLossItemModel> data;

    @Override
    public CompetingLossModel convert(JsonElement data) throws IOException {
        return MHotelGsonProvider.getInstance().get().fromJson(data, CompetingLossModel.class);
    }

    public List<CompetingLossItemModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<CompetingLossItemModel> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
