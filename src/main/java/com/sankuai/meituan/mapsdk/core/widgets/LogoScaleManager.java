/*
 * Keeps a logo view and a scale bar that share one gravity and margin set, and switches which of
 * the two is opaque as the camera moves. Camera callbacks record pan and gesture flags.
 * checkCameraMoved compares the visible bounds with a snapshot, in screen units, to mark the
 * camera as moved. Once invalidateCamera has switched on delayed mode, a single pending
 * ShowLogoRunnable later makes the logo opaque again and hides the scale bar. Layout requests go
 * through layoutLogo, which commits them only when both views accept them, or parks them for
 * setPadding while the viewport reports zero. reset must run first, since it creates both views.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Gravity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.render.ViewportProvider;
import com.sankuai.meituan.mapsdk.core.utils.DisplayUtils;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.utils.HandlerUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.Logger2;
import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

/**
 * Most overrides read the two views through null checks, so calls made before reset only update
 * fields or do nothing.
 */
public class LogoScaleManager implements CameraController {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delays handed to HandlerUtils.a with a new ShowLogoRunnable: 2000 ms after camera events and
     * 3000 ms for the first one from invalidateCamera.
     */
    private static final long SHOW_LOGO_DELAY = 2000L;
    private static final long INITIAL_SHOW_LOGO_DELAY = 3000L;
    
    /**
     * Margins ordered {left, top, right, bottom}, the same order animatePadding builds, so the top
     * margin starts at 0 and the other three use DisplayUtils.b(9.0f).
     */
    private static final int[] defaultMargins = new int[]{DisplayUtils.b(9.0f), 0,
            DisplayUtils.b(9.0f), DisplayUtils.b(9.0f)};
    /**
     * One style object is shared by every ScaleBar that reset creates; its ARGB colors alternate
     * opaque 0xff202020 and opaque white.
     */
    private static final ScaleBar.ScaleBarStyle defaultScaleStyle = new ScaleBar.ScaleBarStyle(DisplayUtils.b(11.0f), true, 0xff202020,
            0xffffffff, 0xff202020, 0xffffffff, DisplayUtils.b(11.0f), true, 0xff202020, 0xffffffff,
            0xff202020, 0xffffffff);
    /**
     * Kept here so that reset can pass it to a newly built scale bar, even when setRotationMode
     * ran before any view existed.
     */
    private int scaleType = 1;

    private MapImpl map;
    private int logoGravity;
    private int[] logoPadding;
    private boolean logoVisible;
    private boolean logoEnabled;
    private LogoView logoView;
    private ScaleBar scaleView;
    /**
     * -1 means no parked layout; layoutLogo fills this and pendingPadding while the viewport
     * reports a zero size, and setPadding replays and clears them.
     */
    private int pendingGravity = -1;
    private int[] pendingPadding;
    private LogoImageProvider bitmapProvider;
    /**
     * Last event type from 30-34 that changed the bitmap; -1 until the first one, so that event
     * always goes through.
     */
    private int lastZoomState = -1;
    /**
     * Set true by checkCameraMoved once movement is detected; cleared after event 5 and by
     * animateCamera.
     */
    private boolean cameraSettled = false;
    /**
     * True only for an animated PAN gesture; event 6 clears it, and while it is set event 5
     * schedules no delayed show.
     */
    private boolean panning = false;
    /**
     * Copy of the last animated flag; when true, checkCameraMoved treats the camera as moved
     * without comparing bounds.
     */
    private boolean gestureActive = false;
    /**
     * Set only by invalidateCamera and never cleared here; until then movement changes no alpha
     * and no delayed show is scheduled.
     */
    private boolean showLogoDelayed = false;
    /**
     * Bounds snapshot taken at event 6; null until then or when no visible region exists, which
     * stops the bounds comparison.
     */
    private LatLngBounds lastVisibleBounds;
    private boolean mapAnimationEnabled;
    /**
     * Minimum on-screen distance between matching bound corners for a camera change to count as
     * movement.
     */
    private double minMoveDistance;
    /**
     * At most one pending show task; createShowLogoTask and cancelShowLogo keep this field
     * pointing at the only live one.
     */
    private ShowLogoRunnable showLogoTask;

    /**
     * As in most methods here, the call is first offered to PatchProxy; when isSupport returns
     * true, accessDispatch takes it and the body is skipped.
     */
    public LogoScaleManager(MapImpl map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "69bb3867869f34cb736337c901e4895d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "69bb3867869f34cb736337c901e4895d");
            return;
        }
        this.map = map;
        logoEnabled = true;
        logoGravity = Gravity.START | Gravity.BOTTOM;
        // Cloned so that later changes to logoPadding never touch the shared static defaults.
        logoPadding = defaultMargins.clone();
        logoVisible = true;
        mapAnimationEnabled = map.d().getMapViewOptions().isMapAnimationEnabled();
        bitmapProvider = new LogoImageProvider(map.d().getContext());
        // The per-key threshold from MapConfig is passed through DisplayUtils.b before it is
        // compared with screen-point distances.
        double cameraChangeThreshold = MapConfig.getCameraChangeThreshold(map.d().getMapKey());
        minMoveDistance = DisplayUtils.b((float) cameraChangeThreshold);
        Logger2.f("LogoScaleManager - cameraChangeThreshold: " + cameraChangeThreshold);
    }

    /**
     * Builds fresh views each time it runs, replacing earlier ones, then restores the stored
     * layout and the scale type to them.
     */
    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2dc570b557c8a71818a20f66985c40b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2dc570b557c8a71818a20f66985c40b8");
            return;
        }
        // Both views are created before any alpha or layout call, because those helpers return
        // early while a view is null.
        logoView = new LogoView(map.v());
        scaleView = new ScaleBar(map.v(), defaultScaleStyle);
        // With animation enabled only the scale bar is opaque, and otherwise only the logo is,
        // provided logoVisible is still set.
        applyLogoAlpha(!mapAnimationEnabled && logoVisible);
        applyScaleAlpha(mapAnimationEnabled);
        logoView.b(3);
        scaleView.b(3);
        scaleView.a(scaleType);
        // Reuses the gravity and padding committed by earlier layout calls, so the position
        // survives a reset.
        applyLayout(logoPadding, logoGravity);

        MapViewOptions mapViewOptions = null;
        if (map.d() != null) {
            mapViewOptions = map.d().getMapViewOptions();
        }
        // When the options are missing or overseas mode is on, no provider bitmap is set and the
        // view keeps whatever image it has.
        if (mapViewOptions == null || mapViewOptions.isOverseasMapEnabled()) {
            return;
        }
        setLogoBitmap(1);
    }

    /**
     * Gives the same padding array and gravity to both views, so the logo and the scale bar always
     * line up.
     */
    private void applyLayout(int[] padding, int gravity) {
        if (PatchProxy.isSupport(new Object[]{padding, gravity}, this, changeQuickRedirect, false, "d938e729e1745d312cea263d2c30556d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{padding, gravity}, this, changeQuickRedirect, false, "d938e729e1745d312cea263d2c30556d");
            return;
        }
        logoView.a(padding, gravity);
        scaleView.a(padding, gravity);
    }

    /**
     * zoomSectionType is 1 to 4 as chosen by updateZoomLevel or reset; it does nothing before
     * reset or when the provider returns null.
     */
    private void setLogoBitmap(int zoomSectionType) {
        if (PatchProxy.isSupport(new Object[]{zoomSectionType}, this, changeQuickRedirect, false, "512c309bb3c0084b83cc8c6aa8ae17d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{zoomSectionType}, this, changeQuickRedirect, false, "512c309bb3c0084b83cc8c6aa8ae17d5");
            return;
        }
        if (logoView == null) {
            return;
        }
        Bitmap logoBitmap = bitmapProvider.c(zoomSectionType);
        if (logoBitmap == null) {
            return;
        }
        logoView.a(logoBitmap);
    }

    /**
     * Reports logoEnabled, the flag setEnabled changes.
     */
    @Override
    public boolean isAnimating() {
        return logoEnabled;
    }

    /**
     * Only a real change counts: the new value is stored and applied only when map.b returns false
     * for the tag, the value differs and both views exist.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "4d69d29574cc509c3013459c1039fd61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "4d69d29574cc509c3013459c1039fd61");
            return;
        }
        // Because the value is not stored when a view is missing, a call made before reset is
        // lost, not deferred.
        if (!map.b("setScaleControlsEnabled")
                && logoEnabled != enabled
                && scaleView != null
                && logoView != null) {
            logoEnabled = enabled;
            updateLogoState(logoEnabled, cameraSettled, mapAnimationEnabled);
        }
    }

    /**
     * Maps the three flags to alpha 0 or 1 for each view; the parameters shadow the fields of the
     * same names.
     */
    private void updateLogoState(boolean logoEnabled, boolean cameraSettled, boolean mapAnimationEnabled) {
        if (PatchProxy.isSupport(new Object[]{logoEnabled ? (byte) 1 : (byte) 0, cameraSettled ? (byte) 1 : (byte) 0, mapAnimationEnabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "b5587ba35487f942e180a6eee2b92d26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{logoEnabled ? (byte) 1 : (byte) 0, cameraSettled ? (byte) 1 : (byte) 0, mapAnimationEnabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "b5587ba35487f942e180a6eee2b92d26");
            return;
        }
        // Disabled hides both views, whatever the other flags hold.
        if (!logoEnabled) {
            applyScaleAlpha(false);
            applyLogoAlpha(false);
        } else if (!cameraSettled) {
            applyScaleAlpha(false);
            applyLogoAlpha(logoVisible);
        } else {
            applyScaleAlpha(mapAnimationEnabled);
            applyLogoAlpha(!mapAnimationEnabled && logoVisible);
        }
    }

    /**
     * Alpha is only ever 0 or 1 here, never partial; it does nothing before reset.
     */
    private void applyScaleAlpha(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "31df39fefc8439204e1f748e30fd7269", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "31df39fefc8439204e1f748e30fd7269");
            return;
        }
        if (scaleView == null) {
            return;
        }
        float alpha = visible ? 1f : 0f;
        scaleView.c(alpha);
    }

    /**
     * Moves the widgets to a new position but keeps the current margins, by passing the stored
     * padding back through animatePadding.
     */
    @Override
    public void setMode(int gravity) {
        if (PatchProxy.isSupport(new Object[]{gravity}, this, changeQuickRedirect, false, "56fc953add4c74540e5eea1c8cac9720", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gravity}, this, changeQuickRedirect, false, "56fc953add4c74540e5eea1c8cac9720");
        } else {
            animatePadding(gravity, logoPadding[1], logoPadding[3], logoPadding[0], logoPadding[2]);
        }
    }

    /**
     * Takes margins in top, bottom, left, right order and repacks them as {left, top, right,
     * bottom}, the order every padding array here uses.
     */
    @Override
    public void animatePadding(int gravity, int top, int bottom, int left, int right) {
        if (PatchProxy.isSupport(new Object[]{gravity, top, bottom, left, right}, this, changeQuickRedirect, false, "14dc216dc00e6c5b9ff2d062e845e5bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gravity, top, bottom, left, right}, this, changeQuickRedirect, false, "14dc216dc00e6c5b9ff2d062e845e5bd");
        } else {
            // For example, a position of 2 with margins 0, 27, 27, 27 asks layoutLogo for
            // BOTTOM|END and {27, 0, 27, 27}.
            layoutLogo(gravityFromPosition(gravity), new int[]{left, top, right, bottom});
        }
    }

    /**
     * Reports logoVisible, which only stopAnimation changes here.
     */
    @Override
    public boolean isRotateEnabled() {
        return logoVisible;
    }

    /**
     * Stores the flag in mapAnimationEnabled and recomputes both alphas at once from the current
     * enabled and settled state.
     */
    @Override
    public void setRotateEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "3a7cfa42bf784fe848c63b9a1e39bb35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "3a7cfa42bf784fe848c63b9a1e39bb35");
            return;
        }
        mapAnimationEnabled = enabled;
        updateLogoState(logoEnabled, cameraSettled, mapAnimationEnabled);
    }

    /**
     * The value is kept even without views, so the next reset applies it.
     */
    @Override
    public void setRotationMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, "ca509679826b440668cb65a9e7e4d37a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, "ca509679826b440668cb65a9e7e4d37a");
            return;
        }
        // refreshLogo runs only when the scale bar exists, and it also requires the logo view.
        scaleType = mode;
        if (scaleView != null) {
            scaleView.a(scaleType);
            refreshLogo();
        }
    }
    /**
     * Drops any pending delayed show first, so the task cannot change alpha after the views have
     * had b() called.
     */
    @Override
    public void stopFling() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2531df7b0bab6cab497436f1e120e766", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2531df7b0bab6cab497436f1e120e766");
            return;
        }
        cancelShowLogo();
        if (logoView != null) {
            logoView.b();
        }
        if (scaleView != null) {
            scaleView.b();
        }
    }

    /**
     * Hides the logo once: it returns early when map.b returns true for the tag or when the logo
     * is already hidden.
     */
    @Override
    public void stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3159af3be41ef6ca2f16f85fab6f8152", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3159af3be41ef6ca2f16f85fab6f8152");
            return;
        }
        if (map.b("hideLogo") || !logoVisible) {
            return;
        }
        // Cleared before the view check, so the hidden state is kept even when the views are not
        // built yet; nothing here sets it back to true.
        logoVisible = false;
        cancelShowLogo();
        if (logoView == null || scaleView == null) {
            return;
        }
        applyLogoAlpha(false);
        // After hiding, the scale bar is opaque only when the camera has moved and the widgets are
        // enabled.
        applyScaleAlpha(cameraSettled && logoEnabled);
    }

    /**
     * The cancelled flag is set before the task is passed to HandlerUtils.c, so a task that runs
     * anyway still sees it and returns without touching alpha.
     */
    private void cancelShowLogo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eed4e67af0b360034450d443e9826678", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eed4e67af0b360034450d443e9826678");
            return;
        }
        if (showLogoTask != null) {
            showLogoTask.cancel();
            HandlerUtils.c(showLogoTask);
            showLogoTask = null;
        }
    }

    /**
     * Same 0-or-1 rule as applyScaleAlpha, for the logo view.
     */
    private void applyLogoAlpha(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "32fde1d64b1ad6c42a7951920e6d9d3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "32fde1d64b1ad6c42a7951920e6d9d3b");
            return;
        }
        if (logoView == null) {
            return;
        }
        float alpha = visible ? 1f : 0f;
        logoView.c(alpha);
    }

    /**
     * Re-applies the stored gravity and padding through layoutLogo, so the checks run again
     * against the current viewport.
     */
    @Override
    public void zoomOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "620c2ab54d66878a197979a49c923b35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "620c2ab54d66878a197979a49c923b35");
            return;
        }
        layoutLogo(logoGravity, logoPadding);
        setEnabled(logoEnabled);
    }

    /**
     * Replays a parked layout when one exists, and otherwise asks both views to refresh.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, false, "1b0e47b7cbef38b4814ff23552b47f94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, false, "1b0e47b7cbef38b4814ff23552b47f94");
            return;
        }
        // Only left and top are checked: a zero or negative value in either, missing views or
        // disabled widgets make the whole call return.
        if (left <= 0 || top <= 0 || logoView == null || scaleView == null || !logoEnabled) {
            return;
        }
        // A replay goes through layoutLogo again, so if the viewport still reports zero the
        // request is parked once more.
        if (pendingGravity != -1 && pendingPadding != null) {
            layoutLogo(pendingGravity, pendingPadding);
            pendingGravity = -1;
            pendingPadding = null;
        } else {
            refreshLogo();
        }
    }

    /**
     * Commits a layout only when every check passes; a failed check keeps the previous gravity and
     * padding.
     */
    private void layoutLogo(int gravity, int[] padding) {
        if (PatchProxy.isSupport(new Object[]{gravity, padding}, this, changeQuickRedirect, false, "26a8f5d9a5d25be2052c3eef0f7e8ad2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gravity, padding}, this, changeQuickRedirect, false, "26a8f5d9a5d25be2052c3eef0f7e8ad2");
            return;
        }
        if (map.b("setLogoScaleWidgetPosition")) {
            return;
        }
        ViewportProvider viewport = map.a();
        // If viewport.c() or viewport.d() is 0, the request is cloned into the pending fields
        // below instead.
        if (viewport.c() != 0 && viewport.d() != 0) {
            if ((scaleView != null) && (logoView != null)) {
                boolean layoutSucceed = scaleView.b(padding, gravity);

                // The logo's own check is skipped while the logo is hidden, so a hidden logo
                // cannot block a scale bar layout.
                if (logoVisible) {
                    if (layoutSucceed) {
                        layoutSucceed = logoView.b(padding, gravity);
                    }
                }

                // Gravity, padding and both views change together or not at all.
                if (layoutSucceed) {
                    logoGravity = gravity;
                    // Cloned so later changes to the caller's array do not change the committed
                    // margins.
                    logoPadding = padding.clone();
                    applyLayout(padding, gravity);
                }
            }
        } else {
            // A newer request made while the viewport is zero replaces any older parked one.
            pendingGravity = gravity;
            pendingPadding = padding.clone();
        }
    }

    /**
     * Calls d() on both views, or on neither when one is missing.
     */
    private void refreshLogo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a72b12f735a8224fdd8fee515e688029", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a72b12f735a8224fdd8fee515e688029");
            return;
        }
        if ((logoView != null) && (scaleView != null)) {
            logoView.d();
            scaleView.d();
        }
    }

    /**
     * Event 6 takes the bounds snapshot; events 4 and 5 push the zoom to the scale bar and test
     * for movement; event 5 also ends the movement cycle.
     */
    @Override
    public void setCamera(int eventType, CameraPosition cameraPosition) {
        if (PatchProxy.isSupport(new Object[]{eventType, cameraPosition}, this, changeQuickRedirect, false, "6d28f6899bb158edd902b8be422bb72b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventType, cameraPosition}, this, changeQuickRedirect, false, "6d28f6899bb158edd902b8be422bb72b");
            return;
        }
        // Runs for every event type; only 30-34 change anything there.
        updateZoomLevel(eventType);
        // Clearing panning here lets the next event 5 schedule a delayed show.
        if (eventType == 6) {
            panning = false;
            VisibleRegion projection = map.getProjection().getVisibleRegion();
            lastVisibleBounds = projection != null ? projection.getLatLngBounds() : null;
        }
        if (eventType == 4) {
            notifyZoomChanged(cameraPosition);
            checkCameraMoved();
        }
        // checkCameraMoved must run before the test below, so movement seen in this same event can
        // trigger the delayed show.
        if (eventType == 5) {
            notifyZoomChanged(cameraPosition);
            checkCameraMoved();
            // Schedules a 2000 ms show only when movement was seen, no animated pan is active and
            // delayed mode is on.
            if (cameraSettled && !panning && showLogoDelayed) {
                HandlerUtils.a(createShowLogoTask(), SHOW_LOGO_DELAY);
            }
            // Reset afterwards so that the next event cycle has to detect movement again.
            cameraSettled = false;
        }
    }

    /**
     * Decides whether the camera counts as moved, either from the flags or by comparing corners of
     * the visible bounds with the event-6 snapshot.
     */
    private void checkCameraMoved() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "03c2d0f4a8753db2b61e0c4f5091ff6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "03c2d0f4a8753db2b61e0c4f5091ff6f");
            return;
        }
        // An animated camera change or an earlier positive result counts at once, without any
        // projection work.
        boolean moved = gestureActive;
        if (!moved) {
            if (cameraSettled) {
                moved = true;
            } else {
                VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
                // Without current bounds or a snapshot, the method returns and cameraSettled keeps
                // its value.
                if ((visibleRegion == null || visibleRegion.getLatLngBounds() == null) || lastVisibleBounds == null) {
                    return;
                }
                // The north-east corners are compared only when the south-west corners stayed
                // within the threshold.
                moved = isMovedBeyondThreshold(visibleRegion.getLatLngBounds().southwest, lastVisibleBounds.southwest);
                if (!moved) {
                    moved = isMovedBeyondThreshold(visibleRegion.getLatLngBounds().northeast, lastVisibleBounds.northeast);
                }
            }
        }
        // Movement only sets the flag until delayed mode is on; after that it also cancels the
        // pending show and applies the settled alphas.
        if (moved) {
            cameraSettled = true;
            if (showLogoDelayed) {
                cancelShowLogo();

                if (logoEnabled) {
                    boolean settledRotationEnabled = mapAnimationEnabled;
                    applyScaleAlpha(settledRotationEnabled);
                    applyLogoAlpha(logoVisible && !settledRotationEnabled);
                }
            }
        }
    }

    /**
     * Projects both points to the screen and compares their straight-line distance with
     * minMoveDistance; it returns false if either projection is null.
     */
    private boolean isMovedBeyondThreshold(LatLng latLng1, LatLng latLng2) {
        if (PatchProxy.isSupport(new Object[]{latLng1, latLng2}, this, changeQuickRedirect, false, "b144dfc96d6273b7a8f57891c5afccf0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{latLng1, latLng2}, this, changeQuickRedirect, false, "b144dfc96d6273b7a8f57891c5afccf0");
        }
        Point pt1 = map.getProjection().toScreenLocation(latLng1);
        Point pt2 = map.getProjection().toScreenLocation(latLng2);
        if (pt1 == null || pt2 == null) {
            return false;
        }
        // The test is strict: points (100,200) and (103,204) are 5 apart, which fails a threshold
        // of 5 and passes a threshold of 4.
        return Math.sqrt(Math.pow(pt2.x - pt1.x, 2) + Math.pow(pt2.y - pt1.y, 2)) > minMoveDistance;
    }

    /**
     * Picks a bitmap section from zoom events and skips repeats, so setLogoBitmap runs only when
     * the section changes.
     */
    private void updateZoomLevel(int eventType) {
        if (PatchProxy.isSupport(new Object[]{eventType}, this, changeQuickRedirect, false, "0508ee2ad1bf0967f9cd54aa8e48f321", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventType}, this, changeQuickRedirect, false, "0508ee2ad1bf0967f9cd54aa8e48f321");
            return;
        }
        // Event types 30-34 pick one of the logo bitmaps.
        if (eventType == 30
                || eventType == 33
                || eventType == 32
                || eventType == 31
                || eventType == 34) {
            int zoomPart = 1;

            // Events 30 and 32 both keep section 1; they skip the checks below only when the last
            // state was neither of them, e.g. 33 then 32 gives section 1.
            if (lastZoomState == 30
                    || lastZoomState == 32
                    || eventType != 30 && eventType != 32) {
                // Otherwise 33 gives 3, 31 gives 2 and 34 gives 4, each only when it differs from
                // lastZoomState.
                if (lastZoomState != 33 && eventType == 33) {
                    zoomPart = 3;
                } else if (lastZoomState != 31 && eventType == 31) {
                    zoomPart = 2;
                } else if (lastZoomState != 34 && eventType == 34) {
                    zoomPart = 4;
                } else {
                    // Reached by a repeat, e.g. 33 after 33, or by 30 or 32 after 30 or 32;
                    // lastZoomState is then left unchanged.
                    return;
                }
            }
            // Recorded only when a bitmap is set, so repeated events are compared with the last
            // accepted state.
            lastZoomState = eventType;
            setLogoBitmap(zoomPart);
        }
    }

    /**
     * Sends the new zoom to the scale bar through a Runnable given to HandlerUtils.a; position is
     * final so the Runnable can capture it.
     */
    private void notifyZoomChanged(final CameraPosition position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "39825d066927c765dcae3d908b43da82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "39825d066927c765dcae3d908b43da82");
            return;
        }
        HandlerUtils.a(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0605cf3f6327e1bae65be0bb92d23d73", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0605cf3f6327e1bae65be0bb92d23d73");
                    return;
                }
                // Checked when the Runnable runs, not when it is created, so it sees a view that
                // reset may have replaced.
                if (scaleView != null) {
                    scaleView.a(position.zoom);
                }
            }
        });
    }

    /**
     * Only records the gesture flags; checkCameraMoved and animateCamera read them later.
     */
    @Override
    public void setCamera(CameraPosition cameraPosition, boolean animated, CameraMapGestureType gestureType) {
        if (PatchProxy.isSupport(new Object[]{cameraPosition, animated ? (byte) 1 : (byte) 0, gestureType}, this, changeQuickRedirect, false, "e45b65709ae904a2c0d8978e9a18f56f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cameraPosition, animated ? (byte) 1 : (byte) 0, gestureType}, this, changeQuickRedirect, false, "e45b65709ae904a2c0d8978e9a18f56f");
            return;
        }
        panning = isPanGesture(animated, gestureType);
        // An animated change makes the next checkCameraMoved count as movement without a bounds
        // test.
        gestureActive = animated;
    }

    /**
     * Records the same flags as the other setCamera, and for an animated pan in delayed mode also
     * schedules the 2000 ms show.
     */
    @Override
    public void animateCamera(CameraPosition cameraPosition, boolean animated, CameraMapGestureType gestureType) {
        if (PatchProxy.isSupport(new Object[]{cameraPosition, animated ? (byte) 1 : (byte) 0, gestureType}, this, changeQuickRedirect, false, "b495bc2869ffff58784b5f1029e5cb03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cameraPosition, animated ? (byte) 1 : (byte) 0, gestureType}, this, changeQuickRedirect, false, "b495bc2869ffff58784b5f1029e5cb03");
            return;
        }
        panning = isPanGesture(animated, gestureType);
        gestureActive = animated;
        if (panning && showLogoDelayed) {
            HandlerUtils.a(createShowLogoTask(), SHOW_LOGO_DELAY);
        }
        // Each new animation starts a fresh cycle, so movement must be detected again.
        cameraSettled = false;
    }

    /**
     * Both conditions must hold: a PAN that is not animated does not count.
     */
    private boolean isPanGesture(boolean animated, CameraMapGestureType gestureType) {
        return animated && gestureType == CameraMapGestureType.PAN;
    }

    /**
     * Retries the stored layout, e.g. after an earlier request that a view rejected.
     */
    @Override
    public void startFling() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cde66e915ef53b77670262e553ad2b62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cde66e915ef53b77670262e553ad2b62");
            return;
        }
        layoutLogo(logoGravity, logoPadding);
    }

    /**
     * Turns on delayed mode for good and schedules the first show after 3000 ms.
     */
    @Override
    public void invalidateCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a77435fa2938136e28e393ed84e1960", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a77435fa2938136e28e393ed84e1960");
            return;
        }
        showLogoDelayed = true;

        HandlerUtils.a(createShowLogoTask(), INITIAL_SHOW_LOGO_DELAY);
    }

    /**
     * Cancels any earlier task first, so at most one ShowLogoRunnable can change alpha; the new
     * one is kept in showLogoTask for cancelShowLogo.
     */
    private ShowLogoRunnable createShowLogoTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1753a9c977c759df25d1c291689c9cb", 4611686018427387904L)) {
            return (ShowLogoRunnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1753a9c977c759df25d1c291689c9cb");
        }
        cancelShowLogo();
        showLogoTask = new ShowLogoRunnable();
        return showLogoTask;
    }

    @Override
    public void setScrollEnabled(boolean scrollByGesture) {
    }

    /**
     * Always reports 0, whatever the camera zoom is.
     */
    @Override
    public int getZoomLevel() {
        return 0;
    }

    @Override
    public void animateTo(int arg1, int arg2, int arg3, int arg4, int arg5) {
    }

    @Override
    public void setTiltLevel(int arg0) {
    }

    @Override
    public void zoomIn() {
    }

    /**
     * Position 1 gives bottom-center, 2 gives bottom-end, and any other value, including 0 or
     * negative ones, gives the bottom-start default that the constructor also uses.
     */
    private int gravityFromPosition(int logoPosition) {
        if (PatchProxy.isSupport(new Object[]{logoPosition}, this, changeQuickRedirect, false, "eed703d7194fab78069ee0c4fc1d4497", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{logoPosition}, this, changeQuickRedirect, false, "eed703d7194fab78069ee0c4fc1d4497");
        }
        switch (logoPosition) {
            case 1:
                return (Gravity.BOTTOM | Gravity.CENTER);
            case 2:
                return (Gravity.BOTTOM | Gravity.END);
            default:
                return (Gravity.BOTTOM | Gravity.START);
        }
    }

    /**
     * Delayed task that makes the logo opaque again and hides the scale bar unless it has been
     * cancelled.
     */
    public class ShowLogoRunnable implements Runnable {
        private ShowLogoRunnable() {
            if (PatchProxy.isSupport(new Object[]{LogoScaleManager.this}, this, changeQuickRedirect, false, "536fa3774179bb21bc5e7d4944be5284", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{LogoScaleManager.this}, this, changeQuickRedirect, false, "536fa3774179bb21bc5e7d4944be5284");
                return;
            }
            cancelled = false;
        }

        /**
         * volatile so a cancel() made on another thread is seen by run().
         */
        private volatile boolean cancelled;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e89d12040cfd39f50243697c398275fc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e89d12040cfd39f50243697c398275fc");
                return;
            }
            // Cleared before any check, so showLogoTask is emptied once the task runs, even if it
            // then returns early.
            showLogoTask = null;
            // Returns without changes when map.b returns true for the tag, after cancel(), or
            // while either view is missing.
            if (map.b("ShowLogoRunnable#run")
                    || cancelled
                    || (logoView == null)
                    || (scaleView == null)) {
                return;
            }
            // Inverse of the settled state: the logo becomes opaque if it is both visible and
            // enabled, and the scale bar is always hidden.
            applyLogoAlpha(logoVisible && logoEnabled);
            applyScaleAlpha(false);
        }

        /**
         * Only sets the flag; run() checks it, and nothing here can undo it.
         */
        public void cancel() {
            cancelled = true;
        }
    }
}
