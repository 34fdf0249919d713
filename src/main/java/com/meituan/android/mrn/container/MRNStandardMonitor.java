/*
 * Tracks whether a React Native page creates only allow-listed view classes and calls only
 * allow-listed native modules or methods. The constructor registers two listeners with
 * MRNBridgeInvokeMonitor. View creations are checked against component names. Bridge API calls are
 * checked first against module names and then against "module.method" entries. Each name list
 * comes from MRNStandardReportHornConfig when that list is non-null and non-empty, otherwise from
 * the built-in arrays below. Both flags start true and are only ever set to false, so one
 * non-standard use marks the instance for its whole lifetime.
 */
package com.meituan.android.mrn.container;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.log.BridgeInvokeManager;
import com.meituan.android.mrn.config.horn.MRNStandardReportHornConfig;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.monitor.MRNBridgeInvokeMonitor;

import java.util.List;

public class MRNStandardMonitor {
    /**
     * Fallback component names, consulted only when the configured component list is null or
     * empty. A few names appear twice; this does not change results because the scan returns on
     * the first match.
     */
    private String[] STANDARD_COMPONENT = {"AndroidHorizontalScrollContentView", "AndroidHorizontalScrollView", "AndroidProgressBar", "AndroidSwipeRefreshLayout", "AndroidSwitch", "AndroidTextInput", "AndroidViewPager", "ARTShape", "ARTSurfaceView", "BeautyBackgroundView", "BlurView", "BVLinearGradient", "GCMRNImageView", "GCMRNNativeScrollBarrier", "GCMRNNativeTouchBarrier", "GCMRNTextView", "GCMRNTouchBackground", "GestureHandlerRootView", "live-player", "MRNCardView", "MRNContainerModuleItemWrapper", "MRNEffectView", "MRNListView", "MRNListViewCell", "MRNListViewFooter", "MRNListViewHeader", "MRNLottieAnimationView", "MRNMapArc", "MRNMapCallout", "MRNMapCircle", "MRNMapMarker", "MRNMapMarkerContent", "MRNMapPolygon", "MRNMapPolylineV2", "MRNMediaPlayerView", "MRNMediaView", "MRNModuleBackgroundViewContainerWrapper", "MRNModuleCellsContainerWrapper", "MRNModuleDragRefreshViewContainerWrapper", "MRNModuleDragRefreshViewItemWrapper", "MRNModuleEmptyViewContainerWrapper", "MRNModuleExtraViewItemWrapper", "MRNModuleFooterCellContainerWrapper", "MRNModuleGridCellItemWrapper", "MRNModuleGridItemViewItemWrapper", "MRNModuleGridSectionItemWrapper", "MRNModuleHeaderCellContainerWrapper", "MRNModuleHoverCellItemWrapper", "MRNModuleHoverViewContainerWrapper", "MRNModuleHoverViewItemWrapper", "MRNModuleItemWrapper", "MRNModuleLoadingFailViewContainerWrapper", "MRNModuleLoadingMoreFailViewContainerWrapper", "MRNModuleLoadingMoreViewContainerWrapper", "MRNModuleLoadingViewContainerWrapper", "MRNModuleMaskViewContainerWrapper", "MRNModuleModuleContainerWrapper", "MRNModuleNormalCellItemWrapper", "MRNModulePageBackgroundViewContainerWrapper", "MRNModulePopViewContainerWrapper", "MRNModulePopViewItemWrapper", "MRNModuleReusableViewItemWrapper", "MRNModuleReuseViewContainerWrapper", "MRNModuleReuseViewsContainerWrapper", "MRNModuleScrollCellAttachViewContainerWrapper", "MRNModuleScrollCellAttachViewItemWrapper", "MRNModuleScrollCellItemWrapper", "MRNModuleSectionItemWrapper", "MRNModuleSectionsContainerWrapper", "MRNModulesVCExtraViewsContainerWrapper", "MRNModulesVCItemWrapper", "MRNModulesVCPage", "MRNModuleTabCellItemWrapper", "MRNModuleTabSlideBarContainerWrapper", "MRNModuleTabViewItemWrapper", "MRNModuleView", "MRNModuleViewContainerWrapper", "MRNModuleViewItemWrapper", "MRNModuleViewsContainerWrapper", "MRNModuleWaterfallSectionItemWrapper", "MRNMTNativeMapView", "MRNMTNativeTextureMapView", "MRNProgressBar", "MRNScrollTabModuleItemWrapper", "MRNShadowView", "MRNSkeletonDrawerView", "MRNTabModuleItemWrapper", "MRNTabModuleTabModulesContainerWrapper", "MRNTabModuleTabsModulesContainerWrapper", "MRNTabModuleTabViewContainerWrapper", "MRNTouchableOpacity", "MRNTurboListView", "MRNWebView", "RCTImageView", "RCTModalHostView", "RCTPullRefresh", "RCTScrollView", "RCTSlider", "RCTTextInlineImage", "RCTView", "RCTText", "RCTRawText", "RCTVirtualText", "RNCViewPager", "RNCWebView", "RNGestureHandlerButton", "RNSVGCircle", "RNSVGClipPath", "RNSVGDefs", "RNSVGGroup", "RNSVGLine", "RNSVGLinearGradient", "RNSVGPath", "RNSVGRadialGradient", "RNSVGRect", "RNSVGSvgView", "RNSVGTSpan",  "MRNEffectView", "MRNMediaView", "RCTTravelSharkPush", "RCTTravelPOIMoreMenuView", "RCTPriceCalendar"};
    /**
     * Fallback module names. A module found here counts as standard for every method it exposes.
     */
    private String[] STANDARD_API_MODULE = {"AccessibilityInfo", "AccessibilityManager", "ActionSheetManager", "AlertManager", "AndroidPhysicalScreenSize", "AppState", "AsyncLocalStorage", "bindingx", "BlobModule", "Clipboard", "DialogManagerAndroid", "ExceptionsManager", "FileReaderModule", "ImageEditingManager", "ImageLoader", "IntentAndroid", "KeyboardObserver", "LinkingManager", "LogBox", "LottieAnimationView", "ModalManager", "MRNNativeToJSConfig", "Networking", "RedBox", "RNCCameraRoll", "RNCNetInfo", "RNCWebViewManager", "RNGestureHandlerModule", "SoundManager", "StatusBarManager", "Toast", "Vibration", "WebSocketModule", "PermissionsAndroid", "MRNReportModule", "UIManager", "MSIModule", "Timing", "MRNAppEventEmitter", "MRNMSIEventEmitter", "NativeAnimatedModule", "MRNModuleAnchorManager", "MRNModuleEventsManager", "MRNModuleRefreshManager", "MRNModuleRegistKeyboardManager", "MRNModulesVCPageManager", "MRNModuleWhiteBoardManager"};

    /**
     * The listener instances are kept so that stopMonitor can hand the very same objects back for
     * removal.
     */
    private BridgeInvokeManager.UIManagerListener uiManagerListener = null;
    private MRNBridgeInvokeMonitor.BridgeApiListener bridgeApiListener = null;
    /**
     * Sticky results: the resolve methods can clear these flags, but no code sets them back to
     * true.
     */
    private boolean bBridgeStandard = true;
    private boolean bComponentStandard = true;

    public boolean isComponentStandard() {
        return bComponentStandard;
    }

    public boolean isBridgeStandard() {
        return bBridgeStandard;
    }

    /**
     * Monitoring begins as soon as the object is built, so calls made before any explicit start
     * are still checked.
     */
    public MRNStandardMonitor() {
        startMonitor();
    }

    public void startMonitor() {
        uiManagerListener = new BridgeInvokeManager.UIManagerListener() {

            @Override
            public void onCreateView(ReactApplicationContext reactContext, String className, int tag) {
                onCreateViewResolve(reactContext, className, tag);
            }

            // View updates are ignored; only the first creation of a view class affects the
            // component flag.
            @Override
            public void onUpdateView(ReactApplicationContext reactContext, String className, int tag) {

            }
        };
        MRNBridgeInvokeMonitor.addUIManagerListener(uiManagerListener);

        bridgeApiListener = new MRNBridgeInvokeMonitor.BridgeApiListener() {
            @Override
            public void onApiCall(ReactApplicationContext reactContext, String moduleName, String methodName) {
                onApiCallResolve(reactContext, moduleName, methodName);
            }
        };
        MRNBridgeInvokeMonitor.addBridgeApiListener(bridgeApiListener);
    }

    /**
     * The listener fields are not cleared and the flags are left as they are, so results can still
     * be read after stopping.
     */
    public void stopMonitor() {
        if (uiManagerListener != null) {
            MRNBridgeInvokeMonitor.removeUIManagerListener(uiManagerListener);
        }
        if (bridgeApiListener != null) {
            MRNBridgeInvokeMonitor.removeBridgeApiListener(bridgeApiListener);
        }
    }

    /**
     * Only className is examined; reactContext and tag play no part. A single unknown class name
     * clears bComponentStandard for good, and the log line is printed only in debug environments.
     */
    public void onCreateViewResolve(ReactApplicationContext reactContext, String className, int tag) {
        if (!isComponentStandard(className)) {
            if (Environments.getDebug()) {
                System.out.println("MRNStandardMonitor is not Standard Component " + className);
            }
            bComponentStandard = false;
        }

    }

    public void onApiCallResolve(ReactApplicationContext reactContext, String moduleName, String methodName) {
        if (!isApiStandard(moduleName, methodName)) {
            if (Environments.getDebug()) {
                System.out.println("MRNStandardMonitor is not Standard API " + moduleName +" " + methodName);
            }
            bBridgeStandard = false;
        }

    }

    /**
     * The configured list fully replaces the built-in array rather than adding to it. For example,
     * if the configuration returns ["RCTView"], then "RCTText" is judged non-standard even though
     * it appears in STANDARD_COMPONENT.
     */
    private boolean isComponentStandard(String className) {
        List<String> standardComponents = MRNStandardReportHornConfig.INSTANCE.getStandardComponents();
        if(standardComponents!=null && standardComponents.size()>0) {
            return standardComponents.contains(className);
        } else if(STANDARD_COMPONENT.length>0) {
            // TextUtils.equals treats two nulls as equal, so a null className is never matched
            // here because the array holds no null.
            for(String s: STANDARD_COMPONENT) {
                if(TextUtils.equals(s,className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * There are two levels of approval. A whole-module match returns true at once. Otherwise,
     * including when the configured module list is non-empty but lacks the module, control falls
     * through to the per-method list.
     */
    private boolean isApiStandard(String moduleName, String methodName) {
        List<String> standardApiModules = MRNStandardReportHornConfig.INSTANCE.getStandardApiModules();
        if(standardApiModules!=null && standardApiModules.size()>0) {
            if(standardApiModules.contains(moduleName)) {
                return true;
            }
        } else if(STANDARD_API_MODULE.length>0) {
            for(String s: STANDARD_API_MODULE) {
                if(TextUtils.equals(s,moduleName)) {
                    return true;
                }
            }
        }
        // The per-method list is read separately from the module lists. It is checked whichever
        // module list was used.
        List<String> standardApiApis = MRNStandardReportHornConfig.INSTANCE.getStandardApiApis();
        // If the method list is null the call is non-standard. An empty list also yields false
        // through contains.
        if(standardApiApis!=null) {
            // Entries are matched as "module.method"; for example, module "Toast" with method
            // "show" looks up "Toast.show". A null module name formats as "null".
            return standardApiApis.contains(String.format("%s.%s",moduleName,methodName));
        }
        return false;
    }
}
