/*
 * Hosts an MC container page as a see-through overlay. The root view gets a transparent
 * background, and the progress and error states both show an empty layout in place of visible UI.
 * When the fragment's arguments set support_point_event_none to true, the root is a
 * TransparentRootView that never consumes touches itself. createInstance builds the argument
 * bundle, hands it to the plugin delegate and sets it as the arguments, so createRootView later
 * reads the flag from that same bundle.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.MRNRootView;
import com.meituan.doraemon.sdk.container.bean.MCBundleInfo;
import com.meituan.doraemon.sdk.container.mrn.MCCommonFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.Map;

public class MHotelTransparentMCFragment extends MCCommonFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public MRNRootView createRootView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34abee59014cedac6b2d64f279912ae4", 4611686018427387904L)) {
            return (MRNRootView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34abee59014cedac6b2d64f279912ae4");
        }
        // A missing argument bundle, or a false or absent flag, falls back to the superclass root
        // view; getBoolean returns false for an absent key.
        MRNRootView transparentRootView = (getArguments() != null && getArguments().getBoolean("support_point_event_none")) ? new TransparentRootView(context) : super.createRootView(context);
        // A transparent background lets whatever lies beneath the root show through.
        transparentRootView.setBackgroundColor(Color.TRANSPARENT);
        return transparentRootView;
    }

    @Override
    public View createProgressView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef604475be72a227baf6247739d983e3", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef604475be72a227baf6247739d983e3");
        }
        // Inflating with a null parent leaves the layout unattached; mh_empty_view serves as the
        // loading view, so nothing visible shows while the page loads.
        return LayoutInflater.from(context).inflate(R.layout.mh_empty_view, null);
    }

    @Override
    public View createErrorView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8433f310a76e56efc006b739a8d36820", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8433f310a76e56efc006b739a8d36820");
        }
        // Errors show the same empty layout, so a failed load leaves nothing visible.
        return LayoutInflater.from(context).inflate(R.layout.mh_empty_view, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e61dbc27b1e168439791e85967f0c6a6", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e61dbc27b1e168439791e85967f0c6a6");
        }
        View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView has built the hierarchy, and clears the progress view's
        // background so loading does not cover what lies beneath.
        getProgressView().setBackgroundColor(Color.TRANSPARENT);
        return onCreateView;
    }

    public static MHotelTransparentMCFragment createInstance(MCBundleInfo mCBundleInfo, Map<String, String> map, Bundle bundle) {
        Object[] objArr = {mCBundleInfo, map, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "969bb8250d33b2f9eb9e77239ab67f50", 4611686018427387904L)) {
            return (MHotelTransparentMCFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "969bb8250d33b2f9eb9e77239ab67f50");
        }
        // Without bundle info no fragment is built, and the caller gets null.
        if (mCBundleInfo == null) {
            return null;
        }
        MHotelTransparentMCFragment mHotelTransparentMCFragment = new MHotelTransparentMCFragment();
        Bundle buildConfigBundle = buildConfigBundle(mCBundleInfo, map, bundle);
        // The delegate receives the config bundle before setArguments, and both use the same
        // Bundle object.
        mHotelTransparentMCFragment.getMCPluginDelegate().onNewFragment(buildConfigBundle);
        mHotelTransparentMCFragment.setArguments(buildConfigBundle);
        return mHotelTransparentMCFragment;
    }

    // Root view that lets touch events pass through to the views below
    public class TransparentRootView extends MRNRootView {
        public ChangeQuickRedirect changeQuickRedirect;

        public TransparentRootView(Context context) {
            super(context);
            // The outer fragment goes into the argument array because this inner class is bound to
            // it.
            Object[] objArr = {MHotelTransparentMCFragment.this, context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4cb41bd1a741d7e45a11038845c7f5b8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4cb41bd1a741d7e45a11038845c7f5b8");
            }
        }

        @Override // com.facebook.react.MRNRootView, android.view.View
        public boolean onTouchEvent(MotionEvent motionEvent) {
            // Returning false marks the touch as unconsumed by the root itself; child views still
            // get events through normal dispatch, since dispatchTouchEvent is not overridden.
            return false;
        }
    }
}
