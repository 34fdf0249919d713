/*
 * Holds a response with a status, a message and a list of per-module counts, and builds it from
 * JSON in convert. Readers get lists through getters that never return null. getData gives the raw
 * list. getValidData gives a filtered copy that holds only entries with a positive count.
 * HomeMessageCountSyncModel publishes a parsed model only when its status is 0.
 */
package com.sankuai.mhotel.biz.home.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@NoProguard
public class HomeMessageCountModel extends DetailViewModel implements ConvertData<HomeMessageCountModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String message;
    private int status;
    private List<HomeMessageCountInfoModel> data;

    /**
     * Returns a new instance parsed with the shared Gson from MHotelGsonProvider, not the
     * receiver, whose own fields are never read; a JSON null element parses to null.
     */
    @Override
    public HomeMessageCountModel convert(JsonElement jsonElement) throws IOException {
        // When a Robust patch is loaded for this method, PatchProxy runs it in place of the body
        // below and its result is returned; otherwise the body runs as written.
        if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "6f96376a4caccd0aeb079638233bb4fa", 4611686018427387904L)) {
            return (HomeMessageCountModel) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "6f96376a4caccd0aeb079638233bb4fa");
        }
        Gson gson = MHotelGsonProvider.getInstance().get();
        return gson.fromJson(jsonElement, HomeMessageCountModel.class);
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<HomeMessageCountInfoModel> getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e61e82cb32585e6091185157715e316", 4611686018427387904L)) {
            return (List<HomeMessageCountInfoModel>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e61e82cb32585e6091185157715e316");
        }
        // A null field gives a new empty list on each call, so anything added to that result is
        // lost; a non-null field is returned itself, not a copy.
        return data == null ? new ArrayList<HomeMessageCountInfoModel>() : data;
    }

    public List<HomeMessageCountInfoModel> getValidData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6fb5d3c3b8474e734cc40d4c96fe08d", 4611686018427387904L)) {
            return (List<HomeMessageCountInfoModel>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6fb5d3c3b8474e734cc40d4c96fe08d");
        }
        if (data == null) {
            return new ArrayList<>();
        }
        // A new list is built so the stored data stays unchanged; for example, entries with
        // numbers 3, 0, -2 and 5 plus a null entry give a list of just the 3 and 5 entries, in
        // their original order.
        List<HomeMessageCountInfoModel> validMessageCountList = new ArrayList<>();
        for (HomeMessageCountInfoModel homeMessageCountInfoModel : data) {
            if (homeMessageCountInfoModel == null || homeMessageCountInfoModel.getNumber() <= 0) {
                continue;
            }
            validMessageCountList.add(homeMessageCountInfoModel);
        }
        return validMessageCountList;
    }
}
