/*
 * Holds the home news response, made of a status, a message and a list of news items, and convert
 * parses it from JSON. setData and getData both swap a null or empty list for a fresh empty one.
 * Readers therefore always get a non-null list, whether the data came from Gson or from the
 * setter.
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
import com.sankuai.model.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯
 */
@NoProguard
public class HomeNewsModel extends DetailViewModel implements ConvertData<HomeNewsModel> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int status;
    private String message;
    private List<HomeNewsItemModel> data;

    @Override
    public HomeNewsModel convert(JsonElement jsonElement) throws IOException {
        if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "5a4e0b75c6667be3150400642c15ddfc", 4611686018427387904L)) {
            return (HomeNewsModel) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "5a4e0b75c6667be3150400642c15ddfc");
        }
        Gson gson = MHotelGsonProvider.getInstance().get();
        // Gson writes the data field directly, so the setter's empty-list rule is skipped during
        // parsing; getData covers that case on read.
        return gson.fromJson(jsonElement, HomeNewsModel.class);
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setData(List<HomeNewsItemModel> data) {
        // If a patch handles this void method, the body is skipped by returning right after the
        // dispatch.
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "e217ac20ab37f906a838776bfc16cec2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "e217ac20ab37f906a838776bfc16cec2");
            return;
        }
        // An empty input is replaced by a new list rather than kept, so later additions to the
        // caller's empty list are not seen here; a non-empty list is stored by reference.
        this.data = CollectionUtils.isEmpty(data) ? new ArrayList<HomeNewsItemModel>() : data;
    }

    public List<HomeNewsItemModel> getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bddbee9d5b78d38549f203db73c481df", 4611686018427387904L)) {
            return (List<HomeNewsItemModel>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bddbee9d5b78d38549f203db73c481df");
        }
        // Each call made while data is null or empty returns a different new list, so items added
        // to that result are not kept.
        return CollectionUtils.isEmpty(data) ? new ArrayList<HomeNewsItemModel>() : data;
    }
}
