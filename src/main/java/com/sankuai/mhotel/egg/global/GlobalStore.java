package com.sankuai.mhotel.egg.global;

import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide store for handing objects from one screen to the next. Unlike SessionCache a value
 * stays until it is replaced, so a screen may read it more than once.
 */
public final class GlobalStore {

    private static volatile GlobalStore instance;

    private final Map<String, Object> store = new ConcurrentHashMap<>();

    private GlobalStore() {
    }

    public static GlobalStore getInstance() {
        if (instance == null) {
            synchronized (GlobalStore.class) {
                if (instance == null) {
                    instance = new GlobalStore();
                }
            }
        }
        return instance;
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            store.remove(key);
        } else {
            store.put(key, value);
        }
    }

    public Object get(String key) {
        return key == null ? null : store.get(key);
    }

    /**
     * Keeps the POI list of one feature type (AuthScope value) for the screens it opens.
     */
    public void savePoiList(String featureType, List<PoiInfo> poiList) {
        put(featureType, poiList);
    }

    /**
     * Hands the full POI list to the POI picker (SelectPoiListActivity), which reads it from
     * MerchantStore when its intent carries no list.
     */
    public void setPoiList(List<PoiInfo> poiList) {
        DataModuleManager.getInstance().getByClass(MerchantStore.class).setPoiListInfo(poiList);
    }

    public void setPoiInfoList(List<PoiInfo> poiInfoList) {
        setPoiList(poiInfoList);
    }
}
