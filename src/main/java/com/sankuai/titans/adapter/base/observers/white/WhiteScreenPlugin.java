/*
 * Forwards Titans container and web-page lifecycle events to one WhiteScreenCheckerDelegate, which
 * does the white-screen checking. When a container is created, the delegate first prepares its
 * config using the app's debug flag. If that succeeds, it receives a weak reference to the
 * activity, the service manager and a provider that builds TitansCheckerStrategyImpl checkers, and
 * scroll events are then routed to it. The page-level adapter exists only while the delegate's
 * switch is on. It passes URL loads, errors and console messages through and returns false from
 * every boolean callback.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.app.Activity;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.sankuai.titans.adapter.base.white.CheckerStrategy;
import com.sankuai.titans.adapter.base.white.ILogger;
import com.sankuai.titans.protocol.context.ITitansContainerContext;
import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.lifecycle.ContainerLifeCycleAdapter;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.WebOverrideUrlLoadingParam;
import com.sankuai.titans.protocol.lifecycle.WebPageLifeCycleAdapter;
import com.sankuai.titans.protocol.lifecycle.WebUrlLoadParam;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;
import com.sankuai.titans.protocol.services.IServiceManager;
import com.sankuai.titans.protocol.utils.OnWebEventListener;
import com.sankuai.titans.protocol.utils.WebResourceError;

import java.lang.ref.WeakReference;

/**
 * Declares no events, so the plugin acts only through the lifecycle adapters it returns.
 */
@TitansPlugin(events = {}, name = "whiteScreenPlugin", version = "21.0.1")
public class WhiteScreenPlugin implements ITitansPlugin {

    // One delegate per plugin instance, shared by the container adapter and every page adapter
    // created from it.
    public WhiteScreenCheckerDelegate delegate;

    public WhiteScreenPlugin() {
        delegate = new WhiteScreenCheckerDelegate();
    }

    @Override
    public void onTitansReady(ITitansContext context) {
        // Static call, so it is not tied to this instance's delegate.
        WhiteScreenCheckerDelegate.onTitansReady();
    }

    @Override
    public IContainerLifeCycle getContainerLifeCycle() {
        return new ContainerLifeCycleAdapter() {
            @Override
            public void onContainerCreated(ITitansContainerContext iTitansContainerContext) {
                // The debug flag decides which config prepareConfig loads or accepts.
                boolean isDebuggable = iTitansContainerContext.getTitansContext().getAppInfo().isDebugMode();

                // If the config is not ready, nothing is registered for this container, so later
                // callbacks reach a delegate that was never given an activity.
                if (!delegate.prepareConfig(isDebuggable)) {
                    return;
                }

                // A weak reference keeps the checker from holding the activity alive after it is
                // destroyed.
                WeakReference<Activity> activity = new WeakReference<>(iTitansContainerContext.getActivity());
                IServiceManager serviceManager = iTitansContainerContext.getTitansContext().getServiceManager();
                // The provider lets the delegate build the strategy later, once it has resolved
                // its config, logger and hold time.
                delegate.onContainerCreated(activity, serviceManager, new WhiteScreenCheckerDelegate.CheckerStrategyProvider() {
                    @Override
                    public CheckerStrategy get(WhiteScreenConfig config, ILogger logger, long holdTime, WeakReference<Activity> activity) {
                        return new TitansCheckerStrategyImpl(config, logger, holdTime, activity);
                    }
                });

                // Scroll offsets are dropped; the delegate is only told that a scroll happened.
                iTitansContainerContext.registerWebEventListener(new OnWebEventListener() {
                    @Override
                    public void onWebViewScrollChanged(int l, int t, int oldl, int oldt) {
                        delegate.onWebViewScrollChanged();
                    }
                });
            }

            @Override
            public void onContainerDestroy(ITitansContainerContext iTitansContainerContext) {
                delegate.onContainerDestroy();
            }

            @Override
            public void onContainerPause(ITitansContainerContext iTitansContainerContext) {
                // Passing isFinishing lets the delegate tell a pause that ends the activity from a
                // temporary one.
                delegate.onContainerPause(iTitansContainerContext.getActivity().isFinishing());
            }

            @Override
            public void onContainerResume(ITitansContainerContext iTitansContainerContext) {
                delegate.onContainerResume();
            }
        };
    }

    @Override
    public IWebPageLifeCycle getWebPageLifeCycle() {
        // Checked each time an adapter is requested; returning null gives this page no page-level
        // callbacks at all.
        if (!delegate.getSwitch()) {
            return null;
        }

        return new WebPageLifeCycleAdapter() {
            @Override
            public boolean onWebUrlLoad(ITitansWebPageContext context, WebUrlLoadParam urlLoadParam) {
                // A null or empty loading URL falls back to the page's current URL, so the
                // delegate always gets the best URL available.
                String url = !TextUtils.isEmpty(urlLoadParam.getUrl()) ? urlLoadParam.getUrl() : context.getUrl();
                delegate.onWebUrlLoad(url);
                // Returns false after observing the load, without signalling that it handled it.
                return false;
            }

            @Override
            public boolean onWebOverrideUrlLoading(ITitansWebPageContext context, WebOverrideUrlLoadingParam overrideUrlLoadingParam) {
                String url = !TextUtils.isEmpty(overrideUrlLoadingParam.getUrl()) ? overrideUrlLoadingParam.getUrl() : context.getUrl();
                delegate.onWebOverrideUrlLoading(url);
                return false;
            }

            @Override
            public void onWebReceivedError(ITitansWebPageContext iTitansWebPageContext, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                delegate.onWebReceivedError();
            }

            // WebResourceRequest exists only from API 21, so this override is limited to that
            // level.
            @RequiresApi(api = 21)
            @Override
            public void onWebReceivedHttpError(ITitansWebPageContext iTitansWebPageContext, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                delegate.onWebReceivedHttpError(webResourceRequest);
            }

            @Override
            public boolean onConsoleMessage(ITitansWebPageContext context, ConsoleMessage consoleMessage) {
                // The message is only observed; returning false leaves console handling to the
                // rest of the chain.
                delegate.onConsoleMessage(consoleMessage);
                return false;
            }
        };
    }

    @Override
    public View getDebugItem(Activity activity) {
        // Contributes no item to the debug panel.
        return null;
    }
}
