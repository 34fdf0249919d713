/*
 * Declares the camera operations a map view exposes: setting or animating padding and camera
 * position (with an animation flag and a gesture type), switching the gestures for scroll and
 * rotation on or off, stepping zoom, and starting or stopping flings and animations. It holds no
 * state itself; each implementing class defines what the int modes, tilt levels and camera actions
 * mean.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

public interface CameraController {

    void reset();

    void setMode(int mode);

    void setPadding(int left, int top, int right, int bottom);

    void animatePadding(int left, int top, int right, int bottom, int duration);

    void setCamera(int cameraAction, CameraPosition position);

    void setCamera(CameraPosition position, boolean animated, CameraMapGestureType type);

    void setEnabled(boolean enabled);

    void setRotationMode(int mode);

    void animateTo(int lat, int lng, int zoom, int time, int yaw);

    void animateCamera(CameraPosition cameraPosition, boolean animated, CameraMapGestureType type);

    void setScrollEnabled(boolean enabled);

    boolean isAnimating();

    void setTiltLevel(int tiltLevel);

    void setRotateEnabled(boolean enabled);

    boolean isRotateEnabled();

    void stopAnimation();

    void zoomIn();

    void zoomOut();

    int getZoomLevel();

    void invalidateCamera();

    void startFling();

    void stopFling();
}
