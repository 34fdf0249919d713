/*
 * Exposes the page view to React Native under the JS name MRNPageView. It creates one view per JS
 * element and forwards four props to setters on that view. It passes both numeric and string
 * commands to a shared helper and declares the direct events JS may subscribe to. When React
 * Native drops an element, the view's onDestroy runs after the base class cleanup.
 */
package com.meituan.android.mrn.component.pageview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

@ReactModule(name = MRNPageViewManager.REACT_CLASS)
public class MRNPageViewManager extends SimpleViewManager<MRNPageView> {

    public static final String REACT_CLASS = "MRNPageView";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public MRNPageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new MRNPageView(reactContext);
    }

    /**
     * React Native applies props after createViewInstance and again whenever JS changes them, so
     * each setter only forwards the value to the view.
     */
    @ReactProp(name = "pageUrl")
    public void setPageUrl(MRNPageView view, String url) {
        view.setPageUrl(url);
    }

    @ReactProp(name = "isForceHeight")
    public void setForceHeight(MRNPageView view, boolean isForce) {
        view.setForceHeight(isForce);
    }

    @ReactProp(name = "isEventBubbling")
    public void setMotionEventBubbling(MRNPageView view, boolean isMotionEventBubbling) {
        view.setMotionEventBubbling(isMotionEventBubbling);
    }

    @ReactProp(name = "interceptInnerContainerCloseEvent")
    public void setInterceptInnerContainerCloseEvent(MRNPageView view, boolean interceptInnerContainerCloseEvent) {
        view.setInterceptInnerContainerCloseEvent(interceptInnerContainerCloseEvent);
    }

    @Override
    public void onDropViewInstance(@NonNull MRNPageView view) {
        super.onDropViewInstance(view);
        view.onDestroy();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MRNPageViewCommandsHelper.getCommandsMap();
    }

    @Override
    public void receiveCommand(@NonNull MRNPageView view, int commandId, @Nullable ReadableArray args) {
        // The base class handles the command first, then the helper acts on the same id. The
        // string-id overload below follows the same order.
        super.receiveCommand(view, commandId, args);
        MRNPageViewCommandsHelper.receiveCommand(view, commandId, args);
    }

    @Override
    public void receiveCommand(@NonNull MRNPageView view, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(view, commandId, args);
        MRNPageViewCommandsHelper.receiveCommand(view, commandId, args);
    }

    /**
     * Each event name maps to a JS prop of the same name. For example, an event dispatched as
     * onChangeHeight reaches the component's onChangeHeight callback, so names the view dispatches
     * need an entry here.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        builder.put("onLoadingFail", MapBuilder.of("registrationName", "onLoadingFail"));
        builder.put("onLoadingSuccess", MapBuilder.of("registrationName", "onLoadingSuccess"));
        builder.put("onChangeHeight", MapBuilder.of("registrationName", "onChangeHeight"));
        builder.put("onInterceptInnerContainerCloseEvent", MapBuilder.of("registrationName", "onInterceptInnerContainerCloseEvent"));
        return builder.build();
    }
}
