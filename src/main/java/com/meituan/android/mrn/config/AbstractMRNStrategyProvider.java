/*
 * Default IMRNStrategyProvider whose only non-empty answer is the loading view, built by
 * getMRNLoadingViewProvider from a common loading layout. That method first lets a registered
 * Robust patch handle the call. All other strategies return null for objects and -1 for the
 * integer resource getters, so subclasses override only what a host app customizes. The class is
 * not abstract, so it can also be used directly.
 */
package com.meituan.android.mrn.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.android.mrn.component.mrnwebview.OnAppendAnalyzeParamsListener;
import com.meituan.android.mrn.component.pullrefresh.PullRefreshViewGroup;
import com.meituan.android.mrn.config.city.ICityControl;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.mhotel.R;

public class AbstractMRNStrategyProvider implements IMRNStrategyProvider {

    /**
     * Static, so one redirect serves all instances; PatchProxy reads it in
     * getMRNLoadingViewProvider.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @NonNull
    public IMRNLoadingViewProvider getMRNLoadingViewProvider() {
        // When PatchProxy reports that a patch covers this method, the call is handed to the patch
        // and its result is cast back, which skips the default below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b7ce909bd800d6380624e6625341ba5", 4611686018427387904L)) {
            return (IMRNLoadingViewProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b7ce909bd800d6380624e6625341ba5");
        }
        // A new provider is built on each call, and a constructor result is never null, so the
        // interface's NonNull contract holds on this path.
        return new MRNLoadingViewProviderImp(R.layout.mrn_common_loading_layout);
    }

    @Override
    public String getABStrategy(String prefKey) {
        return null;
    }

    @Override
    public OnAnalyzeParamsListener getAnalyzeParamsListener() {
        return null;
    }

    @Override
    public OnAppendAnalyzeParamsListener getAppendAnalyzeParamsListener() {
        return null;
    }

    @Override
    public int getTheme() {
        // The three integer getters return -1 rather than null because they return primitive ints.
        return -1;
    }

    @Override
    public int getErrorImageSource() {
        return -1;
    }

    @Override
    public int getToolBarColor() {
        return -1;
    }

    /**
     * The url argument is ignored, and null is returned for any path.
     */
    @Override
    public MRNRequestInterceptor getRequestInterceptor(String url) {
        return null;
    }

    /**
     * The Context-taking getters ignore their context and return null for any argument.
     */
    @Override
    public ICityControl getCityControl(Context context) {
        return null;
    }

    @Override
    public MApiService getMApiService(Context context) {
        return null;
    }

    @Override
    public RawCallFactoryContainer.RawCallFactory getRawCallFactory(Context context) {
        return null;
    }

    @Override
    public PullRefreshViewGroup getPullRefreshViewGroup(Context context) {
        return null;
    }
}
