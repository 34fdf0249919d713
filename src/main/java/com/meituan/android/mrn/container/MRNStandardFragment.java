/*
 * A React Native page fragment that runs its scene through an MRNSceneCompatDelegate marked with
 * the standard-fragment container type. createReactSceneCompatDelegate builds that delegate and
 * carries over an originalFragment argument. onStart, onSaveInstanceState and onNewIntent are
 * forwarded to the inherited mDelegate, the first two after the base behaviour has run. The error
 * view can come from MRNStrategyManager when the horn config enables app-supplied error views.
 */
package com.meituan.android.mrn.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.config.horn.MRNStandardContainerHornConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNStandardFragment extends MRNBaseFragment {
    private static final String TAG = "MRNStandardFragment";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = MRNStandardFragment.changeQuickRedirect;
        // When a patch on changeQuickRedirect supports this method, its dispatched result is
        // returned and the base call below is skipped. The same guard opens every method here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2afd8136c323a1c09a4ca70ced3b0737", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2afd8136c323a1c09a4ca70ced3b0737");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public MRNSceneCompatDelegate createReactSceneCompatDelegate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNStandardFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f3e7a3f91c9fc1433b26f0fd2f6179f7", 4611686018427387904L)) {
            return (MRNSceneCompatDelegate) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f3e7a3f91c9fc1433b26f0fd2f6179f7");
        }
        // CONTAINER_TYPE_STANDARD_FRAGMENT is what marks this delegate as belonging to the
        // standard container rather than the base fragment type.
        MRNSceneCompatDelegate mrnSceneCompatDelegate = new MRNSceneCompatDelegate(getActivity(), this, MRNContainerType.CONTAINER_TYPE_STANDARD_FRAGMENT);
        // StandardFragment 接收originalFragment 参数
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(MRNStandardContainerManager.ORIGINAL_FRAGMENT_NAME))) {
            mrnSceneCompatDelegate.originalFragment = getArguments().getString(MRNStandardContainerManager.ORIGINAL_FRAGMENT_NAME);
        }
        return mrnSceneCompatDelegate;
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNStandardFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "13f09020a72ecd047e4779fff179735c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "13f09020a72ecd047e4779fff179735c");
            return;
        }
        // The base onStart runs first, then the delegate is told the fragment has started.
        super.onStart();
        mDelegate.onStart();
    }


    @Override
    public View createErrorView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = MRNStandardFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7adeeb608de15c4c5dfb96b43c11e7f6", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7adeeb608de15c4c5dfb96b43c11e7f6");
        }
        // Both conditions are needed: the config must allow a custom view and MRNStrategyManager
        // must have one. The returned view comes from a second getErrorView call, not the one that
        // was null-checked.
        if (MRNStandardContainerHornConfig.INSTANCE.isEnableAppCustomErrorView() && MRNStrategyManager.sharedInstance().getErrorView() != null) {
            return MRNStrategyManager.sharedInstance().getErrorView();
        }
        // Otherwise falls back to the base class error view.
        return super.createErrorView(context);
    }

    /**
     * 保存 Fragment 状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Object[] objArr = {outState};
        ChangeQuickRedirect changeQuickRedirect = MRNStandardFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5916247de2d227ab33d46ff1e41989a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5916247de2d227ab33d46ff1e41989a1");
            return;
        }
        // The base state is written first, then the delegate adds its own entries to the same
        // Bundle.
        super.onSaveInstanceState(outState);
        mDelegate.onSaveInstanceState(outState);
    }

    /**
     * 新的 Intent 交由 delegate 处理
     */
    public void onNewIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect = MRNStandardFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "142692e19b1fea7763b2043b8cbf3c69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "142692e19b1fea7763b2043b8cbf3c69");
            return;
        }
        mDelegate.onNewIntent(intent);
    }
}
