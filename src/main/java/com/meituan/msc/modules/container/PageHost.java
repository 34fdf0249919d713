/*
 * Declares what a hosted page exposes to the rest of the runtime. This covers its Activity, launch
 * Intent, PageStack and ContainerView, and lifecycle, foreground and visibility queries. It also
 * covers loaded and launch-ready flags, starting further pages with an ApiContext callback, timing
 * records and query parameters.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.meituan.msc.common.framework.interfaces.InterfaceRegistry;
import com.meituan.msc.modules.api.input.InputListener;
import com.meituan.msc.modules.page.BasePage;
import com.meituan.msc.modules.page.PageManager;
import com.meituan.msc.modules.page.PageStack;
import com.meituan.msi.bean.ApiContext;

import java.util.Map;

public interface PageHost {

    void addInputListener(InputListener listener);

    Activity getActivity();

    Intent getLaunchIntent();

    PageStack getPage();

    int getPageCount();

    ContainerView getContainerView();

    String getPageUrlValue();

    int getStackDepth();

    android.arch.lifecycle.Lifecycle.State getLifecycleState();

    /**
     * Marked deprecated, so new code should avoid getPageManager.
     */
    @Deprecated
    PageManager getPageManager();

    boolean hasFeature(String feature);

    boolean isDestroyed();

    boolean isFinishing();

    boolean isInForeground();

    boolean isNavigable();

    boolean isPaused();

    boolean isResumed();

    boolean isTopPage();

    boolean isVisible();

    void finishPage();

    boolean isLoaded();

    /**
     * Takes a timestamp in milliseconds plus an integer code naming which page timing it is.
     */
    void recordTiming(long timeInMills, int pageTiming);

    boolean setLoaded(boolean loaded);

    void pause();

    void reload();

    void removeInputListener(InputListener listener);

    void setActivityResult(int resultCode, Intent data);

    void setPageUrl(String url);

    void setTitle(String title);

    void startPage(Intent intent, int requestCode, Bundle options, ApiContext callback);

    long getStartTime();

    InterfaceRegistry getInterfaceRegistry();

    boolean isLaunchReady();

    /**
     * Builds ViewGroup layout params for the given BasePage, so its sizing is chosen by the host.
     */
    ViewGroup.LayoutParams createLayoutParams(BasePage page);

    boolean isReadyToShow();

    Map<String, Object> getQueryParams();
}
