/*
 * Wraps another NativeViewHierarchyManager and adds synchronous, UI-thread operations for views
 * that are created, bound and re-parented directly rather than through the wrapped manager's tag
 * map. Views made by createViewSync are recorded in two local sparse arrays, and resolveView and
 * resolveViewManager check those first before falling back to the wrapped manager.
 * manageChildrenSync removes, deletes and adds children of a parent view passed in by the caller,
 * with added children held by weak reference. All other operations, along with the view manager
 * registry, tag map, pending-deletion map, layout animator and root tags, are forwarded to the
 * wrapped instance, which owns that shared state.
 */
package com.facebook.react.uimanager;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.layoutanimation.LayoutAnimationController;
import com.facebook.react.uimanager.layoutanimation.LayoutAnimationListener;

import java.util.HashMap;
import java.util.Set;

import javax.annotation.Nullable;

public class MListNativeViewHierarchyManager extends NativeViewHierarchyManager {

  /**
   * Filled only by createViewSync and cleared by dropChildViewSync; removeViewSync leaves entries
   * here in place.
   */
  private final SparseArray<ViewManager> mTagsToViewManagers;
  /**
   * Holds the views created by createViewSync; the wrapped manager's tag map does not receive
   * them.
   */
  private final SparseArray<View> mTagsToViews;
  /**
   * Receives every forwarded call; its getters supply the registry, tag map and animator used
   * below.
   */
  NativeViewHierarchyManager mImplementation;

  protected MListNativeViewHierarchyManager(NativeViewHierarchyManager implementation) {
    // The base is built with null arguments; the state read by this class comes through overridden
    // getters that forward to mImplementation.
    super(null, null);
    mImplementation = implementation;
    mTagsToViews = new SparseArray<>();
    mTagsToViewManagers = new SparseArray<>();
  }

  /**
   * Creates a view with the manager registered for className, applies props and then extra data,
   * and registers it locally only once every step has succeeded. Any Throwable is logged and
   * swallowed: if creation fails, null is returned; if a later step fails, the view is returned
   * but is not registered, so resolveView(tag) falls back to the wrapped manager.
   */
  public View createViewSync(ThemedReactContext themedContext, int tag, String className, @Nullable
    ReactStylesDiffMap initialProps, Object extraData) {
    View view = null;
    try {
      ViewManager viewManager = getViewManagers().get(className);
      view = viewManager.createView(themedContext, null, null, getJSResponderHandler());
      view.setId(tag);
      if (initialProps != null) {
        viewManager.updateProperties(view, initialProps);
      }
      if (extraData != null) {
        viewManager.updateExtraData(view, extraData);
      }
      mTagsToViewManagers.put(tag, viewManager);
      mTagsToViews.put(tag, view);
    } catch (Throwable e) {
      Log.e("NVHierarchyManager", "[NativeViewHierarchyManager@createViewSync] : "+ Log.getStackTraceString(e));
    }
    return view;
  }

  /**
   * Reuses a view the caller already has instead of creating one, and does not add it to the local
   * maps; errors are logged, not thrown.
   */
  public void bindViewSync(int tag, String className, @Nullable ReactStylesDiffMap initialProps, View view, Object extraData) {
    try {
      ViewManager viewManager = getViewManagers().get(className);
      if (view != null) {
        view.setId(tag);
      }
      if (initialProps != null) {
        viewManager.updateProperties(view, initialProps);
      }
      if (extraData != null) {
        viewManager.updateExtraData(view, extraData);
      }
    } catch (Throwable e) {
      Log.e("NVHierarchyManager", "[NativeViewHierarchyManager@bindViewSync]  : "+ Log.getStackTraceString(e));
    }
  }

  public void manageChildrenSync(String className, View parentView, @Nullable int[] indicesToRemove,
    @Nullable ViewAtIndexExtra[] viewsToAdd, @Nullable int[] tagsToDelete, @Nullable int[] indicesToMove) {
    // The parent's id is used as its tag for the pending-deletion and root-tag lookups.
    int tag = parentView.getId();
    final Set<Integer> tagsToDeleteSet = getPendingDeletionsForTag(tag);
    final ViewGroup viewToManage = (ViewGroup) parentView;
    final ViewGroupManager<ViewGroup> viewManagerForTag = (ViewGroupManager<ViewGroup>) getViewManagers().get(className);

    if (viewToManage == null) {
      throw new IllegalViewOperationException(
        "Trying to manageChildren view with tag "
          + parentView.getId()
          + " which doesn't exist\n detail: "
          + constructManageChildrenErrorMessage(
          viewToManage, viewManagerForTag, indicesToRemove, viewsToAdd, tagsToDelete));
    }

    // Starts at the child count so the first index processed only has to be below it; each later
    // one must be below the one before.
    int lastIndexToRemove = viewManagerForTag.getChildCount(viewToManage);
    if (indicesToRemove != null) {
      // Walks from the end so earlier removals do not shift indices still to come; indicesToRemove
      // must therefore be strictly ascending. With 5 children, [1, 3] removes 3 and then 1, while
      // [3, 1] reads 1 first and then throws on 3 because 3 >= 1.
      for (int i = indicesToRemove.length - 1; i >= 0; i--) {
        int indexToRemove = indicesToRemove[i];
        if (indexToRemove < 0) {
          throw new IllegalViewOperationException(
            "Trying to remove a negative view index:"
              + indexToRemove
              + " view tag: "
              + tag
              + "\n detail: "
              + constructManageChildrenErrorMessage(
              viewToManage, viewManagerForTag, indicesToRemove, viewsToAdd, tagsToDelete));
        }
        if (indexToRemove >= viewManagerForTag.getChildCount(viewToManage)) {
          // An empty root view returns at once, which also skips the deletions and additions
          // below.
          if (getRootTags().get(tag) && viewManagerForTag.getChildCount(viewToManage) == 0) {
            // This root view has already been removed. Nothing to do.
            return;
          } else {
            throw new IllegalViewOperationException(
              "Trying to remove a view index above child count "
                + indexToRemove
                + " view tag: "
                + tag
                + "\n detail: "
                + constructManageChildrenErrorMessage(
                viewToManage, viewManagerForTag, indicesToRemove, viewsToAdd, tagsToDelete));
          }
        }
        if (indexToRemove >= lastIndexToRemove) {
          throw new IllegalViewOperationException(
            "Trying to remove an out of order view index:"
              + indexToRemove
              + " view tag: "
              + tag
              + "\n detail: "
              + constructManageChildrenErrorMessage(
              viewToManage, viewManagerForTag, indicesToRemove, viewsToAdd, tagsToDelete));
        }
        View viewToRemove = viewManagerForTag.getChildAt(viewToManage, indexToRemove);
        // A child stays attached only when it is in tagsToDelete and will be animated out; the
        // deletion loop below removes it when the animation ends.
        if (!isLayoutAnimationEnabled()
          || !getLayoutAnimator().shouldAnimateLayout(viewToRemove)
          || !arrayContains(tagsToDelete, viewToRemove.getId())) {
          viewManagerForTag.removeViewAt(viewToManage, indexToRemove);
        }
        lastIndexToRemove = indexToRemove;
      }
    }

    if (tagsToDelete != null) {
      for (int i = 0; i < tagsToDelete.length; i++) {
        int tagToDelete = tagsToDelete[i];
        // Looks up the wrapped manager's tag map, not the local one, so views known only locally
        // count as unknown here.
        View viewToDestroy = getTagsToViews().get(tagToDelete);
        if (viewToDestroy == null) {
          throw new IllegalViewOperationException(
            "Trying to destroy unknown view tag: "
              + tagToDelete
              + "\n detail: "
              + constructManageChildrenErrorMessage(
              viewToManage, viewManagerForTag, indicesToRemove, viewsToAdd, tagsToDelete));
        }
        if (isLayoutAnimationEnabled() && getLayoutAnimator().shouldAnimateLayout(viewToDestroy)) {
          // The tag stays in the parent's pending set until its animation ends, which shifts the
          // index mapping of the children added below.
          tagsToDeleteSet.add(tagToDelete);

          getLayoutAnimator().deleteView(viewToDestroy, new LayoutAnimationListener() {
            @Override
            public void onAnimationEnd() {
              // Runs later, after the animation: the child is detached, dropped, and the parent's
              // map entry is cleared once no child is still pending.
              viewManagerForTag.removeView(viewToManage, viewToDestroy);
              dropView(viewToDestroy);
              tagsToDeleteSet.remove(viewToDestroy.getId());
              if (tagsToDeleteSet.isEmpty()) {
                getPendingDeletionsForTag().remove(Integer.valueOf(tag));
              }
            }
          });
        } else {
          dropView(viewToDestroy);
        }
      }
    }

    if (viewsToAdd != null) {
      for (int i = 0; i < viewsToAdd.length; i++) {
        ViewAtIndexExtra viewAtIndex = viewsToAdd[i];
        // A missing reference and a collected view are treated alike and both throw.
        View viewToAdd = (viewAtIndex.mViewWeakReference == null ? null : (View) viewAtIndex.mViewWeakReference.get());
        if (viewToAdd == null) {
          throw new IllegalViewOperationException(
            "Trying to add unknown view tag: "
              + viewAtIndex.mTag
              + "\n detail: "
              + constructManageChildrenErrorMessage(
              viewToManage, viewManagerForTag, indicesToRemove, viewsToAdd, tagsToDelete));
        }

        int indexToAdd = viewAtIndex.mIndex;
        // Maps the requested index onto the raw child list by counting only children that are not
        // pending deletion; the counter holds that count. With children [A, B pending, C] and
        // mIndex 2, A and C are counted and the loop ends at raw index 3, so the new view goes
        // after C. The loop also stops at the raw child count.
        if (!tagsToDeleteSet.isEmpty()) {
          // skip children that are still pending deletion when mapping the index
          indexToAdd = 0;
          int deletedViews = 0;
          for (; indexToAdd < viewToManage.getChildCount() && deletedViews != viewAtIndex.mIndex; indexToAdd++) {
            if (!tagsToDeleteSet.contains(viewToManage.getChildAt(indexToAdd).getId())) {
              deletedViews++;
            }
          }
        }
        viewManagerForTag.addView(viewToManage, viewToAdd, indexToAdd);
      }
    }

    // Removes the parent's entry once nothing is pending, so a later lookup does not see a stale
    // empty set.
    if (tagsToDeleteSet.isEmpty()) {
      getPendingDeletionsForTag().remove(Integer.valueOf(tag));
    }
  }

  /**
   * The dropped view comes from the caller, not a tag lookup; local entries are removed only when
   * the map still holds this exact instance, so a newer view created under the same tag is kept.
   */
  public void dropChildViewSync(View childView) {
    UiThreadUtil.assertOnUiThread();
    dropView(childView);
    int tag = childView.getId();
    if (mTagsToViews.get(tag) == childView) {
      mTagsToViews.remove(tag);
      mTagsToViewManagers.remove(tag);
    }
  }

  public void updateLayoutSync(int tag, int x, int y, int width, int height, View rootView) {
    UiThreadUtil.assertOnUiThread();
    // With a root view, the tag is searched inside that view's subtree; without one, the local map
    // is tried first and then the wrapped manager. A view that is not found is skipped silently.
    View viewToUpdate = (rootView != null ? rootView.findViewById(tag) : resolveView(tag));
    if (viewToUpdate == null) {
      return;
    }

    // Measuring with EXACTLY specs fixes the measured size to width by height before the view is
    // positioned.
    viewToUpdate.measure(
      View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
      View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

    ViewParent parent = viewToUpdate.getParent();
    // Only a direct RootView parent is asked to lay out again; other parents are left unchanged.
    if (parent instanceof RootView) {
      parent.requestLayout();
    }
    updateLayout(viewToUpdate, x, y, width, height);
  }

  /**
   * Only the view entry is removed, so updateViewExtraDataSync for this tag then returns early
   * even though a view manager is still registered.
   */
  public void removeViewSync(final int tag) {
    mTagsToViews.remove(tag);
  }

  @Override
  public void setLayoutAnimationEnabled(boolean enabled) {
    mImplementation.setLayoutAnimationEnabled(enabled);
  }

  @Override
  public void updateInstanceHandle(int tag, long instanceHandle) {
    mImplementation.updateInstanceHandle(tag, instanceHandle);
  }

  @Override
  public void updateProperties(int tag, ReactStylesDiffMap props) {
    mImplementation.updateProperties(tag, props);
  }

  @Override
  public void updateViewExtraData(int tag, Object extraData) {
    mImplementation.updateViewExtraData(tag, extraData);
  }

  /**
   * Applies only to tags created by createViewSync and still present in both local maps; views
   * known only to the wrapped manager are ignored. Failures are logged, not thrown.
   */
  public void updateViewExtraDataSync(final int tag, final Object extraData) {
      UiThreadUtil.assertOnUiThread();
      try {
          if (mTagsToViewManagers.get(tag) == null) {
              return;
          }

          ViewManager viewManager = resolveViewManager(tag);
          if (mTagsToViews.get(tag) == null) {
              return;
          }

          View view = resolveView(tag);
          if (viewManager == null || view == null) {
              return;
          }
          viewManager.updateExtraData(view, extraData);
      } catch (Throwable ex) {
          FLog.e("[NativeViewHierarchyManager@updateViewExtraData]", null, ex);
      }
  }

  @Override
  public void updateLayout(int parentTag, int tag, int x, int y, int width, int height) {
    mImplementation.updateLayout(parentTag, tag, x, y, width, height);
  }

  @Nullable
  @Override
  public long getInstanceHandle(int tag) {
    return mImplementation.getInstanceHandle(tag);
  }

  /**
   * The positioning step of updateLayoutSync happens here, inside the wrapped manager.
   */
  @Override
  protected void updateLayout(View viewToUpdate, int x, int y, int width, int height) {
    mImplementation.updateLayout(viewToUpdate, x, y, width, height);
  }

  @Override
  public void createView(ThemedReactContext themedContext, int tag, String className, @Nullable ReactStylesDiffMap initialProps) {
    mImplementation.createView(themedContext, tag, className, initialProps);
  }

  @Override
  protected Set<Integer> getPendingDeletionsForTag(int tag) {
    return mImplementation.getPendingDeletionsForTag(tag);
  }

  @Override
  public void manageChildren(int tag, @Nullable int[] indicesToRemove, @Nullable ViewAtIndex[] viewsToAdd, @Nullable int[] tagsToDelete) {
    mImplementation.manageChildren(tag, indicesToRemove, viewsToAdd, tagsToDelete);
  }

  @Override
  protected boolean arrayContains(@Nullable int[] array, int value) {
    return mImplementation.arrayContains(array, value);
  }

  @Override
  public void setChildren(int viewTag, ReadableArray childrenTags) {
    mImplementation.setChildren(viewTag, childrenTags);
  }

  @Override
  public void addRootView(int tag, View view) {
    mImplementation.addRootView(tag, view);
  }

  @Override
  protected void dropView(View view) {
    mImplementation.dropView(view);
  }

  @Override
  public void removeRootView(int rootViewTag) {
    mImplementation.removeRootView(rootViewTag);
  }

  @Override
  public void measure(int tag, int[] outputBuffer) {
    mImplementation.measure(tag, outputBuffer);
  }

  @Override
  public void measureInWindow(int tag, int[] outputBuffer) {
    mImplementation.measureInWindow(tag, outputBuffer);
  }

  @Override
  public int findTargetTagForTouch(int reactTag, float touchX, float touchY) {
    return mImplementation.findTargetTagForTouch(reactTag, touchX, touchY);
  }

  @Override
  public void setJSResponder(int reactTag, int initialReactTag, boolean blockNativeResponder) {
    mImplementation.setJSResponder(reactTag, initialReactTag, blockNativeResponder);
  }

  @Override
  public void clearJSResponder() {
    mImplementation.clearJSResponder();
  }

  @Override
  void configureLayoutAnimation(ReadableMap config, Callback success) {
    mImplementation.configureLayoutAnimation(config, success);
  }

  @Override
  void clearLayoutAnimation() {
    mImplementation.clearLayoutAnimation();
  }

  @Override
  public void dispatchCommand(int reactTag, int commandId, @Nullable ReadableArray args) {
    mImplementation.dispatchCommand(reactTag, commandId, args);
  }

  @Override
  public void dispatchCommand(int reactTag, String commandId, @Nullable ReadableArray args) {
    mImplementation.dispatchCommand(reactTag, commandId, args);
  }

  @Override
  public void showPopupMenu(int reactTag, ReadableArray items, Callback success, Callback error) {
    mImplementation.showPopupMenu(reactTag, items, success, error);
  }

  @Override
  public void dismissPopupMenu() {
    mImplementation.dismissPopupMenu();
  }

  @Override
  public void sendAccessibilityEvent(int tag, int eventType) {
    mImplementation.sendAccessibilityEvent(tag, eventType);
  }

  @Override
  public int getViewCount() {
    return mImplementation.getViewCount();
  }

  @Override
  protected boolean isLayoutAnimationEnabled() {
    return mImplementation.isLayoutAnimationEnabled();
  }

  @Override
  protected HashMap<Integer, Set<Integer>> getPendingDeletionsForTag() {
    return mImplementation.getPendingDeletionsForTag();
  }

  @Override
  protected ViewManagerRegistry getViewManagers() {
    return mImplementation.getViewManagers();
  }

  @Override
  protected SparseArray<View> getTagsToViews() {
    return mImplementation.getTagsToViews();
  }

  @Override
  protected SparseBooleanArray getRootTags() {
    return mImplementation.getRootTags();
  }

  @Override
  protected LayoutAnimationController getLayoutAnimator() {
    return mImplementation.getLayoutAnimator();
  }

  @Override
  protected JSResponderHandler getJSResponderHandler() {
    return mImplementation.getJSResponderHandler();
  }

  @Override
  public View resolveView(int tag) {
    View view = mTagsToViews.get(tag);
    return (view == null) ? mImplementation.resolveView(tag) : view;
  }

  @Override
  public ViewManager resolveViewManager(int tag) {
    ViewManager viewManager = mTagsToViewManagers.get(tag);
    return (viewManager == null) ? mImplementation.resolveViewManager(tag) : viewManager;
  }
}
