/*
 * Lets a WebView page's requests be answered through the app mock proxy while the shared
 * AppMockManager flag is on. Requests arrive in one of two ways: through the web page lifecycle's
 * intercept hook, or through the older interceptRequest entry point. Both paths end in
 * appMockInterceptRequest, which checks the flag and passes the request, wrapped with a UUID, to
 * the manager's proxy. getDebugView and getDebugItem build the same toggle, and its switch writes
 * the flag so that later requests see the change.
 */
package com.sankuai.titans.debug.business.plugin.appmock;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.titans.debug.adapter.old.IOldAppMockIntercept;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPluginConfig;
import com.sankuai.titans.debug.business.PluginManager;
import com.sankuai.titans.debug.business.plugin.DebugSwitch;
import com.sankuai.titans.debug.business.plugin.util.OkAppMockInterceptor;
import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.WebPageLifeCycleAdapter;
import com.sankuai.titans.protocol.lifecycle.WebUrlLoadParam;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;

@TitansPlugin(name = "AppMockPlugin", events = {}, version = "2.0.21")
public class AppMockPlugin implements IOldAppMockIntercept, ITitansPlugin {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IContainerLifeCycle getContainerLifeCycle() {
        // This plugin needs no container-level hooks and handles only web page events.
        return null;
    }

    @Override
    public IWebPageLifeCycle getWebPageLifeCycle() {
        // Each method here begins with the same patch check: when a patch is registered for the
        // method, its result is returned and the body below does not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f5e468b7b1ca81a2bca0700c0f14ab5", 4611686018427387904L)) {
            return (IWebPageLifeCycle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f5e468b7b1ca81a2bca0700c0f14ab5");
        } else {
            // A new anonymous adapter is built on every call. It keeps no state of its own and
            // reads everything from singletons.
            return new WebPageLifeCycleAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onWebUrlLoad(ITitansWebPageContext context, WebUrlLoadParam params) {
                    if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, "b4b520b60988419008ff8d6bbc2e0b01", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, "b4b520b60988419008ff8d6bbc2e0b01");
                    }
                    AppMockManager.getInstance().setEnable(AppMockManager.getInstance().enable());

                    return false;
                }

                @Override
                public WebResourceResponse onWebShouldInterceptRequest(ITitansWebPageContext context, WebResourceRequest request) {
                    if (PatchProxy.isSupport(new Object[]{context, request}, this, changeQuickRedirect, false, "43085ad77d6908852777799527441982", 4611686018427387904L)) {
                        return (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{context, request}, this, changeQuickRedirect, false, "43085ad77d6908852777799527441982");
                    }
                    // The UUID comes from the plugin config registered with PluginManager. When no
                    // config is registered, an empty string is passed in place of a value from the
                    // config.
                    ITitansDebugPluginConfig config = PluginManager.getInstance().getPluginConfig();
                    return appMockInterceptRequest(request, config ==null ? "":config.getUUID());
                }
            };
        }
    }

    @Override
    public WebResourceResponse interceptRequest(WebResourceRequest request, String uuid) {
        if (PatchProxy.isSupport(new Object[]{request, uuid}, this, changeQuickRedirect, false, "d8827a084a705b85d8c5f3f890c3c182", 4611686018427387904L)) {
            return (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{request, uuid}, this, changeQuickRedirect, false, "d8827a084a705b85d8c5f3f890c3c182");
        }
        // This is the entry point for the older interception adapter. The caller supplies the UUID
        // directly, so it is not read from PluginManager here.
        return appMockInterceptRequest(request, uuid);
    }

    @Override
    public void onTitansReady(ITitansContext context) {

    }

    @Override
    public View getDebugView(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "22c2ded4aac6c9260a8b6281fc1311a9", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "22c2ded4aac6c9260a8b6281fc1311a9");
        }
        // getDebugView and getDebugItem both return a freshly inflated toggle built by the same
        // helper, so each call yields a new view.
        return getAppMockDebugView(activity);
    }

    @Override
    public View getDebugItem(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "50d28c9f18437af6c0b43a678e92eebd", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "50d28c9f18437af6c0b43a678e92eebd");
        }
        return getAppMockDebugView(activity);
    }

    // Returns null in three cases: mocking is off, the device is below API 21, or the proxy call
    // throws. A null result from a WebView intercept means the WebView loads the resource itself.
    // Otherwise the method returns the manager's proxy response, built with an
    // OkAppMockInterceptor that carries the uuid.
    private WebResourceResponse appMockInterceptRequest(WebResourceRequest request, String uuid) {
        if (PatchProxy.isSupport(new Object[]{request, uuid}, this, changeQuickRedirect, false, "4ed71c183d9e72bc63751a493f76816c", 4611686018427387904L)) {
            return (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{request, uuid}, this, changeQuickRedirect, false, "4ed71c183d9e72bc63751a493f76816c");
        }
        if (!AppMockManager.getInstance().enable()) {
            return null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
               // A new interceptor is made per request, so each one carries the uuid of its own
               // call.
               return AppMockManager.getInstance().getProxyResponse(request, new OkAppMockInterceptor(uuid));
            } catch (Exception e) {
                // The failure is printed and swallowed, and control falls through to return null
                // rather than letting the exception escape into the WebView callback.
                e.printStackTrace();
            }
        }
        return null;
    }

    private View getAppMockDebugView(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "788564d9ed31f580ee615f59168da0cb", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "788564d9ed31f580ee615f59168da0cb");
        }
        // Without an activity there is no context to inflate the layout or load the title string,
        // so no debug view is offered.
        if (activity == null) {
            return null;
        }
        View debugSwitchView = LayoutInflater.from(activity).inflate(R.layout.titans_appmock, null);
        DebugSwitch debugSwitch = (DebugSwitch) debugSwitchView.findViewById(R.id.debugswitch_appmock);
        // The switch starts from the current flag, so the UI matches any state already set by
        // another view or earlier toggle.
        debugSwitch.changeSwitch(AppMockManager.getInstance().enable());
        debugSwitch.setTitle(activity.getString(R.string.titans_knb_debug_appmock_title));
        debugSwitch.setSwitchListener(new DebugSwitch.OnSwitchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSwitch(boolean checked) {
                if (PatchProxy.isSupport(new Object[]{checked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "733760e3a91bac82a0bdc7bfe9df08bc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{checked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "733760e3a91bac82a0bdc7bfe9df08bc");
                    return;
                }
                // This writes the shared singleton flag, so the next request through
                // appMockInterceptRequest sees the new state.
                AppMockManager.getInstance().setEnable(checked);
            }
        });
        return debugSwitch;
    }


}
