/*
 * Holds what a pre-render request needs: bundle name, component name, timeout, optional React
 * packages, the page Uri, a callback and a multi-root-view flag. It is also a pre-render callback
 * itself, passing success and error on to the callback it holds and doing nothing when none is
 * set. getPreRenderData builds an instance from a navigation Uri. It may first translate the Uri
 * to a mini-app Uri, accepts only Uris under the default mini-app page URL that carry miniappid,
 * and derives the bundle and component names from them. getUri rebuilds a Uri from the names when
 * none is stored, and toBundle copies query parameters into a Bundle.
 */
package com.meituan.doraemon.sdk.prerender;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.meituan.doraemon.sdk.MCDiffAdapter;
import com.meituan.doraemon.base.MCConstants;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Set;

public class MCPreRenderData implements MCPreRenderProducer.IMCPreRenderCallback {
    /**
     * Static handle passed to each PatchProxy check below, including the static methods, which
     * pass null as the instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 业务名称
     */
    @NonNull
    public String bundleName;
    /**
     * 组件名称
     */
    public String componentName;
    /**
     * 超时时间
     */
    public int timeOut;
    @Nullable
    public List<ReactPackage> reactPackageList;
    @Nullable
    public MCPreRenderProducer.IMCPreRenderCallback preRenderCallback;
    /**
     * 页面的uri，跳转时需要这个uri的参数
     */
    public Uri uri;
    /**
     * Read by enableMultiRootView and written by setEnableMultiRootView; false until set.
     */
    public boolean setEnableMultiRootView;

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    @NonNull
    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(@NonNull String bundleName) {
        this.bundleName = bundleName;
    }

    @NonNull
    public String getComponentName() {
        return this.componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    @Nullable
    public List<ReactPackage> getReactPackageList() {
        return reactPackageList;
    }

    public void setReactPackageList(@Nullable List<ReactPackage> reactPackageList) {
        this.reactPackageList = reactPackageList;
    }

    @Nullable
    public MCPreRenderProducer.IMCPreRenderCallback getPreRenderCallback() {
        return preRenderCallback;
    }

    /**
     * Sets the callback that onPreLoadSuccess and onPreLoadError forward to; null turns both into
     * no-ops.
     */
    public void setPreLoadCallback(@Nullable MCPreRenderProducer.IMCPreRenderCallback preRenderCallback) {
        this.preRenderCallback = preRenderCallback;
    }

    /**
     * 解析Uri获取{@link MCPreRenderData}，该类中可以获取业务名称，组件名称，超时时间，回调
     *
     * @param uri      跳转的URI，过程中可能要转为小程序URI
     * @param timeOut  超时时间
     * @param callback 预加载的回调
     * @return 非小程序URI或缺少miniappid时返回null
     */
    public static MCPreRenderData getPreRenderData(Uri uri, int timeOut, MCPreRenderProducer.IMCPreRenderCallback callback) {
        if (PatchProxy.isSupport(new Object[]{uri, new Integer(timeOut), callback}, null, changeQuickRedirect, true, "5acc06f26b126a1b3aa3d46a3ad0b73a", 4611686018427387904L)) {
            return (MCPreRenderData) PatchProxy.accessDispatch(new Object[]{uri, new Integer(timeOut), callback}, null, changeQuickRedirect, true, "5acc06f26b126a1b3aa3d46a3ad0b73a");
        }
        //处理URI，如果是非小程序的URI，就转为小程序uri
        if (uri == null) {
            // A null Uri yields null before the translator is consulted.
            return null;
        }
        // Translation runs before the prefix check, so a non-mini-app Uri that the adapter can map
        // still qualifies.
        uri = mayBeTranslateUriToMiniAppUri(uri);
        // 不是小程序页面URI的不在预加载范围之内
        if (!uri.toString().startsWith(CommonUtils.getDefaultMiniAppPageUrl())) {
            return null;
        }
        //处理业务信息
        String appId = uri.getQueryParameter("miniappid");
        // TextUtils.isEmpty treats both a missing parameter (null) and an empty "miniappid=" as
        // absent.
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        String bundleName = MCConstants.buildBundleName(MCPreRenderPageRouterHandler.getBizByUri(uri), appId);
        //处理组件名称
        String componentName = CommonUtils.getComponentByUri(uri);
        // A component named in the Uri wins; only a null or empty one falls back to a lookup by
        // bundle name.
        if (TextUtils.isEmpty(componentName)) {
            componentName = MCPreRenderPageRouterHandler.getComponentByBundleName(bundleName);
        }
        MCPreRenderData mcPreRenderData = new MCPreRenderData();
        mcPreRenderData.setBundleName(bundleName);
        mcPreRenderData.setComponentName(componentName);
        mcPreRenderData.setTimeOut(timeOut);
        // The translated Uri is stored, not the caller's original, so getUri and toBundle later
        // see the mini-app form.
        mcPreRenderData.uri = uri;
        mcPreRenderData.setPreLoadCallback(callback);
        return mcPreRenderData;
    }

    /**
     * 获取uri
     *
     * @return 已有uri直接返回，否则通过业务名称和组件名称拼接
     */
    @NonNull
    public Uri getUri() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f711dbd668d8346cd56323f050d0f002", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f711dbd668d8346cd56323f050d0f002");
        }
        // The Uri is built once and cached in the field; changing bundleName or componentName
        // afterwards does not alter a Uri that is already stored.
        if (uri == null) {
            uri = CommonUtils.buildMiniAppUri(bundleName, componentName);
        }
        return uri;
    }

    @Override
    public void onPreLoadError(MCPreRenderErrorType errorType) {
        if (PatchProxy.isSupport(new Object[]{errorType}, this, changeQuickRedirect, false, "a4444b412693e0393214c5d9c7b805b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorType}, this, changeQuickRedirect, false, "a4444b412693e0393214c5d9c7b805b6");
            return;
        }
        // Null check keeps an instance without a callback from throwing when the producer reports
        // back.
        if (preRenderCallback != null) {
            preRenderCallback.onPreLoadError(errorType);
        }
    }

    @Override
    public void onPreLoadSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45c7d9c174e3092b07befc49a2d3c35a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45c7d9c174e3092b07befc49a2d3c35a");
            return;
        }
        if (preRenderCallback != null) {
            preRenderCallback.onPreLoadSuccess();
        }
    }

    /**
     * 多视图能力是否支持
     */
    public boolean enableMultiRootView() {
        return setEnableMultiRootView;
    }

    /**
     * 是否打开多视图能力
     */
    public void setEnableMultiRootView(boolean setEnableMultiRootView) {
        this.setEnableMultiRootView = setEnableMultiRootView;
    }

    @NonNull
    public Bundle toBundle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81314c317babd7d90c45a124bd6a512b", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81314c317babd7d90c45a124bd6a512b");
        }
        // This reads the field directly rather than calling getUri, so an instance without a
        // stored Uri gives an empty Bundle, not one built from the names.
        return toBundle(this.uri);
    }

    /**
     * 尝试转为小程序Uri
     *
     * @param uri 源Uri，无法转换时原路返回
     */
    @NonNull
    public static Uri mayBeTranslateUriToMiniAppUri(@NonNull Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, "ce8c317465bd3bde7812446458c11cc4", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, "ce8c317465bd3bde7812446458c11cc4");
        }
        Uri uriTo = MCDiffAdapter.preRenderTranslateUriToMiniAppUri(uri);
        // A null result from the adapter means no mapping, and the input Uri is returned
        // unchanged.
        return uriTo == null ? uri : uriTo;
    }

    /**
     * uri参数转为bundle
     *
     * @note 无参数的uri返回的Bundle不为空
     */
    @NonNull
    public static Bundle toBundle(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, "60e1b5c409563d372a6b5cd31862fa54", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, "60e1b5c409563d372a6b5cd31862fa54");
        }
        // Created before the null check so that a null Uri still gives a non-null, empty Bundle.
        Bundle bundle = new Bundle();
        if (uri != null) {
            // Each name appears once here, and getQueryParameter returns the first decoded value;
            // for "?a=1&a=2&b=" the Bundle holds a="1" and b="".
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String k : queryParameterNames) {
                // Parameters with an empty name, as in "?=x", are skipped rather than stored under
                // an empty key.
                if (!TextUtils.isEmpty(k)) {
                    bundle.putString(k, uri.getQueryParameter(k));
                }
            }
        }
        return bundle;
    }
}
