/*
 * Contract for supplying the view shown while a page loads, given context, page URI and host
 * activity.
 */
package com.meituan.android.mrn.config;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

public interface IMRNLoadingViewProvider {
    /**
     * Implementations must return a view, never null.
     */
    @NonNull
    View createLoadingView(Context context, Uri uri, Activity activity);
    public void destroy();
}
