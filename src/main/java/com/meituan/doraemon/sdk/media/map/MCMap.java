/*
 * Initializes the map SDK with a map key chosen by the host app's category id, alongside the app
 * context, that category id and the device UUID. The key table is filled once in the static block,
 * getMapKey looks up the current category, and init wraps the call so failures are logged rather
 * than propagated.
 */
package com.meituan.doraemon.sdk.media.map;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.SparseArray;

import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.interfaces.aa;

public class MCMap {
    private static aa.a_2 locationChangedListener;

    // map keys per app category id
    private static SparseArray<String> keysMap = new SparseArray<>();

    static {
        keysMap.put(3, "YOUR_MAP_KEY_3");
        keysMap.put(14, "YOUR_MAP_KEY_14");
        keysMap.put(22, "YOUR_MAP_KEY_22");
        keysMap.put(13, "YOUR_MAP_KEY_13");
    }

    /**
     * DeadObjectException from initMap is caught as a RemoteException and logged; a
     * RuntimeException is rethrown only in debug builds and logged otherwise.
     */
    public static void init(){
        try {
            initMap();
        }catch (RemoteException e) {
            MCLog.babel("MCMap.init", e);
        } catch (RuntimeException e) {
            if (APIEnviroment.getInstance().isDebug()) {
                throw e;
            }
            MCLog.babel("MCMap.init RuntimeException ", e);
        }
    }

    /**
     * SparseArray.get returns null for a category without an entry, for example category 5, and
     * that null is passed on to initMapSDK.
     */
    public static String getMapKey() {
        return keysMap.get(MCEnviroment.getAppCatId());
    }

    private static void initMap() throws DeadObjectException {
        MapsInitializer.initMapSDK(MCEnviroment.getAppContext(), 1, MCEnviroment.getAppCatId(), MCEnviroment.getUUID(), getMapKey());
    }

    public static aa getLocationSource() {
        return null;
    }


}
