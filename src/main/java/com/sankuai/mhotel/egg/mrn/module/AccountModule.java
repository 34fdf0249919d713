/*
 * Gives React Native JS read access to the logged-in user, the selected POI, AB-test values and
 * the home grid, plus a way to show the home guide dialog. Each lookup is read at call time from
 * UserCenter2, HomePrefs or AppInfo2 and returned through the JS callback in the same call.
 * setHomeSelectedPoiInfo and getHomeSelectedPoiInfo both go through HomePrefs as Gson JSON, so a
 * POI saved by one is what the other returns afterwards.
 */
package com.sankuai.mhotel.egg.mrn.module;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.sankuai.mhotel.biz.home.model.HomeGridItemModel;
import com.sankuai.mhotel.biz.home.model.HomeGridModel;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.appswitcher.impl.snackbar.MHotelActivityManager;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.component.userguide.UserGuideDialog;

@ReactModule(name = "Account")
public class AccountModule extends ReactContextBaseJavaModule {
    public AccountModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getUserInfo(Callback callback) {
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        WritableMap map = new WritableNativeMap();
        // JS receives userId as a number, while poiId and partnerId below are sent as strings.
        map.putDouble("userId", userCenter.getUserId());
        map.putString("userName", userCenter.getLoginName());
        map.putString("token", userCenter.getToken());
        map.putString("fingerprint", AppInfo2.getDeviceFingerprint());
        PoiInfo poi = HomePrefs.getSelectedPoi();
        // With no selected POI, the poiId and partnerId keys are left out of the map rather than
        // set to null, so JS must check whether each key exists.
        if (poi != null) {
            map.putString("poiId", String.valueOf(poi.getPoiId()));
            map.putString("partnerId", String.valueOf(poi.getPartnerId()));
        }
        // isMaster is always the string "true", not a boolean.
        map.putString("isMaster", "true");
        map.putString("appVersion", AppInfo2.versionName);
        map.putString("uuid", AppInfo2.uuid);
        callback.invoke(map);
    }

    @ReactMethod
    public void setHomeSelectedPoiInfo(String json) {
        try {
            // If parsing throws, the stack trace is printed and nothing is saved. The caller gets
            // no error, because this method has no callback.
            PoiInfo poiInfo = MHotelGsonProvider.getInstance().get().fromJson(json, PoiInfo.class);
            HomePrefs.saveSelectedPoi(poiInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @ReactMethod
    public void getHomeSelectedPoiInfo(Callback callback) {
        PoiInfo poiInfo = HomePrefs.getSelectedPoi();
        // JS receives JSON text, not an object, and must parse it itself.
        String json = MHotelGsonProvider.getInstance().get().toJson(poiInfo);
        callback.invoke(json);
    }
    @ReactMethod
    public void getAb(String key, Callback callback) {
        callback.invoke(HomePrefs.getAbTestStrategy().get(key));
    }

    @Override
    public String getName() {
        return "Account";
    }

    public void sendEvent(String str) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(str, "这是发给RN的字符串");
    }

    @ReactMethod
    public void getBorrowState(Callback callback) {
        // Returns "hide" when the stored home grid already holds a BIZ_APP_RENT item. Otherwise,
        // including when no grid is stored, it returns "show".
        callback.invoke(isHomeAddedBorrow() ? "hide" : "show");
    }

    @ReactMethod
    public void showHomeGuideView() {
        // The dialog is built on the main thread through the post. The top activity is checked
        // first so that no dialog is shown on a missing or finishing activity.
        MainThreadPostUtils.post4(new Runnable() {
            @Override
            public void run() {
                Activity appActivity = MHotelActivityManager.getInstance().getTopActivity();
                if (appActivity != null && !appActivity.isFinishing()) {
                    UserGuideDialog userGuideDialog = new UserGuideDialog(appActivity);
                    userGuideDialog.show();
                }

            }
        });
    }
    /**
     * Returns true at the first non-null item whose type is exactly "BIZ_APP_RENT". Null items are
     * skipped.
     */
    private boolean isHomeAddedBorrow() {
        HomeGridModel grid = HomePrefs.getHomeGrid();
        if (grid == null) return false;
        for (HomeGridItemModel item : grid.getData()) {
            if (item != null && TextUtils.equals(item.getType(), "BIZ_APP_RENT")) {
                return true;
            }
        }
        return false;
    }
}
