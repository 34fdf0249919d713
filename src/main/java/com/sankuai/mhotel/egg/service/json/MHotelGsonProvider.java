/*
 * Builds one Gson with custom deserializers for Deal and PoiInfo and hands it out through the
 * GsonProvider interface. getInstance lazily creates a shared provider under the class lock, but
 * the public constructor still lets callers make separate providers, each with its own Gson.
 */
package com.sankuai.mhotel.egg.service.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.dao.Deal;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.model.GsonProvider;

public final class MHotelGsonProvider implements GsonProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static MHotelGsonProvider instance;
    private Gson gson;

    public MHotelGsonProvider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this constructor, accessDispatch handles the call
        // and the Gson setup below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db82b1a8cd647bd872b5c2f64bd3bfb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "db82b1a8cd647bd872b5c2f64bd3bfb1");
            return;
        }
        // JSON for Deal and PoiInfo goes through their own deserializers, and every other type
        // uses Gson's default mapping.
        this.gson = new GsonBuilder().registerTypeAdapter(Deal.class, new DealDeserializer()).registerTypeAdapter(PoiInfo.class, new PoiInfoDeserializer()).create();
    }

    @Override // com.sankuai.model.GsonProvider
    public Gson get() {
        return this.gson;
    }

    public static synchronized MHotelGsonProvider getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "03e27335cd0bbf38fe95bde27eb3e183", 4611686018427387904L)) {
            return (MHotelGsonProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "03e27335cd0bbf38fe95bde27eb3e183");
        }
        // The method is synchronized on the class, so concurrent first calls create exactly one
        // instance.
        if (instance == null) {
            instance = new MHotelGsonProvider();
        }
        return instance;
    }
}
