/*
 * Wraps one traffic response: an int status, a message and a CompetingFlowListModel payload.
 * convert builds the object from an already parsed JSON tree using the shared Gson instance from
 * MHotelGsonProvider.
 */
package com.sankuai.mhotel.biz.competing.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

@NoProguard
public class CompetingFlowModel extends DetailViewModel implements ConvertData<CompetingFlowModel> {
    private int status;
    private String message;
    private CompetingFlowListModel data;

    @Override
    public CompetingFlowModel convert(JsonElement data) throws IOException {
        return MHotelGsonProvider.getInstance().get().fromJson(data, CompetingFlowModel.class);
    }

    public CompetingFlowListModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(CompetingFlowListModel data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
