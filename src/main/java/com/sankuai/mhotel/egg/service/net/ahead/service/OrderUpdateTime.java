/*
 * Response model holding status, message and a data string, which Gson fills from a JSON element
 * through the shared MHotelGsonProvider instance.
 */
package com.sankuai.mhotel.egg.service.net.ahead.service;

import com.google.gson.JsonElement;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

@NoProguard
public class OrderUpdateTime implements ConvertData<OrderUpdateTime> {

    public String status;
    public String message;
    public String data;

    @Override
    public OrderUpdateTime convert(JsonElement jsonElement) throws IOException {
        // Maps the whole element onto a new OrderUpdateTime; the receiver's own fields are not
        // used.
        return MHotelGsonProvider.getInstance().get().fromJson(jsonElement, OrderUpdateTime.class);
    }
}
