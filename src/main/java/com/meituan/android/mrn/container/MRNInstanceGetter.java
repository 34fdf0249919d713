package com.meituan.android.mrn.container;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.engine.MRNException;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceEventListener;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.utils.UIThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 为 bundle 取引擎实例并等它的 React 上下文就绪；上下文就绪后注册页面额外的桥。
 * 先回调 onFetchInstanceReady，再回调 onFetchContextReady（失败时 context 为 null）。
 */
public class MRNInstanceGetter {

    public interface OnInstanceListener {
        void onFetchInstanceReady(MRNInstance instance, MRNErrorType errorType);

        void onFetchContextReady(ReactContext context, MRNErrorType errorType);
    }

    private final Context mContext;
    private final String mBundleName;
    private final String mVersion;
    private final List<ReactPackage> mPackages;
    private final boolean mForceNewInstance;
    private final OnInstanceListener mListener;

    public MRNInstanceGetter(Context context, String bundleName, String version, List<ReactPackage> packages,
                             boolean forceNewInstance, OnInstanceListener listener) {
        mContext = context;
        mBundleName = bundleName;
        mVersion = version;
        mPackages = packages == null ? new ArrayList<ReactPackage>() : packages;
        mForceNewInstance = forceNewInstance;
        mListener = listener;
    }

    public void fetchMRNInstance() {
        if (mListener == null) {
            return;
        }
        MRNInstance instance = null;
        try {
            MRNInstanceManager manager = MRNInstanceManager.createInstance(mContext);
            instance = mForceNewInstance ? manager.createDebuggableMRNInstance() : manager.getMRNInstance(mBundleName);
        } catch (Throwable t) {
            com.meituan.android.mrn.utils.BabelUtil.babel("[MRNInstanceGetter@fetchMRNInstance]", t);
        }
        if (instance == null) {
            mListener.onFetchInstanceReady(null, MRNErrorType.ERROR_CREATE_MRN_INSTANCE);
            return;
        }
        mListener.onFetchInstanceReady(instance, null);
        instance.addInstanceEventListener(new MRNInstanceEventListener() {
            @Override
            public void onSuccess(final MRNInstance instance) {
                UIThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mPackages.isEmpty()) {
                            List<ReactPackage> extra = new ArrayList<>();
                            for (ReactPackage reactPackage : mPackages) {
                                if (!instance.packageRegistered(reactPackage)) {
                                    extra.add(reactPackage);
                                    instance.addPackageForViewManager(reactPackage);
                                }
                            }
                            instance.getReactInstanceManager().registerAdditionalPackages(extra);
                        }
                        ReactContext context = instance.getReactInstanceManager().getCurrentReactContext();
                        mListener.onFetchContextReady(context, context == null ? MRNErrorType.ERROR_CREATE_MRN_INSTANCE : null);
                    }
                });
            }

            @Override
            public void onError(MRNInstance instance, MRNException e) {
                UIThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onFetchContextReady(null, MRNErrorType.ERROR_CREATE_MRN_INSTANCE);
                    }
                });
            }
        });
    }
}
