/*
 * Turns a JSON response into four order counts. convert takes the orderCountMap object out of data
 * and has Gson bind it to a new instance. The fields keep the JSON key spelling, such as book_suc,
 * so Gson's default field naming matches them.
 */
package com.sankuai.mhotel.egg.bean.order;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

public class OrderNumResult implements ConvertData<OrderNumResult>{
    public static ChangeQuickRedirect changeQuickRedirect;
    private int booking;
    private int book_suc;
    private int refuse_first;
    private int onsite_payment;




    public int getBooking() {
        return booking;
    }

    public void setBooking(int booking) {
        this.booking = booking;
    }

    public int getBook_suc() {
        return book_suc;
    }

    public void setBook_suc(int book_suc) {
        this.book_suc = book_suc;
    }

    public int getRefuse_first() {
        return refuse_first;
    }

    public void setRefuse_first(int refuse_first) {
        this.refuse_first = refuse_first;
    }

    public int getOnsite_payment() {
        return onsite_payment;
    }

    public void setOnsite_payment(int onsite_payment) {
        this.onsite_payment = onsite_payment;
    }

    @Override
    public OrderNumResult convert(JsonElement jsonElement) throws IOException {
        Object[] args = {jsonElement};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9136dca04a26224efa7ff4ae3e3e5236",
                4611686018427387904L)) {
            return (OrderNumResult) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "9136dca04a26224efa7ff4ae3e3e5236");
        }
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        // A missing data key gives null, and the chained getAsJsonObject call then fails; a data
        // value that is not a JSON object makes Gson throw.
        JsonElement orderCountMap = asJsonObject.get("data").getAsJsonObject().get("orderCountMap");
        Gson gson = new Gson();
        // Returns a fresh instance built by Gson; the fields of the object convert is called on
        // are left as they were.
        return gson.fromJson(orderCountMap, OrderNumResult.class);
    }
}
