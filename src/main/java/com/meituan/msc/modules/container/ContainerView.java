/*
 * Describes a lifecycle-aware view that hosts a page. It exposes its Activity, Intent and Window,
 * builds intents from a url and optional Bundle, and reports load, ready, visible and destroyed
 * state. It also carries page identity such as app id, path, url, query parameters and page id.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.meituan.msc.modules.api.widget.WidgetListener;

import java.util.Map;

public interface ContainerView extends android.arch.lifecycle.LifecycleOwner {

    Activity getActivity();

    Intent getIntent();

    /**
     * url must be non-null and params may be null, per the annotations.
     */
    Intent createIntent(@NonNull String url, @Nullable Bundle params);

    void addWidgetListener(WidgetListener listener);

    <T extends View> T findViewById(int id);

    void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options);

    Window getWindow();

    void customErrorViewLayout(View view);

    void attachToView(ViewGroup container);

    /**
     * The boolean result lets the caller branch on how the implementation treated the error for
     * that path and code.
     */
    boolean handleLoadError(String path, int errorCode, Throwable exception);

    void handleBackPress();

    boolean isVisible();

    boolean isLoading();

    boolean isReady();

    String getAppId();

    boolean isNavigationBarHidden();

    int getOrientation();

    boolean isRotationLocked();

    View getContentView();

    boolean isDestroyed();

    String getPagePath();

    String getPageUrl();

    Map<String, String> getQueryParams();

    String getPageId();

    boolean isFullScreen();

    void reload();

    boolean isTransparent();
}
