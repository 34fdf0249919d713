/*
 * Exposes a native bottom-sheet view to React Native under the name held in REACT_CLASS. Props
 * arrive through the @ReactProp setters, which turn DIP sizes into rounded pixels and reject
 * out-of-range ratios and drag modes before passing values to the view. Commands, keyed by string
 * or int id, go straight to RCTBottomSheetViewCommandHelper. In the other direction,
 * addEventEmitters gives each view a callback that wraps state and slide changes in
 * OnStateChangedEvent and OnSlideEvent, and getExportedCustomDirectEventTypeConstants registers
 * these as direct events so JS can bind onStateChanged and onSlide.
 */
package com.meituan.android.mrn.component.bottomSheet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

@ReactModule(name = RCTBottomSheetViewManager.REACT_CLASS)
public class RCTBottomSheetViewManager extends ViewGroupManager<RCTBottomSheetView> {
    public static final String REACT_CLASS = "MRNBottomSheetView";

    @NonNull
    @Override
    public RCTBottomSheetView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new RCTBottomSheetView(reactContext);
    }

    @ReactProp(name = "halfExpandedEnable")
    public void setHalfExpandedEnable(RCTBottomSheetView view, boolean enable) {
        view.setHalfExpandedEnable(enable);
    }

    @ReactProp(name = "halfExpandedHeight")
    public void setHalfExpandedHeight(RCTBottomSheetView view, float height) {
        // JS sends DIP, the view wants whole pixels; for example 300 at a density of 2 becomes
        // 600.0 and rounds to 600 px.
        view.setHalfExpandedHeight(Math.round(PixelUtil.toPixelFromDIP(height)));
    }

    @ReactProp(name = "heightAutoFitMode")
    public void setHeightAutoFitMode(RCTBottomSheetView view, int mode) {
        view.setHeightMode(mode);
    }

    @ReactProp(name = "minHeightForAutoFit")
    public void setMinHeightForAutoFit(RCTBottomSheetView view, float height) {
        // Converted and rounded the same way as halfExpandedHeight, so both heights reach the view
        // in pixels.
        view.setMinHeightForAutoFit(Math.round(PixelUtil.toPixelFromDIP(height)));
    }

    @ReactProp(name = "maskClosable")
    public void setMaskClosable(RCTBottomSheetView view, boolean closable) {
        view.setMaskClosable(closable);
    }

    @ReactProp(name = "nestedScrollViewFlingEnable")
    public void setNestedFlingScrollViewEnable(RCTBottomSheetView view, boolean enable) {
        view.setNestedScrollViewFlingEnable(enable);
    }

    @ReactProp(name = "nestedRecyclerViewFlingEnable")
    public void setNestedRecyclerViewFlingEnable(RCTBottomSheetView view, boolean enable) {
        view.setNestedRecyclerViewFlingEnable(enable);
    }

    @ReactProp(name = "maskClosableOptEnable")
    public void setMaskCloseOptEnable(RCTBottomSheetView view, boolean enable) {
        view.setMaskClosableOptEnable(enable);
    }

    @ReactProp(name = "recyclerViewCanScrollOptEnable")
    public void setRecyclerViewCanScrollOptEnable(RCTBottomSheetView view, boolean enable) {
        view.setRecyclerViewCanScrollOptEnable(enable);
    }

    /**
     * When JS leaves the prop unset or resets it, React Native passes 0.85 here instead of 0,
     * which would otherwise fail the check below.
     */
    @ReactProp(name = "closeHeightRatio", defaultFloat = 0.85f)
    public void setCloseHeightRatio(RCTBottomSheetView view, float ratio) {
        // Only ratios in (0, 1] are accepted, so 0.5 and 1 pass while 0, -0.2 and 1.01 throw back
        // to JS before the view is touched.
        if (ratio <= 0 || ratio > 1)
            throw new JSApplicationIllegalArgumentException("Invalid closeHeightRatio：" + ratio);
        view.setCloseHeightRatio(ratio);
    }

    @ReactProp(name = "expandedCloseHeightRatio", defaultFloat = 0.85f)
    public void setExpandedCloseHeightRatio(RCTBottomSheetView view, float ratio) {
        // Same (0, 1] range and same 0.85 default as closeHeightRatio, applied to the expanded
        // state's value.
        if (ratio <= 0 || ratio > 1)
            throw new JSApplicationIllegalArgumentException("Invalid closeHeightRatio：" + ratio);
        view.setExpandedCloseHeightRatio(ratio);
    }

    @ReactProp(name = "dragMode")
    public void setDragMode(RCTBottomSheetView view, int mode) {
        // Only the modes 0, 1 and 2 reach the view; any other int throws.
        if (mode < 0 || mode > 2) {
            throw new JSApplicationIllegalArgumentException("Invalid dragMode：" + mode);
        }
        view.setDragMode(mode);
    }

    @ReactProp(name = "dragToHalfExpandedEnable")
    public void setDragToHalfExpandedEnable(RCTBottomSheetView view, boolean enable) {
        view.setDragToHalfExpandedEnable(enable);
    }

    @ReactProp(name = "nestedWebViewScrollEnable")
    public void setNestedWebViewScrollEnable(RCTBottomSheetView view, boolean enable) {
        view.setNestedWebViewScrollEnable(enable);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Command ids are defined in one helper so this map and both receiveCommand overloads
        // resolve the same names.
        return RCTBottomSheetViewCommandHelper.getCommandsMap();
    }

    @Override
    public void receiveCommand(@NonNull RCTBottomSheetView root, String commandId, @Nullable ReadableArray args) {
        // String ids are sent by newer bridge versions; the int overload below handles numeric
        // ids, and both forward unchanged.
        RCTBottomSheetViewCommandHelper.receiveCommand(root, commandId, args);
    }

    @Override
    public void receiveCommand(@NonNull RCTBottomSheetView root, int commandId, @Nullable ReadableArray args) {
        RCTBottomSheetViewCommandHelper.receiveCommand(root, commandId, args);
    }

    @Override
    public void addEventEmitters(@NonNull ThemedReactContext reactContext, @NonNull RCTBottomSheetView view) {
        // Looked up once per view and captured by the callback, so every later event from this
        // view reuses this dispatcher.
        final EventDispatcher eventDispatcher =
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        view.setBottomSheetCallback(new RCTBottomSheetView.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull RCTBottomSheetView bottomSheet, int newState) {
                // The view's own id is the event target, so only the JS component that owns this
                // sheet receives the event.
                eventDispatcher.dispatchEvent(new OnStateChangedEvent(bottomSheet.getId(), newState));
            }

            @Override
            public void onSlide(@NonNull RCTBottomSheetView bottomSheet, int current, int slideOffset) {
                // The offset is turned back from pixels into DIP so JS reads heights in the units
                // it used for the height props.
                eventDispatcher.dispatchEvent(new OnSlideEvent(
                        bottomSheet.getId(), current, PixelUtil.toDIPFromPixel(slideOffset)));
            }
        });
    }

    public static class OnStateChangedEvent extends Event<OnStateChangedEvent> {
        private static final String EVENT_NAME = "onStateChanged";
        private int mNewState;

        public OnStateChangedEvent(int viewId, int newState) {
            super(viewId);
            mNewState = newState;
        }

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            WritableMap map = Arguments.createMap();
            map.putInt("newState", mNewState);
            // The map is built per dispatch and carries only the single key newState.
            rctEventEmitter.receiveEvent(getViewTag(), EVENT_NAME, map);
        }
    }

    public static class OnSlideEvent extends Event<OnSlideEvent> {
        private static final String EVENT_NAME = "onSlide";
        private int mState;
        /**
         * Holds DIP, already converted in onSlide, not raw pixels.
         */
        private float mCurrentHeight;

        public OnSlideEvent(int viewTag, int state, float currentHeight) {
            super(viewTag);
            mState = state;
            mCurrentHeight = currentHeight;
        }

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            WritableMap map = Arguments.createMap();
            map.putInt("state", mState);
            // The float is widened to a double because WritableMap stores fractional numbers as
            // doubles.
            map.putDouble("currentHeight", mCurrentHeight);
            rctEventEmitter.receiveEvent(getViewTag(), EVENT_NAME, map);
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each registrationName names the JS prop that receives the event; the keys must equal the
        // strings returned by getEventName, or dispatched events find no handler.
        return MapBuilder.<String, Object>builder()
                .put(OnStateChangedEvent.EVENT_NAME, MapBuilder.of("registrationName", "onStateChanged"))
                .put(OnSlideEvent.EVENT_NAME, MapBuilder.of("registrationName", "onSlide"))
                .build();
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
