/*
 * Loads the POIs a user is authorized for through a support Loader, but only when the subclass
 * names an auth module. onCreate passes that module string under the "authModule" key, and the
 * callbacks object is created with this activity; onPoiTypesLoaded is the abstract hook that
 * receives a PoiTypeInfo. toPoiTypeInfo turns the loader's AuthPoiTypeInfo into that PoiTypeInfo
 * by copying its all, prepay and group lists entry by entry.
 */
package com.sankuai.mhotel.egg.basic;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;

import com.sankuai.mhotel.egg.bean.home.AuthPoiInfo;
import com.sankuai.mhotel.egg.bean.home.AuthPoiTypeInfo;
import com.sankuai.mhotel.egg.bean.home.PoiInfo;
import com.sankuai.mhotel.egg.bean.home.PoiTypeInfo;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseManagerActivity extends BaseToolbarActivity {

    /**
     * Loader id within this activity's LoaderManager; initLoader reuses an existing loader with
     * the same id instead of starting a new one.
     */
    private static final int LOADER_AUTH_POI_TYPE = 12;

    private LoaderCallbacks<AuthPoiTypeInfo> loaderCallbacks = new AuthPoiTypeLoaderCallbacks(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String authModule = getAuthModule();
        // A null module skips loading altogether, so no POI callback happens for that subclass.
        if (authModule != null) {
            Bundle args = new Bundle();
            args.putString("authModule", authModule);
            getSupportLoaderManager().initLoader(LOADER_AUTH_POI_TYPE, args, loaderCallbacks);
        }
    }

    protected abstract String getAuthModule();

    protected abstract void onPoiTypesLoaded(PoiTypeInfo poiTypeInfo);

    /**
     * Returns null only for null input; otherwise all three result lists are set and never null.
     * Example: three "all" entries and a null prepay list give an all-list of three PoiInfo and an
     * empty prepay list.
     */
    public static PoiTypeInfo toPoiTypeInfo(BaseManagerActivity baseManagerActivity,
                                            AuthPoiTypeInfo info) {
        if (info == null) {
            return null;
        }

        PoiTypeInfo result = new PoiTypeInfo();
        List<PoiInfo> poiList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(info.getAllAuthPoiList())) {
            for (AuthPoiInfo authPoi : info.getAllAuthPoiList()) {
                // Copies only name, city id, city name, partner id, POI id and the authorized
                // flag; any other AuthPoiInfo data is not carried over.
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setName(authPoi.getPoiName());
                poiInfo.setCityId(authPoi.getCityId());
                poiInfo.setCityName(authPoi.getCityName());
                poiInfo.setPartnerId(authPoi.getPartnerId());
                poiInfo.setPoiId(authPoi.getPoiId());
                poiInfo.setAuthorized(authPoi.isAuthorized());

                poiList.add(poiInfo);
            }
        }
        result.setAllPoiList(poiList);

        // A fresh list for each category, so the three setters never receive the same list object.
        poiList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(info.getPrepayAuthPoiList())) {
            for (AuthPoiInfo authPoi : info.getPrepayAuthPoiList()) {
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setName(authPoi.getPoiName());
                poiInfo.setCityId(authPoi.getCityId());
                poiInfo.setCityName(authPoi.getCityName());
                poiInfo.setPartnerId(authPoi.getPartnerId());
                poiInfo.setPoiId(authPoi.getPoiId());
                poiInfo.setAuthorized(authPoi.isAuthorized());

                poiList.add(poiInfo);
            }
        }
        result.setPrepayPoiList(poiList);

        poiList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(info.getGroupAuthPoiList())) {
            for (AuthPoiInfo authPoi : info.getGroupAuthPoiList()) {
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setName(authPoi.getPoiName());
                poiInfo.setCityId(authPoi.getCityId());
                poiInfo.setCityName(authPoi.getCityName());
                poiInfo.setPartnerId(authPoi.getPartnerId());
                poiInfo.setPoiId(authPoi.getPoiId());
                poiInfo.setAuthorized(authPoi.isAuthorized());

                poiList.add(poiInfo);
            }
        }
        result.setGroupPoiList(poiList);

        return result;
    }

}
