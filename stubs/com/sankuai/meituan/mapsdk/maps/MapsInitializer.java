// Stand-in for the map SDK's initializer (map engine, not rebuilt here): initialising the engine is a no-op.
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;

public class MapsInitializer {
    public static void initMapSDK(Context context, int platform, int catId, String uuid, String mapKey) {
    }
}
