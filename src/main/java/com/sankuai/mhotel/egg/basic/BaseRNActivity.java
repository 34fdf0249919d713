/*
 * Hosts a React Native screen for one module. onCreate records the open time, logs an open event,
 * builds the instance manager for the module's bundle file, and only then chains to the
 * superclass. When POI types arrive through onPoiTypeInfoLoaded, they are stored and
 * setupReactView builds a fresh root view under a progress overlay and starts
 * ReactBundleLoader.load with a ReactLoadCallback. The static startReactApp launches "entryPage"
 * with props from getInitialProps: the login token, user id, open time and POI bundle arrays,
 * nested under "sakContext". The pause, resume and destroy callbacks are passed on to the instance
 * manager.
 */
package com.sankuai.mhotel.egg.basic;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.react.MRNReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.activity.BaseManagerActivity;
import com.sankuai.mhotel.egg.global.AnalyticsTracker;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.model.CollectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.sankuai.mhotel.egg.utils.Analytics;

public abstract class BaseRNActivity extends BaseManagerActivity implements DefaultHardwareBackBtnHandler {

    protected ReactInstanceManager reactInstanceManager;
    protected ReactRootView reactRootView;
    /**
     * Passed to the instance manager in onCreate; nothing in this class changes it.
     */
    boolean useDeveloperSupport = false;
    /**
     * Milliseconds since the epoch, taken at the start of onCreate and sent to the React side as
     * "openTime".
     */
    private long openTime;
    private AnalyticsTracker tracker;
    /**
     * Stays null until onPoiTypeInfoLoaded; while it is null, createLaunchBundle leaves out every
     * POI key.
     */
    private PoiTypeInfo poiTypeInfo;

    /**
     * Empty, so a back press handed back by the React layer does nothing here.
     */
    @Override
    public void invokeDefaultOnBackPressed() {

    }

    /**
     * Subclasses can override this to change the launch props; the default includes the synthetic
     * leading POI entry.
     */
    protected Bundle getInitialProps() {
        return createLaunchBundle(true);
    }

    /**
     * Example: withAll true and three POIs give four bundles in allAuthPoiInfoArray; the first is
     * a synthetic entry with partnerId and poiId 0 and authorized false, and it is also the
     * hotelInfo. With one POI, nothing is added and hotelInfo is that POI.
     */
    protected Bundle createLaunchBundle(boolean withAll) {
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        Bundle args = new Bundle();
        args.putString("bizLoginToken", userCenter.getToken());
        args.putDouble("bizAcctId", userCenter.getUserId());
        args.putBoolean("isDebug", false);
        args.putLong("openTime", openTime);
        if (poiTypeInfo != null) {
            List<PoiInfo> allPoiList = poiTypeInfo.getAllPoiList();
            if (!CollectionUtils.isEmpty(allPoiList)) {
                if (withAll && allPoiList.size() > 1) {
                    PoiInfo poiInfo = new PoiInfo();
                    poiInfo.setPartnerId(0L);
                    poiInfo.setPoiId(0L);
                    poiInfo.setCityName("未知");
                    poiInfo.setName("全部");
                    poiInfo.setAuthorized(false);
                    // Copied before insertion so the list held by poiTypeInfo is not modified.
                    allPoiList = new ArrayList<PoiInfo>(allPoiList);
                    allPoiList.add(0, poiInfo);
                }
                Bundle[] poiInfos = toPoiBundles(allPoiList);
                // toPoiBundles can still return null here when every entry was null, hence the
                // guard before indexing.
                args.putBundle("hotelInfo", poiInfos == null ? null : poiInfos[0]);
                args.putSerializable("allAuthPoiInfoArray", poiInfos);
            }
            // These keys are present whenever poiTypeInfo is set, but their values are null for
            // null or empty lists.
            args.putSerializable("prepayAuthPoiInfoArray", toPoiBundles(poiTypeInfo.getPrepayPoiList()));
            args.putSerializable("groupAuthPoiInfoArray", toPoiBundles(poiTypeInfo.getGroupPoiList()));
        }
        Bundle bundle = new Bundle();
        // Every key is nested under "sakContext"; the outer bundle holds nothing else.
        bundle.putBundle("sakContext", args);
        return bundle;
    }

    /**
     * Null for a null or empty list. Otherwise gives one bundle per non-null POI, in list order.
     */
    private Bundle[] toPoiBundles(List<PoiInfo> allPoiList) {
        Bundle[] bundles = null;
        // Copied before removing nulls so the caller's list stays unchanged.
        if (allPoiList != null && allPoiList.contains(null)) {
            allPoiList = new ArrayList<PoiInfo>(allPoiList);
            allPoiList.removeAll(Collections.singleton(null));
        }
        if (!CollectionUtils.isEmpty(allPoiList)) {
            // Sized after the nulls are removed, so the array has no gaps: [a, null, b] gives two
            // bundles, for a and b.
            bundles = new Bundle[allPoiList.size()];
            for (int i = 0; i < allPoiList.size(); ++i) {
                Bundle hotelInfo = new Bundle();
                hotelInfo.putLong("partnerId", allPoiList.get(i).getPartnerId());
                hotelInfo.putString("poiName", allPoiList.get(i).getName());
                hotelInfo.putLong("poiId", allPoiList.get(i).getPoiId());
                hotelInfo.putString("cityName", allPoiList.get(i).getCityName());
                hotelInfo.putBoolean("authorized", allPoiList.get(i).isAuthorized());
                bundles[i] = hotelInfo;
            }
        }
        return bundles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        openTime = new Date().getTime();
        tracker = AnalyticsTracker.forModule(getModuleName());
        if (tracker != null) {
            // The event name uses the lowercased module name; for example, module "Price" gives
            // "use.price.native.open". No event is logged when no tracker exists for the module.
            Analytics.logEvent(tracker.getCategory(), "use." + getModuleName().toLowerCase() + ".native.open");
        }
        // The engine is the MRN one (MRNReactInstanceManager), loading the module's bundle file
        // (ReactBundleLoader.getBundlePath, JS main module "./<module>/script/index.android").
        reactInstanceManager = new MRNReactInstanceManager(getApplicationContext(), this,
                JSBundleLoader.createFileLoader(ReactBundleLoader.getBundlePath(this, String.valueOf(getModuleName()))),
                Collections.<ReactPackage>singletonList(new AppReactPackage(this)), useDeveloperSupport,
                LifecycleState.RESUMED, null);
        // Last: BaseManagerActivity may deliver the POI types (cached) while it is created, and
        // onPoiTypeInfoLoaded needs the manager and the tracker.
        super.onCreate(savedInstanceState);
    }

    /**
     * The auth module doubles as the page key of BaseManagerActivity (POI load, MRN switch).
     */
    @Override
    public String getPageKey() {
        return getAuthModule();
    }

    protected abstract String getAuthModule();

    @Override
    public final void onPoiTypeInfoLoaded(PoiTypeInfo poiTypeInfo) {
        this.poiTypeInfo = poiTypeInfo;
        if (tracker != null) {
            Analytics.logEvent(tracker.getCategory(), "use." + getModuleName().toLowerCase() + ".native.root");
        }
        setupReactView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // For request code 1, the view is rebuilt only if the app may now draw overlays;
                // otherwise the activity finishes.
                if (Settings.canDrawOverlays(this)) {
                    setupReactView();
                } else {
                    finish();
                }
                break;
        }
    }

    private void setupReactView() {
        LinearLayout loadingView;
        if (reactRootView != null) {
            // Unmounts the previous app so a rebuild does not leave it attached to the shared
            // instance manager.
            reactRootView.unmountReactApplication();
        }
        reactRootView = new ReactRootView(this);
        FrameLayout frameLayout = new FrameLayout(this);
        // The root view is added first and the loading overlay second, so the overlay covers it
        // until hidden.
        frameLayout.addView(reactRootView);
        loadingView = getProgressBar();
        frameLayout.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Loading starts before setContentView. The callback is created with this activity and can
        // use reactRootView, which is already assigned.
        ReactBundleLoader.load(this, ReactLoadCallback.create(this));
        setContentView(frameLayout);
    }

    protected final ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The super call runs first; the instance manager is torn down only afterwards.
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
        }
    }

    public static void hideLayout(final LinearLayout loadingIndicator) {
        loadingIndicator.setVisibility(View.GONE);
    }

    private LinearLayout getProgressBar() {
        LinearLayout loadingIndicator = new LinearLayout(this);
        loadingIndicator.setOrientation(LinearLayout.VERTICAL);
        loadingIndicator.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(this);
        loadingIndicator.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Queued through the progress bar, so the task runs on the UI thread about one second
        // after the view is attached.
        progressBar.postDelayed(LoadingDelayTask.create(loadingIndicator), 1000L);
        return loadingIndicator;
    }

    // points the instance manager at the resolved bundle file, then starts the React app
    public static void startReactApp(BaseRNActivity reactRoot) {
        // The bundle path is resolved again at start time instead of reusing the one passed to the
        // loader in onCreate.
        String jsBundleFile = ReactBundleLoader.getBundlePath(reactRoot, reactRoot.getModuleName());
        try {
            // getDeclaredField looks only at fields declared on the runtime class itself. If the
            // lookup or the write fails, the stack trace is printed and the app still starts, with
            // the loader given in onCreate.
            Field superField = reactRoot.reactInstanceManager.getClass().getDeclaredField("mJSBundleFile");
            superField.setAccessible(true);
            superField.set(reactRoot.reactInstanceManager, jsBundleFile);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Needs reactRootView to exist, which means setupReactView has run; props come from the
        // overridable getInitialProps.
        reactRoot.reactRootView.startReactApplication(reactRoot.reactInstanceManager , "entryPage", reactRoot.getInitialProps());
    }

    /**
     * Used for the bundle path, the analytics tracker and the event names, so it must not be null
     * once onCreate runs.
     */
    public abstract String getModuleName();
}
