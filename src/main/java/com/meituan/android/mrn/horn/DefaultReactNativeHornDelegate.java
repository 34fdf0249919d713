/*
 * Fallback provider of React Native switches, held as one eagerly created instance; each method
 * ignores its arguments and returns a constant or does nothing. Every switch returns false except
 * isReactRootCanRunApplication and enableRemoveScrollViewCallbacks, which return true. Both string
 * lookups return null and both reporting hooks are empty.
 */
package com.meituan.android.mrn.horn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ReactRoot;
import com.meituan.robust.ChangeQuickRedirect;

public class DefaultReactNativeHornDelegate implements IReactNativeHornConfigInterface {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final DefaultReactNativeHornDelegate sInstance = new DefaultReactNativeHornDelegate();

    public static DefaultReactNativeHornDelegate getInstance() {
        return sInstance;
    }

    @Override
    public boolean isBundleInWhiteList(String bundleName, ReactApplicationContext context) {
        return false;
    }

    @Override
    public boolean isReactRootCanRunApplication(ReactRoot root, ReactContext context, boolean isTriggerRunApplication) {
        // True for every root and context, so with this delegate no root is held back from running
        // its application.
        return true;
    }

    @Override
    public void reportControlledBridges(String bundleName, ReactApplicationContext context,
                                        boolean isSuccess, int callbackId) {
    }

    @Override
    public String getCurrentBundle(ReactApplicationContext context) {
        // Returns null, not an empty string, so code using this delegate gets no bundle name at
        // all.
        return null;
    }

    @Override
    public boolean isControlEnabled() {
        // False, so the bridge control feature reads as off; isBundleInWhiteList likewise treats
        // no bundle as whitelisted.
        return false;
    }

    @Override
    public void showErrorIfDebug(ReactApplicationContext context, String message) {
    }

    @Override
    public boolean isAppBackground() {
        return false;
    }


    @Override
    public boolean isReactEditTextOnTouchTryCatch() {
        return false;
    }

    @Override
    public boolean isSwipeRefreshOnDetachTryCatch() {
        return false;
    }

    @Override
    public String newComponentNameRenameFrom(String componentName) {
        // Null here means no replacement name is supplied for componentName.
        return null;
    }

    @Override
    public boolean shouldReportLeakInfo() {
        return false;
    }

    @Override
    public boolean enableFixRPT2Pixel() {
        return false;
    }

    @Override
    public boolean enableMainThreadSetPriority() {
        return false;
    }

    @Override
    public boolean enableRemoveScrollViewCallbacks() {
        return true;
    }

    @Override
    public boolean enableCallbackUIViewOperation() {
        return false;
    }

    @Override
    public boolean disableViewOperationsOnCatalystDestroy() {
        return false;
    }

    @Override
    public boolean enableOverflowViewResponseOnTouch() {
        return false;
    }

    @Override
    public boolean enableFixHorizontalScrollViewOverScroll() {
        return false;
    }
}
