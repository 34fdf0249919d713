/*
 * Finds the MRN instance for a bundle name, reports each stage to an OnBridgeFinishListener and,
 * once the instance's React context exists, registers extra React packages on it. fetchMRNInstance
 * looks the instance up and reports it. It then goes on at once if the React context is already
 * initialized, or else waits on mInstanceEventListener, which checks the context before going on.
 * onReactContextReady merges the caller's packages with business packages found for the biz and
 * entry names taken from the bundle name. It registers the merged list with the instance manager,
 * adds view managers for packages the instance has not recorded, and only then reports the context
 * as ready.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.MRNReactInstanceManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.UIManagerModuleHelper;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.config.MRNConfigManager;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MRNDelegateInstanceProvider {
    private Context mContext;
    private String bundleName;
    private String bizName;
    private String entryName;
    private MRNInstance mMRNInstance = null;
    private List<ReactPackage> mReactPackageList;
    /**
     * Runs when the instance finishes loading, so the context may still be missing. It reports a
     * "context is null" failure unless the instance, its manager and its current context are all
     * non-null. Here listener is non-null, because fetchMRNInstance returns before registering
     * this object when listener is null.
     */
    private MRNInstanceEventListener mInstanceEventListener = new MRNInstanceEventListener() {
        @Override
        public void onSuccess(MRNInstance instance) {
            if (instance == null || instance.getReactInstanceManager() == null || instance.getReactInstanceManager().getCurrentReactContext() == null) {
                listener.onFetchContextFail(instance, new Throwable("context is null"));
                return;
            }
            onReactContextReady(instance);
        }

        @Override
        public void onError(MRNInstance instance, MRNException e) {
            listener.onFetchContextFail(instance, e);
        }
    };
    private OnBridgeFinishListener listener;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keeps the application context rather than the given one, so a null context throws here. For
     * "a_b_c", bizName becomes "b" and entryName becomes "c".
     */
    public MRNDelegateInstanceProvider(Context context, String bundleName, List<ReactPackage> reactPackageList, OnBridgeFinishListener listener) {
        // When PatchProxy.isSupport reports a redirect, the call goes to accessDispatch and the
        // body below is skipped; every method here follows this pattern.
        if (PatchProxy.isSupport(new Object[]{context, bundleName, reactPackageList, listener}, this, changeQuickRedirect, false, "ce0f9e1748ff66bd8818f116b48ccd3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, bundleName, reactPackageList, listener}, this, changeQuickRedirect, false, "ce0f9e1748ff66bd8818f116b48ccd3f");
            return;
        }
        mContext = context.getApplicationContext();
        this.bundleName = bundleName;
        this.bizName = getBizName(bundleName);
        this.entryName = getEntryName(bundleName);
        this.mReactPackageList = reactPackageList;
        this.listener = listener;
    }

    public void fetchMRNInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c2cfe3f0ebc7aca11b01fa8de2fd3a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c2cfe3f0ebc7aca11b01fa8de2fd3a4");
            return;
        }
        // With no listener there is nowhere to report a result, so it returns silently.
        if (listener == null) {
            return;
        }

        if (mContext == null || TextUtils.isEmpty(bundleName)) {
            listener.onFetchInstanceFail();
            return;
        }

        mMRNInstance = MRNInstanceManager.createInstance(mContext).getMRNInstance(bundleName);
        if (mMRNInstance == null) {
            listener.onFetchInstanceFail();
            return;
        }
        // Instance readiness is reported before context readiness, so callers get
        // onFetchInstanceReady first and then exactly one of onFetchContextReady or
        // onFetchContextFail.
        listener.onFetchInstanceReady(mMRNInstance);

        MRNReactInstanceManager manager = mMRNInstance.getReactInstanceManager();
        // A null manager also takes the else branch and waits for the instance event.
        if (manager != null && manager.hasInitializeReactContext()) {
            onReactContextReady(mMRNInstance);
        } else {
            mMRNInstance.addInstanceEventListener(mInstanceEventListener);
        }
    }

    private void onReactContextReady(MRNInstance instance) {
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "18cef3704ff948bf31a97a6d17fdbdbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "18cef3704ff948bf31a97a6d17fdbdbb");
            return;
        }
        // Packages are registered before the listener is told, so the listener sees the context
        // with them in place.
        registerAdditionalPackages(getRegisterPackages());
        listener.onFetchContextReady(instance);
    }

    private List<ReactPackage> getRegisterPackages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50efc9dc4933ec492920aeb9887d4eeb", 4611686018427387904L)) {
            return (List<ReactPackage>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50efc9dc4933ec492920aeb9887d4eeb");
        }
        // When non-null, this is the caller's own list, so business packages are appended into it
        // and it is returned.
        List<ReactPackage> delegateReactPackageList = mReactPackageList;

        // Deduplication is by class name. Two instances of one class count as one, though
        // duplicates already in the caller's list are left as they are.
        Set<String> nameSet = new HashSet<>();
        if (delegateReactPackageList == null) {
            delegateReactPackageList = new ArrayList<>();
        }
        for (ReactPackage delegateReactPackage : delegateReactPackageList) {
            nameSet.add(delegateReactPackage.getClass().getName());
        }

        List<ReactPackage> businessReactPackageList = new ArrayList<>();
        // Both names are non-empty only when the bundle name splits into exactly three parts.
        if (!TextUtils.isEmpty(bizName) && !TextUtils.isEmpty(entryName)) {
            if (ServiceLoader.isLoaded()) {
                List<MRNReactPackageInterface> loads = ServiceLoader.loadServices(MRNReactPackageInterface.class, entryName);
                // Only the first service registered under entryName contributes packages.
                if (loads != null && !loads.isEmpty() && loads.get(0) != null && loads.get(0).getReactPackage() != null) {
                    businessReactPackageList.addAll(loads.get(0).getReactPackage());
                }
            }
            // Config packages come after the ServiceLoader ones. On a class-name clash the
            // caller's package wins, then the ServiceLoader one.
            List<ReactPackage> businessReactPackages = MRNConfigManager.getBusinessReactPackageList(bizName, entryName);
            if (businessReactPackages != null) {
                businessReactPackageList.addAll(businessReactPackages);
            }
        }
        // Skip packages whose class is already present
        for (ReactPackage businessReactPackage : businessReactPackageList) {
            if (!nameSet.contains(businessReactPackage.getClass().getName())) {
                delegateReactPackageList.add(businessReactPackage);
                nameSet.add(businessReactPackage.getClass().getName());
            }
        }
        return delegateReactPackageList;
    }

    private void registerAdditionalPackages(List<ReactPackage> reactPackageList) {
        if (PatchProxy.isSupport(new Object[]{reactPackageList}, this, changeQuickRedirect, false, "4a8668c2f993a7af1cb4e6204804b348", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactPackageList}, this, changeQuickRedirect, false, "4a8668c2f993a7af1cb4e6204804b348");
            return;
        }
        // Each guard below returns quietly without notifying anyone.
        if (reactPackageList == null || reactPackageList.size() == 0) {
            return;
        }
        if (mMRNInstance == null) {
            return;
        }
        if (mMRNInstance.getReactInstanceManager() == null) {
            return;
        }
        if (mMRNInstance.getReactInstanceManager().getCurrentReactContext() == null) {
            return;
        }
        mMRNInstance.getReactInstanceManager().registerAdditionalPackages(reactPackageList);
        if (mMRNInstance.getReactInstanceManager().getCurrentReactContext() != null) {
            addViewManagerPackageToInstance(reactPackageList);
        }
    }

    // Creates view managers for packages not yet registered on the instance and adds them to the UIManagerModule.
    private void addViewManagerPackageToInstance(List<ReactPackage> packages) {
        if (PatchProxy.isSupport(new Object[]{packages}, this, changeQuickRedirect, false, "ca6bb1351390b1361c620176e6f29406", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{packages}, this, changeQuickRedirect, false, "ca6bb1351390b1361c620176e6f29406");
            return;
        }
        if (packages == null) {
            return;
        }
        if (mMRNInstance == null) {
            return;
        }
        if (mMRNInstance.getReactInstanceManager() == null) {
            return;
        }
        if (mMRNInstance.getReactInstanceManager().getCurrentReactContext() == null) {
            return;
        }

        UIManagerModule uiManagerModule = mMRNInstance.getReactInstanceManager().getCurrentReactContext().getNativeModule(UIManagerModule.class);
        if (uiManagerModule != null) {
            List<ViewManager> viewManagerList = new ArrayList<>();
            for (ReactPackage next : packages) {
                // packageRegistered together with addPackageForViewManager makes each package's
                // view managers be created at most once per instance.
                if (!mMRNInstance.packageRegistered(next)) {
                    List<ViewManager> viewManagers = next.createViewManagers((ReactApplicationContext) mMRNInstance.getReactInstanceManager().getCurrentReactContext());
                    viewManagerList.addAll(viewManagers);
                    mMRNInstance.addPackageForViewManager(next);
                }
            }
            // UIManagerModuleHelper is called only when at least one new view manager was created.
            if (viewManagerList.size() > 0) {
                UIManagerModuleHelper.addViewManagers(uiManagerModule, viewManagerList);
            }
        }
    }

    /**
     * Returns the middle part only when the name splits into exactly three parts. "x_y_z" gives
     * "y", "x_y_z_w" gives null, and "a_b_" gives null, because split drops the trailing empty
     * part.
     */
    private String getBizName(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "b5bcdb2f100c801be461c9535a806c7e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "b5bcdb2f100c801be461c9535a806c7e");
        }
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        String[] splits = bundleName.split("_");
        if (splits.length == 3) {
            return splits[1];
        }
        return null;
    }

    /**
     * Takes the third part under the same three-part rule as getBizName, so "x_y_z" gives "z".
     */
    private String getEntryName(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "0d33acc90f8782fc6fad9f358ee1768e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "0d33acc90f8782fc6fad9f358ee1768e");
        }
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        String[] splits = bundleName.split("_");
        if (splits.length == 3) {
            return splits[2];
        }
        return null;
    }

    /**
     * onFetchInstanceFail and onFetchInstanceReady exclude each other. The context callbacks
     * follow only after onFetchInstanceReady.
     */
    public interface OnBridgeFinishListener {

        void onFetchInstanceReady(MRNInstance mrnInstance);

        void onFetchInstanceFail();

        void onFetchContextReady(MRNInstance mrnInstance);

        void onFetchContextFail(MRNInstance mrnInstance, Throwable throwable);
    }
}
