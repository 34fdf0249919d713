/*
 * Declares a container that inserts, updates, removes and finds page views from JSON view data.
 */
package com.meituan.msi.page;

import android.view.View;

import com.google.gson.JsonObject;

public interface PageViewGroup {
    void removeView(View childAt);

    void insertView(View target, JsonObject viewData);

    void updateView(int viewId, JsonObject viewData);

    View findView(int viewId, int viewType);
}
