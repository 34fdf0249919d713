/*
 * Response wrapper holding a status, a message and a list of OrderExtraConsumeGoodsResultModel,
 * and also a DetailViewModel. convert parses a JSON tree into a new instance through the shared
 * Gson, while the list constructor wraps an existing list directly. getData never returns null: a
 * missing or empty list yields a new empty list.
 */
package com.sankuai.mhotel.biz.order.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;
import com.sankuai.model.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@NoProguard
public class OrderExtraGoodsDetailsModel extends DetailViewModel implements ConvertData<OrderExtraGoodsDetailsModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int status;
    private String message;
    private List<OrderExtraConsumeGoodsResultModel> data;

    public OrderExtraGoodsDetailsModel() {
    }


    public OrderExtraGoodsDetailsModel(List<OrderExtraConsumeGoodsResultModel> orderGoodsRsModels) {
        if (PatchProxy.isSupport(new Object[]{orderGoodsRsModels}, this, changeQuickRedirect, false, "95f10082e80a50fc514b73277889bf37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderGoodsRsModels}, this, changeQuickRedirect, false, "95f10082e80a50fc514b73277889bf37");
            return;
        }
        // Keeps the reference as given, possibly null, while status and message stay 0 and null.
        this.data = orderGoodsRsModels;
    }

    @Override
    public OrderExtraGoodsDetailsModel convert(JsonElement jsonElement) throws IOException {
        if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "c28cb50e272876f939ede935618016ef", 4611686018427387904L)) {
            // When PatchProxy supports this method, its dispatched result is returned and no
            // parsing happens.
            return (OrderExtraGoodsDetailsModel) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "c28cb50e272876f939ede935618016ef");
        }
        // The result is a separate object, and this receiver's fields are untouched, so callers
        // must use the return value.
        return MHotelGsonProvider.getInstance().get().fromJson(jsonElement, OrderExtraGoodsDetailsModel.class);
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<OrderExtraConsumeGoodsResultModel> getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46be8cccea6065309971d4f57c27995a", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46be8cccea6065309971d4f57c27995a");
        }
        // The fresh list is not stored, so adding to it leaves data unchanged; setData replaces
        // the list.
        if (CollectionUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        return data;
    }

    public void setData(List<OrderExtraConsumeGoodsResultModel> data) {
        this.data = data;
    }
}
