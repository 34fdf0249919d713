/*
 * Serves the current city's details to MSI callers in two forms. The selected-city path builds a
 * CityInfoResult in CityInfoProvider and fetches it through IpcDispatcher on the IpcContext
 * channel; a blocking variant waits on a latch for the async callback. The city-info path either
 * reads the located city straight from the shared CityController, or asks the controller to
 * request a city id on a background thread and answers from its listener. That second route is
 * taken when the caller wants fresh data and a grayscale switch is on. The msi-prefixed methods
 * defer to the base class.
 */
package com.meituan.msi.cityinfo;

import android.text.TextUtils;

import com.meituan.android.base.LocationApi;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.singleton.Singletons;
import com.meituan.msi.MsiApp;
import com.meituan.msi.addapter.cityinfo.CityInfoParam;
import com.meituan.msi.addapter.cityinfo.CityInfoParams;
import com.meituan.msi.addapter.cityinfo.CityInfoResponse;
import com.meituan.msi.addapter.cityinfo.CityInfoResult;
import com.meituan.msi.addapter.cityinfo.IGetCityInfo;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ipc.IpcDispatcher;
import com.meituan.msi.api.ipc.IpcCallback;
import com.meituan.msi.api.ipc.IpcHandler;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.ApiResponse2;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.util.ThreadUtils2;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.msi.util.ipc.IpcContext;
import com.sankuai.meituan.city.CityController;
import com.sankuai.meituan.model.Area;
import com.sankuai.meituan.model.dao.City;

import java.util.concurrent.CountDownLatch;

public class GetSelectedCityInfo extends IGetCityInfo {

    /**
     * IPC handler that reads the controller's current city and packs it into an ApiResponse2. A
     * missing controller gives an error response. A missing current city gives a response with
     * neither data nor the error flag set.
     */
    public static class CityInfoProvider implements IpcHandler<EmptyParam> {
        @Override
        public ApiResponse2<CityInfoResult> buildResult(EmptyParam param) {
            ApiResponse2<CityInfoResult> result = new ApiResponse2<>();
            CityController cityController = Singletons.getCityController();
            if (cityController == null) {
                result.setError(true);
                result.setErrorMessage("city controller not found");
                return result;
            }
            City city = cityController.getCurrentCity();
            CityInfoResult cityInfo = new CityInfoResult();
            if (city != null) {
                cityInfo.id = city.getId();
                cityInfo.name = city.getName();
                cityInfo.pinyin = city.getPinyin();
                cityInfo.latitude = city.getLat();
                cityInfo.longitude = city.getLng();
                cityInfo.isOversea = city.getIsForeign();
                cityInfo.isDomestic = city.getIsDomestic();
                cityInfo.rawOffset = city.getRawOffset();
                cityInfo.destinationOffset = city.getDstOffset();
                cityInfo.standardOffset = city.getStdOffset();
                cityInfo.type = "mt";
                // The area fields stay unset when there is no located area, unlike
                // buildCityInfoResponse, which fills in defaults.
                Area area = cityController.getLocateArea();
                if (area != null) {
                    cityInfo.areaId = String.valueOf(area.id);
                    cityInfo.areaName = area.name;
                }
                result.setData(cityInfo);
            }
            return result;
        }

        @Override
        public EmptyParam getParam() {
            // The handler needs no input, so the shared empty parameter instance is supplied.
            return EmptyParam.INSTANCE;
        }
    }

    @Override
    public CityInfoResult getSelectedCityInfo(ApiContext request, CityInfoParam param) {
        // Blocks until the asynchronous lookup has responded.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Both callback branches answer the request themselves and then release the latch. The
        // value returned below is always null, so callers receive the result only through request.
        getSelectedCityInfo(request, param, new ApiCallback2<CityInfoResult>() {
            @Override
            public void onSuccess(CityInfoResult data) {
                request.respond(data);
                countDownLatch.countDown();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                request.respondError(errorCode, errorMsg, ApiError.create(20003));
                countDownLatch.countDown();
            }
        });
        try {
            // If the wait is interrupted, the request is answered with code 500 and error 57998.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            request.respondError(500, e.getMessage(), ApiError.create(57998));
        }
        return null;
    }

    @Override
    public boolean isSupported() {
        // Reports support unconditionally.
        return true;
    }

    @Override
    public void getSelectedCityInfo(ApiContext request, CityInfoParam param, final ApiCallback2<CityInfoResult> callback) {
        // The provider holds no state, so a new one per call is enough. It is handed to
        // IpcDispatcher together with the result callback on the IpcContext channel.
        CityInfoProvider provider = new CityInfoProvider();
        // The IPC callback below holds the callback strongly, so a pending IPC call always
        // delivers its outcome to it.
        IpcCallback<CityInfoResult> resultCallback = new IpcCallback<CityInfoResult>() {
            @Override
            public void onSuccess(CityInfoResult data) {
                // A null callback is tolerated; the outcome is then dropped.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            // Errors are passed to the callback.
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public Class<CityInfoResult> resultType() {
                // Supplies the class that the IPC result is expected to have.
                return CityInfoResult.class;
            }
        };
        IpcDispatcher.invoke(IpcContext.getChannel(), provider, resultCallback);
    }

    @Override
    public void getCityInfo(final ApiContext request, CityInfoParams param, final ApiCallback2<CityInfoResponse> callback) {
        // A fresh lookup happens only when noCache is set or the caller gives a scene token other
        // than the default "token". For example, noCache false with no _mt keeps "token" and takes
        // the cached path. noCache false with sceneToken "abc" takes the fresh branch.
        boolean nocache = param.noCache;
        String sceneToken = "token";
        if (param._mt != null && !TextUtils.isEmpty(param._mt.sceneToken)) {
            sceneToken = param._mt.sceneToken;
        }
        if (nocache || !sceneToken.equals("token")) {
            final CityController cityController = Singletons.getCityController();
            // A missing controller is answered with code 500 and error 20005 before any background
            // work starts.
            if (cityController == null) {
                request.respondError(500, "cityController is null", ApiError.create(20005));
                return;
            }
            // With the grayscale switch off, even the fresh branch falls back to the cached
            // answer.
            if (GrayscaleManager.isGrayscale("1220200_84271104_cityInfoSwitch")) {
                // sceneToken is reassigned above, so the Runnable needs an unchanging copy to
                // capture.
                final String finalSceneToken = sceneToken;
                final CityInfoParams finalParam = param;
                ThreadUtils2.execute(new Runnable() {
                    @Override
                    public void run() {
                        // This runs off the caller's thread, so the request is answered from the
                        // listener. Only onStart and onTimeout respond; the two location callbacks
                        // do nothing.
                        cityController.requestCityId(MsiApp.getAppContext(), finalSceneToken, finalParam.noCache, new LocationApi.LocationListener() {

                            @Override
                            public void onLocationChanged(MtLocation mtLocation) {

                            }

                            @Override
                            public void onLocationFailed() {

                            }

                            @Override
                            public void onStart() {
                                // Answers with the city the controller currently holds as located,
                                // or error 20002 if none is found.
                                City city = cityController.getCity(cityController.getLocateCityId());
                                Area area = cityController.getLocateArea();
                                if (city == null) {
                                    request.respondError(500, "city is null", ApiError.create(20002));
                                } else {
                                    request.respond(buildCityInfoResponse(city, area));
                                }
                            }

                            @Override
                            public void onTimeout(long cityId) {
                                // Answers with the city for the id the controller passes in, or
                                // error 20001 if that id is unknown.
                                City city = cityController.getCity(cityId);
                                Area area = cityController.getLocateArea();
                                if (city == null) {
                                    request.respondError(500, "city is null", ApiError.create(20001));
                                } else {
                                    request.respond(buildCityInfoResponse(city, area));
                                }
                            }
                        });
                    }
                });
            } else {
                getCityInfo(request, callback);
            }
        } else {
            getCityInfo(request, callback);
        }
    }

    /**
     * Copies City fields into the response. Without an area, the area id becomes "0" and the area
     * name is empty. The district id is turned into text, e.g. 12 gives "12".
     */
    private CityInfoResponse buildCityInfoResponse(City city, Area area) {
        CityInfoResponse cityInfo = new CityInfoResponse();
        cityInfo.id = city.getId();
        cityInfo.name = city.getName();
        cityInfo.pinyin = city.getPinyin();
        cityInfo.latitude = city.getLat();
        cityInfo.longitude = city.getLng();
        cityInfo.isOversea = city.getIsForeign();
        cityInfo.isDomestic = city.getIsDomestic();
        cityInfo.rawOffset = city.getRawOffset();
        cityInfo.destinationOffset = city.getDstOffset();
        cityInfo.standardOffset = city.getStdOffset();
        cityInfo.districtId = String.valueOf(city.getDistrictId());
        cityInfo.districtName = city.getDistrictName();
        if (area != null) {
            cityInfo.areaId = String.valueOf(area.id);
            cityInfo.areaName = area.name;
        } else {
            cityInfo.areaId = "0";
            cityInfo.areaName = "";
        }
        cityInfo.type = "mt";
        return cityInfo;
    }

    @Override
    public CityInfoResponse getCityInfo(ApiContext request) {
        // deliverCityInfo has already answered the request, so null is always returned.
        deliverCityInfo(request);
        return null;
    }

    @Override
    public void getCityInfo(ApiContext request, ApiCallback2<CityInfoResponse> callback) {
        deliverCityInfo(request);
    }

    /**
     * Shared by both cached entry points: responds with the located city, or with code 500 and
     * fallback error 20001 when none is found.
     */
    private void deliverCityInfo(ApiContext request) {
        CityInfoResponse cityInfo = loadCurrentCityInfo();
        if (cityInfo != null) {
            request.respond(cityInfo);
        } else {
            request.respondError(500, "city is null", ApiError.createFallback(20001));
        }
    }

    /**
     * Returns null when the controller is missing or holds no City for the located city id.
     */
    private CityInfoResponse loadCurrentCityInfo() {
        CityController cityController = Singletons.getCityController();
        if (cityController != null) {
            Area area = cityController.getLocateArea();
            City city = cityController.getCity(cityController.getLocateCityId());
            if (city != null) {
                return buildCityInfoResponse(city, area);
            }
        }
        return null;
    }

    /**
     * Each msi-prefixed entry point only adds the default-implementation annotation and defers to
     * IGetCityInfo.
     */
    @Override
    @MsiApiDefaultImpl
    public CityInfoResponse msiGetCityInfoSync(IMsiContext context) {
        return super.msiGetCityInfoSync(context);
    }

    @Override
    @MsiApiDefaultImpl
    public void msiGetCityInfo(CityInfoParams params, IMsiContext context) {
        super.msiGetCityInfo(params, context);
    }

    @Override
    @MsiApiDefaultImpl
    public void msiGetSelectedCityInfo(CityInfoParam param, IMsiContext context) {
        super.msiGetSelectedCityInfo(param, context);
    }

    @Override
    @MsiApiDefaultImpl
    public CityInfoResult msiGetSelectedCityInfoSync(CityInfoParam param, IMsiContext context) {
        return super.msiGetSelectedCityInfoSync(param, context);
    }

}
