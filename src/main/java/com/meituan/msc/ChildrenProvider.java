/*
 * Contract for objects that supply their child UiNode list, annotated non-null.
 */
package com.meituan.msc;

import android.support.annotation.NonNull;

import com.meituan.msc.uimanager.UiNode;

import java.util.List;

public interface ChildrenProvider {
    @NonNull
    List<UiNode> getChildren();
}
