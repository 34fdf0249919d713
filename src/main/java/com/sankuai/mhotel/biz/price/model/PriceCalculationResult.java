/*
 * Wraps a response made of a status code, a message and one CalculatedPrice payload, and can build
 * itself from a Gson JsonElement using the shared Gson instance from MHotelGsonProvider.
 */
package com.sankuai.mhotel.biz.price.model;

import com.google.gson.JsonElement;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

@NoProguard
public class PriceCalculationResult implements ConvertData<PriceCalculationResult> {
    private int status;
    private String message;
    private CalculatedPrice data;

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

    public CalculatedPrice getData() {
        return data;
    }

    public void setData(CalculatedPrice data) {
        this.data = data;
    }

    @Override
    public PriceCalculationResult convert(JsonElement jsonElement) throws IOException {
        // Builds and returns a new instance from the JSON tree rather than filling this one, so
        // the object it is called on is left unchanged.
        return MHotelGsonProvider.getInstance().get().fromJson(jsonElement, PriceCalculationResult.class);
    }
}
