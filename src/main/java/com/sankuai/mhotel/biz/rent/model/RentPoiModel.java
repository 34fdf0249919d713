/*
 * Holds a rent property list response (status, message and a nested data object carrying the
 * property list and total count) and decodes itself from raw JSON with the shared Gson instance.
 * The accessors cover a missing data object: getData and setPoilist create an empty
 * RentPoiDataModel on demand, getPoilist returns a new empty list, and getTotalCount returns 0.
 * Each method that has a PatchProxy check first asks PatchProxy whether to dispatch; when it does,
 * that dispatch supplies the result and the body below is skipped.
 */
package com.sankuai.mhotel.biz.rent.model;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

@NoProguard
public class RentPoiModel implements ConvertData<RentPoiModel>, Serializable {
    /**
     * Static hook passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int status;
    private String message;
    /**
     * Stays null after decoding when the response has no data field, so every accessor below
     * guards against null.
     */
    private RentPoiDataModel data;

    public RentPoiModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "776c318f568f1fe48881c513fd3ef058", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "776c318f568f1fe48881c513fd3ef058", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData
    public RentPoiModel convert(JsonElement rawJson) throws IOException {
        // Gson builds and returns a new object, and this receiver is left unchanged, so callers
        // must keep the returned value.
        return PatchProxy.isSupport(new Object[]{rawJson}, this, changeQuickRedirect, false, "7a2cda4d5a8c265d95a3e4eebe15da44", 4611686018427387904L, new Class[]{JsonElement.class}, RentPoiModel.class) ? (RentPoiModel) PatchProxy.accessDispatch(new Object[]{rawJson}, this, changeQuickRedirect, false, "7a2cda4d5a8c265d95a3e4eebe15da44", new Class[]{JsonElement.class}, RentPoiModel.class) : (RentPoiModel) MHotelGsonProvider.getInstance().get().fromJson(rawJson, RentPoiModel.class);
    }

    public RentPoiDataModel getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bcbe40b9af9d20451891c89ea1d9bb00", 4611686018427387904L, new Class[0], RentPoiDataModel.class)) {
            return (RentPoiDataModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bcbe40b9af9d20451891c89ea1d9bb00", new Class[0], RentPoiDataModel.class);
        }
        // Creates data lazily and stores it, so data is no longer null once this has run and later
        // writes through the returned object stick.
        if (this.data == null) {
            this.data = new RentPoiDataModel();
        }
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public List<RentPoiItemModel> getPoilist() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f17b00b83e2c80ded287072ac67c03c", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f17b00b83e2c80ded287072ac67c03c", new Class[0], List.class);
        }
        // Unlike getData, this does not store its fallback, so items added to the list returned
        // while data is null are lost.
        return this.data == null ? new ArrayList() : this.data.getPoilist();
    }

    public int getStatus() {
        return this.status;
    }


    public int getTotalCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b411e6042a687a7a5c724cf8cee50c8", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b411e6042a687a7a5c724cf8cee50c8", new Class[0], Integer.TYPE)).intValue();
        }
        // A response without data counts as zero items instead of throwing.
        if (this.data == null) {
            return 0;
        }
        return this.data.getTotalCount();
    }

    public void setPoilist(List<RentPoiItemModel> poilist) {
        if (PatchProxy.isSupport(new Object[]{poilist}, this, changeQuickRedirect, false, "03f2e32b5e46b751b60ac303d69e01f5", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poilist}, this, changeQuickRedirect, false, "03f2e32b5e46b751b60ac303d69e01f5", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Creates data first, so a list can be set on a model that was never decoded or arrived
        // without data.
        if (this.data == null) {
            this.data = new RentPoiDataModel();
        }
        this.data.setPoilist(poilist);
    }
}
