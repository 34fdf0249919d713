/*
 * View manager for the MSCNestedScrollHeader component, backed by a plain MPViewGroup. Unlike the
 * body manager, it does not override shadow-node creation, so its layout node comes from the base
 * manager.
 */
package com.meituan.msc.mmpviews.scroll.nested;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.MPViewGroup;
import com.meituan.msc.uimanager.MSCUIContext;

public class MSCNestedScrollHeaderViewManager extends MPShellDelegateViewGroupManager {

    @Override
    @NonNull
    public View createView(@NonNull MSCUIContext reactContext) {
        // Creation goes through newViewGroup, so a subclass can swap the view class in one place.
        return newViewGroup(reactContext);
    }

    @NonNull
    public MPViewGroup newViewGroup(@NonNull MSCUIContext context) {
        return new MPViewGroup(context);
    }

    @Override
    @NonNull
    public String getName() {
        return "MSCNestedScrollHeader";
    }
}
