/*
 * Response model for the floating card, built from JSON through convert, holding a list of data
 * items, a selected index, and a status and message. getDataItemModel picks the item at index from
 * the list. getData substitutes an empty list for a null or empty one, so the bounds check is the
 * only guard needed. setData and setIndex let callers replace the list or choose another item
 * after parsing.
 */
package com.sankuai.mhotel.biz.competing.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;
import com.sankuai.model.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

@NoProguard
public class CompetingBrainModel extends DetailViewModel implements ConvertData<CompetingBrainModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<CompetingBrainDataItemModel> data;
    private int index;
    private String message;
    private int status;

    public CompetingBrainModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6ca5bf92c624f630acd40b987c028fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6ca5bf92c624f630acd40b987c028fe", new Class[0], Void.TYPE);
        }
    }

    /**
     * Does not use the receiver's state. It returns a new instance parsed by the shared Gson from
     * MHotelGsonProvider.
     */
    @Override
    public CompetingBrainModel convert(JsonElement jsonElement) throws IOException {
        return PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "af2f411cc5f1ba2cdc587aebdc676e24", 4611686018427387904L, new Class[]{JsonElement.class}, CompetingBrainModel.class) ? (CompetingBrainModel) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "af2f411cc5f1ba2cdc587aebdc676e24", new Class[]{JsonElement.class}, CompetingBrainModel.class) : MHotelGsonProvider.getInstance().get().fromJson(jsonElement, CompetingBrainModel.class);
    }

    /**
     * A null or empty list yields a new empty ArrayList on each call, so items added to that
     * result are not kept in the model.
     */
    public List<CompetingBrainDataItemModel> getData() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09d1d74e9d43781cdf06012b14a6c420", 4611686018427387904L, new Class[0], List.class) ? (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09d1d74e9d43781cdf06012b14a6c420", new Class[0], List.class) : CollectionUtils.isEmpty(this.data) ? new ArrayList() : this.data;
    }

    public CompetingBrainDataItemModel getDataItemModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7abfbb327f736fc761f44f0649d22b80", 4611686018427387904L, new Class[0], CompetingBrainDataItemModel.class)) {
            return (CompetingBrainDataItemModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7abfbb327f736fc761f44f0649d22b80", new Class[0], CompetingBrainDataItemModel.class);
        }
        List<CompetingBrainDataItemModel> data = getData();
        // Example: with 3 items, index 0 to 2 returns an item and 3 or -1 returns null. With no
        // items, size - 1 is -1, so every index returns null.
        if (this.index < 0 || this.index > data.size() - 1) {
            return null;
        }
        return data.get(this.index);
    }

    public int getIndex() {
        return this.index;
    }

    public String getMessage() {
        return this.message;
    }

    public int getStatus() {
        return this.status;
    }

    public void setData(List<CompetingBrainDataItemModel> list) {
        this.data = list;
    }

    public void setIndex(int i) {
        this.index = i;
    }
}
