/*
 * Exposes RealTimeBlurView to React Native as a native view component with props, commands and
 * direct events. Each prop setter passes a JavaScript value, or the declared default when the prop
 * is missing or cleared, straight to the matching setter on the view. Commands follow a loop:
 * getCommandsMap publishes the ids, receiveCommand hands an id to RealTimeBlurViewCommandHelper,
 * and the helper calls back into pause or resume here, which forward to the view. Every
 * RealTimeBlurViewEventType is registered as a direct event. A dropped view is destroyed.
 */
package com.meituan.android.mrn.component.realtimeblurview;

import android.support.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RealTimeBlurViewManager
        extends SimpleViewManager<RealTimeBlurView>
        implements RealTimeBlurViewCommandHelper.BlurViewCommandHandler<RealTimeBlurView> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * getName returns this value, so it is the name the JavaScript side must use for the
     * component.
     */
    public static final String REACT_CLASS = "RealTimeBlurView";

    public static final int DEFAULT_SAMPLING = 8;
    public static final int DEFAULT_RADIUS = 15;
    /**
     * An ARGB int: alpha 0xAA (170 of 255) over white, which gives a partly opaque white overlay.
     */
    public static final int DEFAULT_OVERLAY_COLOR = 0xAAFFFFFF;

    @Override
    public RealTimeBlurView createViewInstance(ThemedReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "3a9b57533f228c8d13ef57ff61b7ad73", 4611686018427387904L)) {
            return (RealTimeBlurView) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "3a9b57533f228c8d13ef57ff61b7ad73");
        }

        return new RealTimeBlurView(reactContext);
    }

    /**
     * When blurRadius is missing or reset to null, React Native passes the default of 15.
     */
    @ReactProp(name = "blurRadius", defaultInt = DEFAULT_RADIUS)
    public void setRadius(RealTimeBlurView view, int radius) {
        if (PatchProxy.isSupport(new Object[]{view, radius}, this, changeQuickRedirect, false, "870a3d1c70534c7f14f421e0331716b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, radius}, this, changeQuickRedirect, false, "870a3d1c70534c7f14f421e0331716b0");
            return;
        }

        view.setBlurRadius(radius);
    }

    /**
     * customType "Color" makes React Native convert the JavaScript color value into an ARGB int
     * before this setter runs.
     */
    @ReactProp(name = "overlayColor", defaultInt = DEFAULT_OVERLAY_COLOR, customType = "Color")
    public void setColor(RealTimeBlurView view, int color) {
        if (PatchProxy.isSupport(new Object[]{view, color}, this, changeQuickRedirect, false, "59bd7d0394e80c3c5dd5eae53a168d15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, color}, this, changeQuickRedirect, false, "59bd7d0394e80c3c5dd5eae53a168d15");
            return;
        }

        view.setOverlayColor(color);
    }

    /**
     * When downsampleFactor is missing or reset to null, the view receives the default of 8.
     */
    @ReactProp(name = "downsampleFactor", defaultInt = DEFAULT_SAMPLING)
    public void setDownsampleFactor(RealTimeBlurView view, int downsampleFactor) {
        if (PatchProxy.isSupport(new Object[]{view, downsampleFactor}, this, changeQuickRedirect, false, "972da6c898b7df2dd3ca9a20ec8662a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, downsampleFactor}, this, changeQuickRedirect, false, "972da6c898b7df2dd3ca9a20ec8662a6");
            return;
        }

        view.setDownsampleFactor(downsampleFactor);
    }

    /**
     * The view receives -1 when viewRef is missing or reset to null; otherwise it receives the
     * given id as the blurred view id.
     */
    @ReactProp(name = "viewRef", defaultInt = -1)
    public void setViewRef(RealTimeBlurView view, int viewId) {
        if (PatchProxy.isSupport(new Object[]{view, viewId}, this, changeQuickRedirect, false, "5874425f7e1a4230a2eab7201fb04c47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, viewId}, this, changeQuickRedirect, false, "5874425f7e1a4230a2eab7201fb04c47");
            return;
        }

        view.setBlurredViewId(viewId);
    }

    /**
     * No defaultInt is given, so React Native's int default of 0 is passed when frameTime is
     * missing or reset to null.
     */
    @ReactProp(name = "frameTime")
    public void setFrameTime(RealTimeBlurView view, int time) {
        if (PatchProxy.isSupport(new Object[]{view, time}, this, changeQuickRedirect, false, "4a910235cfeb3bbbd12b9f9ff7bd8224", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, time}, this, changeQuickRedirect, false, "4a910235cfeb3bbbd12b9f9ff7bd8224");
            return;
        }

        view.setFrameTime(time);
    }

    /**
     * Lets the superclass finish dropping the view first and then destroys it; the view must not
     * be used after this returns.
     */
    @Override
    public void onDropViewInstance(@NonNull RealTimeBlurView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1f96bb419d8f405fdb02cc0d924a8883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1f96bb419d8f405fdb02cc0d924a8883");
            return;
        }

        super.onDropViewInstance(view);
        view.destroy();
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "212e027fa2b9bbdaf77da9d8bdc723cc", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "212e027fa2b9bbdaf77da9d8bdc723cc");
        }

        // Produces one entry per event type, for example {name: {"registrationName": name}}, so
        // the JavaScript prop that receives each event has the same name as the event itself.
        final MapBuilder.Builder builder = MapBuilder.builder();
        for (RealTimeBlurViewEventType type : RealTimeBlurViewEventType.values()) {
            final String jsEventName = type.getJSEventName();
            builder.put(jsEventName, MapBuilder.of("registrationName", jsEventName));
        }
        return builder.build();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1b0483b813891cc470cd53596ce5d8bd", 4611686018427387904L)) {
            return (Map<String, Integer>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1b0483b813891cc470cd53596ce5d8bd");
        }

        return RealTimeBlurViewCommandHelper.getCommandsMap();
    }

    /**
     * Passes this manager as the handler, so the helper's switch calls back into pause or resume
     * below with the same view.
     */
    @Override
    public void receiveCommand(
            @Nonnull RealTimeBlurView realTimeBlurView, int commandId, @Nullable ReadableArray args) {
        if (PatchProxy.isSupport(new Object[]{realTimeBlurView, commandId, args}, this, changeQuickRedirect, false, "192ddaf15cbb90448ca30c2bcc2c9466", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{realTimeBlurView, commandId, args}, this, changeQuickRedirect, false, "192ddaf15cbb90448ca30c2bcc2c9466");
            return;
        }

        RealTimeBlurViewCommandHelper.receiveCommand(this, realTimeBlurView, commandId, args);
    }

    /**
     * Reached through the helper when the command id is 1 ("pause").
     */
    @Override
    public void pause(RealTimeBlurView root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, "d8b199792add6ead7e201d73a8c4c2ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, "d8b199792add6ead7e201d73a8c4c2ec");
            return;
        }

        root.pause();
    }

    /**
     * Reached through the helper when the command id is 2 ("resume").
     */
    @Override
    public void resume(RealTimeBlurView root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, "ca0b2769dc2588ecae9b28157fb2cbf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, "ca0b2769dc2588ecae9b28157fb2cbf3");
            return;
        }

        root.resume();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
