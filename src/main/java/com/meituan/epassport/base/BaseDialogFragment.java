/*
 * Base dialog fragment that gives subclasses a LoadingProvider built from the fragment's context
 * once its view exists. It calls showProgress(false) on that provider when the fragment is
 * destroyed. Both lifecycle methods defer to a PatchProxy patch when one is registered.
 */
package com.meituan.epassport.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until onViewCreated runs; each later onViewCreated replaces it with a new instance.
     */
    protected LoadingProvider loadingProvider;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if( PatchProxy.isSupport(new Object[]{view,savedInstanceState},this,changeQuickRedirect,false,"41a61e47f499dd5e5acfbc026971265b",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{view,savedInstanceState},this,changeQuickRedirect,false,"41a61e47f499dd5e5acfbc026971265b");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        loadingProvider = new LoadingProvider(getContext());
    }

    @Override
    public void onDestroy() {
        if( PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"e4dd2f310456fedc083755e5c0978a7b",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"e4dd2f310456fedc083755e5c0978a7b");
            return;
        }
        super.onDestroy();
        // The check covers a fragment destroyed before its view was ever created, when no provider
        // exists.
        if (loadingProvider != null) {
            loadingProvider.showProgress(false);
        }
    }
}
