/*
 * Declares a source of compass settings: CompassInfo carries region, city id, two locate hosts and
 * app id as strings that start empty, and a listener receives them through onCompassInfoChanged.
 */
package com.sankuai.meituan.location.core.provider;

public abstract class AbstractCompass {

    public static class CompassInfo {

        public String region = "";
        public String cityId = "";
        public String locateHost = "";
        public String locateGeoHost = "";
        public String appId = "";
    }

    public interface CompassInfoListener {
        void onCompassInfoChanged(CompassInfo compassInfo);
    }

    /**
     * A single listener slot, null until set; unregisterListener takes no argument, matching this
     * one field.
     */
    protected CompassInfoListener compassInfoListener = null;

    public abstract void registerListener(CompassInfoListener compassInfoListener);

    public abstract void unregisterListener();
}
