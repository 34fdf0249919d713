/*
 * Declares the operations the turbo list needs on native views for a TurboNode tree: recursive
 * shadow node and view creation, view lookup by tag, child insertion and removal, prop updates,
 * and synchronous layout.
 */
package com.meituan.android.mrn.component.list.turbo;

import android.support.annotation.NonNull;
import android.view.View;

public interface TurboTreeViewHierarchyHelper {

  void createShadowNodeAndViewRecurse(TurboNode tree, boolean isViewCreate);

  View resolveView(int tag);

  View getRootNodeView();

  void addChildAt(@NonNull TurboNode parent, @NonNull TurboNode child, int childIndex);

  TurboNode removeChild(@NonNull TurboNode parent, TurboNode child);

  void updateViewProps(@NonNull final TurboNode node);

  void updateLayoutSync(@NonNull final TurboNode node, final float width, final float height);
}
