/*
 * Exposes two MSI API methods in the "msc" environment that report on embedded (same-layer)
 * component support for the page layer. isEmbedSupportSync returns its answer directly. It rejects
 * component names outside the manager's supported set, and asks EmbedSupportChecker only when the
 * page's renderer is a web view renderer with a holder. isMtWebViewReady sends its answer through
 * apiContext.onSuccess, combining the runtime's MtWebView choice with the package's same-layer
 * support. Each method first lets PatchProxy run a matching patch instead of its own body.
 */
package com.meituan.msc.modules.api.msi.embed;

import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.page.PageHost;
import com.meituan.msc.modules.page.embeddedwidget.EmbedSupportChecker;
import com.meituan.msc.modules.page.embeddedwidget.EmbeddedWidgetManager;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.msc.modules.page.render.webview.WebViewHolder;
import com.meituan.msc.modules.page.render.webview.WebViewManager;
import com.meituan.msc.modules.page.view.PageViewWrapper;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.bean.ApiContext;
import com.meituan.mtwebkit.internal.PackageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@MsiApiEnv(name = "msc")
public class MSCMsiEmbedApi extends MSCApi {

    /**
     * Static hook that PatchProxy consults at the start of each method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取embed组件支持情况
     */
    @MsiApiMethod(env = "msc", name = "isEmbedSupportSync", request = EmbedComponent.class, response = boolean.class, scope = "msc")
    public boolean isEmbedSupportSync(EmbedComponent embedComponent, ApiContext apiContext) {
        Object[] objArr = {embedComponent, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch claims this method, its result is returned and the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74f3eecdeb0bd67d8e3c9db949060812", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74f3eecdeb0bd67d8e3c9db949060812")).booleanValue();
        }
        // Unsupported names return false at once, without looking up the page.
        if (!EmbeddedWidgetManager.SUPPORTED_TYPE_SET.contains(embedComponent.componentName)) {
            return false;
        }
        // A missing page host, page view or holder falls through to true, so support is assumed
        // unless a concrete web view can be checked.
        PageHost pageHost = getPageHost(apiContext.getPageId());
        if (pageHost != null) {
            PageViewWrapper pageViewWrapper = (PageViewWrapper) pageHost.getPageView();
            if (pageViewWrapper == null) {
                return true;
            }
            BaseRenderer renderer = pageViewWrapper.getRenderer();
            // Only web view renderers are checked; any other renderer type reaches the final
            // return true.
            if (renderer instanceof MSCWebViewRenderer) {
                WebViewHolder webViewHolder = ((MSCWebViewRenderer) renderer).getWebViewHolder();
                if (webViewHolder == null) {
                    return true;
                }
                return EmbedSupportChecker.isSupported(webViewHolder.getWebView());
            }
        }
        return true;
    }

    @MsiApiMethod(env = "msc", name = "isMtWebViewReady", response = WebViewReadyResponse.class, scope = "msc")
    public void isMtWebViewReady(ApiContext apiContext) {
        Object[] objArr = {apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4263ccccafa898dd34d391c1683c0e9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4263ccccafa898dd34d391c1683c0e9d");
            return;
        }
        WebViewReadyResponse response = new WebViewReadyResponse();
        // Both checks are always evaluated, but reason keeps only the first failure. If both are
        // false, reason is "disable use MtWebView!".
        boolean useMtWebView = WebViewManager.getInstance().shouldUseMtWebView(getRuntime());
        boolean sameLayerSupport = PackageUtils.isSameLayerSupported();
        if (!useMtWebView) {
            response.reason = "disable use MtWebView!";
        } else if (!sameLayerSupport) {
            response.reason = "not support sameLayer!";
        }
        // Result is true only when both checks pass, and in that case reason keeps "default".
        response.result = useMtWebView && sameLayerSupport;
        // The answer goes back through the callback; the method itself returns nothing.
        apiContext.onSuccess(response);
    }

    @MsiSupport
    public static class EmbedComponent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String componentName;
    }

    @MsiSupport
    public static class WebViewReadyResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean result;
        public String reason = "default";
    }

    /**
     * Source-only annotation with no members, so it carries nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WebViewReadyReason {
    }
}
