/*
 * Wraps one ranking response: a status, a message and a CompetingRankDataModel payload, plus a
 * showRecyclerAll flag that callers set. convert ignores the receiver's own fields and builds a
 * new instance from the JSON element using the shared Gson from MHotelGsonProvider.
 */
package com.sankuai.mhotel.biz.competing.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

@NoProguard
public class CompetingRankModel extends DetailViewModel implements ConvertData<CompetingRankModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int status;
    private String message;
    private CompetingRankDataModel data;
    /**
     * Defaults to false; only setShowRecyclerAll changes it in the code shown.
     */
    private boolean showRecyclerAll;

    public CompetingRankModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b507608374ea13546a61bbc75bf8741", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b507608374ea13546a61bbc75bf8741", new Class[0], Void.TYPE);
        }
    }

    public void setShowRecyclerAll(boolean showRecyclerAll) {
        this.showRecyclerAll = showRecyclerAll;
    }

    public boolean isShowRecyclerAll() {
        return showRecyclerAll;
    }

    /**
     * Stays null unless the JSON supplied a data object or setData was called, so callers must
     * check it before reading ranks.
     */
    public CompetingRankDataModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(CompetingRankDataModel data) {
        this.data = data;
    }

    @Override
    public CompetingRankModel convert(JsonElement jsonElement) throws IOException {
        if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "482a1970d8a562e42a061eb0a3fa2ebe", 4611686018427387904L, new Class[]{JsonElement.class}, CompetingRankModel.class)) {
            return (CompetingRankModel) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "482a1970d8a562e42a061eb0a3fa2ebe", new Class[]{JsonElement.class}, CompetingRankModel.class);
        }
        return (CompetingRankModel) MHotelGsonProvider.getInstance().get().fromJson(jsonElement, (Class) CompetingRankModel.class);
    }
}
