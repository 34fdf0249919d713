/*
 * Holds one Gson built with DealDeserializer for Deal and PoiInfoDeserializer for PoiInfo and
 * hands it out through get(). getInstance lazily creates one shared provider.
 */
package com.sankuai.mhotel.egg.service.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.dao.Deal;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.model.GsonProvider;

/**
 * 注册了 Deal 和 PoiInfo 自定义反序列化器的 Gson 单例
 */
public final class JsonGsonProvider implements GsonProvider {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public JsonGsonProvider() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "db82b1a8cd647bd872b5c2f64bd3bfb1", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "db82b1a8cd647bd872b5c2f64bd3bfb1");
			return;
		}
		// Both adapters are created once here and serve every parse made through this Gson.
		this.gson = new GsonBuilder()
				.registerTypeAdapter(Deal.class, new DealDeserializer())
				.registerTypeAdapter(PoiInfo.class, new PoiInfoDeserializer())
				.create();
	}
	
	private Gson gson;
	
	@Override
	public Gson get() {
		// Returns the same Gson on every call.
		return this.gson;
	}
	
	/**
	 * Because the method is synchronized, the null check and the creation happen together, so
	 * concurrent first calls still get one instance. The public constructor can still create
	 * separate providers.
	 */
	public static synchronized JsonGsonProvider getInstance() {
		if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "03e27335cd0bbf38fe95bde27eb3e183", 4611686018427387904L)) {
			return (JsonGsonProvider) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "03e27335cd0bbf38fe95bde27eb3e183");
		}
		if (instance == null) {
			instance = new JsonGsonProvider();
		}
		return instance;
	}
	
	private static JsonGsonProvider instance;
}
