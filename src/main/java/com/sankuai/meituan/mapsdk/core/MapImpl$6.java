/*
 * Maps enum ordinals to small case numbers, with one table for ZoomMode and one for
 * CameraHandler.Action. Each listed constant gets a number counting up from 1 in the static
 * initializer. If a constant is not present at run time, the NoSuchFieldError is caught and its
 * slot stays 0, which matches none of the assigned numbers. A lookup is done by indexing a table
 * with a constant's ordinal.
 */
package com.sankuai.meituan.mapsdk.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;

public class MapImpl$6 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int[] $SwitchMap$com$sankuai$meituan$mapsdk$maps$interfaces$ZoomMode = new int[ZoomMode.values().length];
    public static final int[] $SwitchMap$com$sankuai$meituan$mapsdk$core$CameraHandler$Action;

    static {
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$interfaces$ZoomMode[ZoomMode.TENCENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$interfaces$ZoomMode[ZoomMode.AMAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$interfaces$ZoomMode[ZoomMode.MEITUAN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Sized from CameraHandler.Action.values(), so any constant not assigned below keeps the
        // value 0.
        $SwitchMap$com$sankuai$meituan$mapsdk$core$CameraHandler$Action = new int[CameraHandler.Action.values().length];
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$CameraHandler$Action[CameraHandler.Action.MOVE_CAMERA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$CameraHandler$Action[CameraHandler.Action.ANIMATE_CAMERA_DEFAULT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$CameraHandler$Action[CameraHandler.Action.ANIMATE_CAMERA_ZOOM_OUT_IN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$CameraHandler$Action[CameraHandler.Action.STOP_ANIMATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$CameraHandler$Action[CameraHandler.Action.CHANGE_TILT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
