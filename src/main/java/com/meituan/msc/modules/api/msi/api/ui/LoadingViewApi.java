/*
 * Hides the MSC loading view for the calling page and runs on the UI thread. After finding the
 * page from the context's page id, it requires a runtime with hideLoadingSupported and a "manual"
 * hide mode for the page's path. It also requires an AppContainer at the top of the container
 * stack whose loading has not timed out. Each unmet condition ends in onError, and only the last
 * branch hides the view and reports success.
 */
package com.meituan.msc.modules.api.msi.api.ui;

import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.container.AppContainer;
import com.meituan.msc.modules.container.ContainerDelegate;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.PageHost;
import com.meituan.msc.modules.page.view.PageViewWrapper;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;

@MsiApiEnv(name = "msc")
public class LoadingViewApi extends MSCApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "hideMSCLoadingView", onUiThread = true, scope = "msc")
    public void hideMSCLoadingView(ApiContext apiContext) {
        int pageId = getPageId(apiContext);
        PageHost pageHost = getPage(pageId);
        if (pageHost == null) {
            reportPageNotFound(apiContext, pageId, 800000500);
            return;
        }

        String path = pageHost.getPagePath();
        AppEngine appEngine = getRuntime();
        if (appEngine == null) {
            apiContext.onError("runtime is null", ApiError.generalError(800000500));
            return;
        }
        if (!appEngine.hideLoadingSupported) {
            apiContext.onError("not supported", ApiError.generalError(800000500));
            return;
        }
        // only pages configured for manual hiding may close the loading view
        if ("manual".equals(appEngine.getAppConfig().getLoadingViewHideMode(path))) {
            // The timeout flag is read from the top of the engine's container stack.
            ContainerDelegate container = appEngine.getContainerStack().getTop();
            if (container instanceof AppContainer) {
                if (((AppContainer) container).loadingTimeout) {
                    apiContext.onError("loading already time out", ApiError.generalError(800000500));
                } else {
                    ((PageViewWrapper) (pageHost.getPageView())).getParentPage().hideLoadingView();
                    apiContext.onSuccess(null);
                }
            } else {
                apiContext.onError("container not found", ApiError.generalError(800000500));
            }
        } else {
            apiContext.onError("hideMode param wrong", ApiError.paramError(800000605));
        }
    }
}
