/*
 * Connects MSI components to React Native's view system for one component name.
 * createViewInstanceWithTag asks the ApiPortal to build the MSI view for the React tag and page,
 * passes this manager as the event sink, and places the result inside an MRNMSIViewGroup.
 * updateProperties sends prop updates that touch adapter-listed keys to the MSI children before
 * the normal React setters run, and getNativeProps declares those keys plus a marker flag.
 * dispatch turns MSI broadcast events back into MSIComponentEvent on the UIManager's event
 * dispatcher. The ApiPortal is fetched from MSIBridgeModule on every use rather than held.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;
import com.meituan.android.mrn.monitor.MRNBridgeInvokeMonitor;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.dispather.InnerEventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * View manager for one MSI component name. Each React view is an MRNMSIViewGroup wrapping the MSI
 * view. As an InnerEventDispatcher, the manager also receives that view's events back from MSI.
 */
public class MSIViewManager<T extends ViewGroup> extends ViewGroupManager<T> implements InnerEventDispatcher {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extra native prop that getNativeProps declares as boolean for every manager, whether or not
     * the adapter lists props for the component.
     */
    private static final String MSI_NATIVE_COMPONENT_TAG = "msiNativeComponent";
    /**
     * React component name. It is the lookup key for MRNMSIAdapter and is mapped to the MSI name
     * when views are created. It differs from the name parameter of dispatch, which is an event
     * name.
     */
    private String name;
    /**
     * Used to reach MSIBridgeModule for the ApiPortal, and UIManagerModule for event dispatch.
     */
    private ReactApplicationContext reactContext;
    private String TAG;

    public MSIViewManager(String componentName, ReactApplicationContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{componentName, reactContext}, this, changeQuickRedirect, false, "0ad9cd790903c63865056cc151273ff6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{componentName, reactContext}, this, changeQuickRedirect, false, "0ad9cd790903c63865056cc151273ff6");
            return;
        }
        // Per-instance log tag built from the identity hash, e.g. "MSIViewManager@1a2b3c", so log
        // lines from managers of different components can be told apart.
        TAG = "MSIViewManager@" + Integer.toHexString(this.hashCode());
        this.reactContext = reactContext;
        name = componentName;
    }

    @NonNull
    @Override
    public String getName() {
        return name;
    }

    @NonNull
    @Override
    public T createViewInstance(@NonNull ThemedReactContext themedReactContext) {

        return null;
    }

    /**
     * Always returns an MRNMSIViewGroup. When the ApiPortal or the MSI view is missing, the
     * wrapper comes back empty instead of failing, so React still gets a view for the tag.
     */
    @NonNull
    public T createViewInstanceWithTag(int tag, @NonNull ThemedReactContext themedReactContext, @Nullable ReactStylesDiffMap initialProps) {
        if (PatchProxy.isSupport(new Object[]{tag, themedReactContext, initialProps}, this, changeQuickRedirect, false, "36647190c71893264fd2c973a2b719c9", 4611686018427387904L)) {
            return (T)PatchProxy.accessDispatch(new Object[]{tag, themedReactContext, initialProps}, this, changeQuickRedirect, false, "36647190c71893264fd2c973a2b719c9");
        }
        MRNMSIViewGroup msiReactViewGroup = new MRNMSIViewGroup(themedReactContext);
        ApiPortal apiPortal = getApiPortal();
        if (apiPortal == null) {
            FLog.e("[MSIViewManager@createViewInstance]", "apiPortal is null");
            return (T) msiReactViewGroup;
        }
        // Null initial props become an empty map, so MSI receives {} rather than nothing.
        Map<String, Object> propMap = initialProps != null ? initialProps.toMap() : new HashMap<>();
        //获取msiview业务组件名称
        String msiComponentName = MRNMSIAdapter.componentNameToMSI(this.name);
        // The React tag serves as the MSI view id and this manager as the dispatcher. This lets
        // dispatch later parse an event's viewId straight back into the React tag.
        View msiView = apiPortal.createView(msiComponentName, String.valueOf(tag), String.valueOf(MRNMSIAdapter.getPageId(themedReactContext)), new JSONObject(propMap), this);

        if (msiView == null) {
            FLog.e("[MSIViewManager@createViewInstance]", "msiView is null,tag is : ", tag, "props:", propMap);
            return (T) msiReactViewGroup;
        }
        msiReactViewGroup.addMsiView(msiView);
        // Reported only after a successful creation; both early returns above skip it.
        MRNBridgeInvokeMonitor.reportCreateViewForMsi(msiComponentName, new WeakReference<>(reactContext));
        return (T) msiReactViewGroup;
    }


    @Override
    public void updateProperties(@NonNull T viewToUpdate, ReactStylesDiffMap props) {
        if (PatchProxy.isSupport(new Object[]{viewToUpdate, props}, this, changeQuickRedirect, false, "00bc8746fdd42e7fabc859e73a799f8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewToUpdate, props}, this, changeQuickRedirect, false, "00bc8746fdd42e7fabc859e73a799f8a");
            return;
        }

        // Props the adapter lists for this component. If this is null or empty, nothing is
        // forwarded and the update is applied by the React setters alone.
        Map<String, String> nativeKeyMap = MRNMSIAdapter.getNativePropsByName(name);
        //Key 是否有MSI属性
        boolean isMsiProp = false;

        //判断是否有需要透传的属性
        if (nativeKeyMap != null && !nativeKeyMap.isEmpty()) {
            // A ReactContext is needed to look up the page id; any other context gets only the
            // React setters.
            if (viewToUpdate.getContext() instanceof ReactContext) {
                ReactContext context = (ReactContext) viewToUpdate.getContext();
                if (props != null) {
                    // Only checks whether any key of this update is an MSI prop; the first match
                    // ends the scan.
                    for (Map.Entry<String, Object> entry : props.toMap().entrySet()) {
                        String key = entry.getKey();
                        if (nativeKeyMap.containsKey(key)) {
                            isMsiProp = true;
                            break;
                        }
                    }
                    if (isMsiProp) {
                        ApiPortal apiPortal = getApiPortal();
                        if (apiPortal == null) {
                            FLog.d(TAG, null, "[updateProperties] apiPortal null, msiView:", viewToUpdate.getId(), ",props:", props.toMap());
                            super.updateProperties(viewToUpdate, props);
                            return;
                        }
        
                        // The whole update map, not just the matching keys, goes to every
                        // IMsiComponent child, keyed by the wrapper's id. For example, with
                        // adapter keys {color}, an update {color, width} sends both keys to MSI,
                        // while {width} alone skips MSI.
                        for (int i = 0; i < viewToUpdate.getChildCount(); i++) {
                            if (viewToUpdate.getChildAt(i) instanceof IMsiComponent) {
                                apiPortal.updateView(viewToUpdate.getChildAt(i), String.valueOf(viewToUpdate.getId()), String.valueOf(MRNMSIAdapter.getPageId(context)), new JSONObject(props.toMap()));
                            }
                        }
                    }
                }

                // The React setters run after the MSI update. When the portal is missing, they
                // have already run above and this call is not reached.
                super.updateProperties(viewToUpdate, props);
            } else  {
                super.updateProperties(viewToUpdate, props);
            }
        } else {
            super.updateProperties(viewToUpdate, props);
        }
    }

    /**
     * Resolved on each call from the bridge module. It returns null when the context yields no
     * MSIBridgeModule, and callers then skip the MSI work.
     */
    private ApiPortal getApiPortal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4836e07705a8c59038f6f61f06d0d7d", 4611686018427387904L)) {
            return (ApiPortal) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4836e07705a8c59038f6f61f06d0d7d");
        }
        MSIBridgeModule msiBridgeModule = reactContext.getNativeModule(MSIBridgeModule.class);
        if (msiBridgeModule != null) {
            return msiBridgeModule.getApiPortal();
        }
        return null;
    }

    @Override
    public Map<String, String> getNativeProps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7212ee2df0a32dd5ce08c01cf78222c", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7212ee2df0a32dd5ce08c01cf78222c");
        }
        // Builds on the map from super. Adapter entries are put last, so an adapter key that
        // matches a base prop or the marker overrides it.
        Map<String, String> realProps = super.getNativeProps();
        realProps.put(MSI_NATIVE_COMPONENT_TAG, "boolean");
        Map<String, String> nativeKeyMap = MRNMSIAdapter.getNativePropsByName(name);
        if (nativeKeyMap == null || nativeKeyMap.isEmpty()) {
            return realProps;
        }
        realProps.putAll(nativeKeyMap);
        return realProps;
    }

    @Override
    public void dispatchInner(String eventName, String eventObj) {

    }

    /**
     * Accepts only events whose uiData carries a viewId; any other event is logged and dropped.
     */
    @Override
    public void dispatch(EventType eventType, String name, String msg, BroadcastEvent broadcastEvent) {
        if (PatchProxy.isSupport(new Object[]{eventType, name, msg, broadcastEvent}, this, changeQuickRedirect, false, "27725e3e91267dc21a776184984a088f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventType, name, msg, broadcastEvent}, this, changeQuickRedirect, false, "27725e3e91267dc21a776184984a088f");
            return;
        }
        Map<String, String> uiData = broadcastEvent.getUiData();
        if (uiData == null || uiData.isEmpty() || !uiData.containsKey("viewId")) {
            FLog.e(TAG, "[dispatch] uiData null,name:", name, ",msg:", msg, ",uiData:", uiData);
            return;
        }
        int viewTag = -1;
        int pageId = -1;
        try {
            // viewId is parsed before pageId. A valid viewId with a missing or non-numeric pageId
            // therefore still goes through, with pageId -1. A bad viewId leaves viewTag at -1, and
            // the event is dropped below. For example, {viewId:"12"} alone dispatches to tag 12.
            viewTag = Integer.parseInt(uiData.get("viewId"));
            pageId = Integer.parseInt(uiData.get("pageId"));
        } catch (Throwable e) {
            FLog.e(TAG, e, "[dispatch] get viewId & pageId error");
        }
        if (viewTag == -1) {
            FLog.e(TAG, "[MSIViewManager@dispatchEvent] view tag null!");
            return;
        }

        Object data = broadcastEvent.getData();
        JSONObject jsonObject = null;
        try {
            // A JSONObject payload is used as is, and null becomes {}. Anything else is serialized
            // by ConversionUtil and parsed again. If that conversion throws, the payload falls
            // back to {} below.
            if (data instanceof JSONObject) {
                jsonObject = (JSONObject) data;
            } else if (data == null) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(ConversionUtil.toJsonString(data));
            }
        } catch (Throwable e) {
            FLog.e(TAG, e, "[dispatch]");
        }

        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            WritableMap event = ConversionUtil.jsonToReact(jsonObject);
            if (this.reactContext != null) {
                //disPatchEvent
                this.reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(new MSIComponentEvent(name, viewTag, event));
            } else {
                FLog.e("[MSIViewManager@dispatch]", "dispatch msi view event ,but ReactContext null", pageId, name, viewTag, event);
            }
        } catch (Throwable e) {
            FLog.e("[MSIViewManager@dispatch]", e, "dispatch msi view event error");
        }
    }

    @Override
    public void onDropViewInstance(@NonNull T view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "3dab284dfc8b34200d178592ce87d187", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "3dab284dfc8b34200d178592ce87d187");
            return;
        }
        // Runs the base cleanup first, then notifies an MRNMSIViewGroup wrapper through
        // onDropView; other view types get only the base cleanup.
        super.onDropViewInstance(view);
        if (view instanceof MRNMSIViewGroup) {
            ((MRNMSIViewGroup) view).onDropView();
        }
    }

}
