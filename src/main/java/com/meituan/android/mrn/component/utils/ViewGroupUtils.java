/*
 * Geometry and lookup helpers for views in a React Native tree: mapping a descendant's rect into
 * an ancestor's coordinates, finding the owning FragmentManager or ReactRootView, and locating a
 * nested-scrolling child. offsetDescendantRect builds a per-thread Matrix through
 * offsetDescendantMatrix, which walks up the parent chain, and getDescendantRect feeds it a
 * descendant's full bounds. canScrollVertically adds RecyclerView edge checks on top of
 * View.canScrollVertically, using getItemFromRecyclerView and isViewPlacedValidSpace to decide
 * whether the items beyond the visible edge take up any room. Every method first offers its call
 * to PatchProxy and runs its own body only when PatchProxy declines it.
 */
package com.meituan.android.mrn.component.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactRootView;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.scroll.ReactScrollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public final class ViewGroupUtils {

  /**
   * Passed to PatchProxy by every method here; PatchProxy alone decides from it whether a call is
   * redirected.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Both prefixes are lowercase because findNestedScrollingChild lowercases the test id before
   * comparing, so the match ignores case.
   */
  public static final String NESTED_SCROLL_BLACK_PREFIX = "nestedscroll.black";
  public static final String NESTED_SCROLL_TARGET_PREFIX = "nestedscroll.target";
  /**
   * Maps a rect given in the descendant's coordinates into the parent's coordinates,
   * taking scroll offsets and view transforms of the intermediate views into account.
   *
   * @param descendant descendant view reference
   * @param rect       rect in descendant view's coordinates to be transformed
   */
  public static void offsetDescendantRect(ViewGroup parent, View descendant, Rect rect) {
    // When PatchProxy reports a replacement for this method, the call is handed to it and the body
    // below is skipped.
    if (PatchProxy.isSupport(new Object[]{parent, descendant, rect}, null, changeQuickRedirect, true, "5edd323b716e035762f326adf4e3cc75", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{parent, descendant, rect}, null, changeQuickRedirect, true, "5edd323b716e035762f326adf4e3cc75");
      return;
    }
    // The matrix is reused per thread, so it must be reset here; otherwise transforms left over
    // from the previous call would be composed into this one.
    Matrix m = sMatrix.get();
    if (m == null) {
      m = new Matrix();
      sMatrix.set(m);
    } else {
      m.reset();
    }

    offsetDescendantMatrix(parent, descendant, m);

    RectF rectF = sRectF.get();
    if (rectF == null) {
      rectF = new RectF();
      sRectF.set(rectF);
    }
    // Rounding adds 0.5 and then truncates toward zero, so 10.4 becomes 10 and 10.6 becomes 11,
    // while -0.6 becomes 0 rather than -1.
    rectF.set(rect);
    m.mapRect(rectF);
    rect.set(
      (int) (rectF.left + 0.5f),
      (int) (rectF.top + 0.5f),
      (int) (rectF.right + 0.5f),
      (int) (rectF.bottom + 0.5f));
  }

  /**
   * Writes the descendant's full bounds in the parent's coordinates. For example, a 100x50 child
   * placed directly in parent at left 20, top 30, with no transform, gives (20, 30, 120, 80).
   */
  public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
    if (PatchProxy.isSupport(new Object[]{parent, descendant, out}, null, changeQuickRedirect, true, "b96c2f72532affe174e7d01ada5994b8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{parent, descendant, out}, null, changeQuickRedirect, true, "b96c2f72532affe174e7d01ada5994b8");
      return;
    }
    out.set(0, 0, descendant.getWidth(), descendant.getHeight());
    offsetDescendantRect(parent, descendant, out);
  }

  /**
   * One scratch object per thread lets concurrent callers map rects without sharing state; both
   * are created lazily on first use in offsetDescendantRect.
   */
  private static final ThreadLocal<Matrix> sMatrix = new ThreadLocal<>();
  private static final ThreadLocal<RectF> sRectF = new ThreadLocal<>();

  /**
   * Recurses to the top of the chain first and pre-multiplies on the way back down, so a point in
   * view's coordinates goes through view's own transform first, then its left/top offset, then
   * each ancestor's negative scroll and offset. If target is never reached, the walk stops at the
   * first parent that is not a View.
   */
  private static void offsetDescendantMatrix(ViewParent target, View view, Matrix m) {
    if (PatchProxy.isSupport(new Object[]{target, view, m}, null, changeQuickRedirect, true, "87b871b2918c056cd695d52f5301bba9", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{target, view, m}, null, changeQuickRedirect, true, "87b871b2918c056cd695d52f5301bba9");
      return;
    }
    final ViewParent parent = view.getParent();
    // The walk stops below target, so target's own left/top and scroll offsets are never applied.
    if (parent instanceof View && parent != target) {
      final View vp = (View) parent;
      offsetDescendantMatrix(target, vp, m);
      m.preTranslate(-vp.getScrollX(), -vp.getScrollY());
    }

    m.preTranslate(view.getLeft(), view.getTop());

    // getMatrix is non-identity only when the view has a translation, rotation, scale or similar
    // transform; the identity case is skipped because composing it changes nothing.
    if (!view.getMatrix().isIdentity()) {
      m.preConcat(view.getMatrix());
    }
  }

  /**
   * Starts from v's parent, not v itself, and returns the fragment registered in fmgr under the id
   * of the nearest ancestor. Returns null when either argument is null or no ancestor's id
   * matches.
   */
  private static Fragment findParentFragment(FragmentManager fmgr, View v) {
    if (PatchProxy.isSupport(new Object[]{fmgr, v}, null, changeQuickRedirect, true, "37fe43aaf9ab6a8fcc3152a3790d77aa", 4611686018427387904L)) {
      return (Fragment) PatchProxy.accessDispatch(new Object[]{fmgr, v}, null, changeQuickRedirect, true, "37fe43aaf9ab6a8fcc3152a3790d77aa");
    }
    if (v == null || fmgr == null) {
      return null;
    }
    while (v.getParent() instanceof View) {
      v = (View) (v.getParent());
      Fragment fragment = fmgr.findFragmentById(v.getId());
      if (fragment != null) {
        return fragment;
      }
    }
    return null;
  }

  /**
   * A React context is resolved to its current activity, while any other context must itself be a
   * FragmentActivity; otherwise null is returned. The result is the child manager of the nearest
   * enclosing fragment, or the activity's support manager when the view is in no fragment.
   */
  public static FragmentManager getFragmentManager(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "a6145bfde1c93fdea6caa77226593e1f", 4611686018427387904L)) {
      return (FragmentManager) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "a6145bfde1c93fdea6caa77226593e1f");
    }
    if (view == null) {
      return null;
    }
    Context context = view.getContext();
    FragmentManager fragmentManager = null;
    if (context instanceof ThemedReactContext) {
      Activity activity = ((ThemedReactContext) context).getCurrentActivity();
      if (activity instanceof FragmentActivity) {
        fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
      }
    } else if (context instanceof FragmentActivity) {
      fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
    }
    if (fragmentManager == null) {
      return null;
    }
    Fragment parentFragment = findParentFragment(fragmentManager, view);
    FragmentManager manager = (parentFragment != null ? parentFragment.getChildFragmentManager() : fragmentManager);
    return manager;
  }

  /**
   * The view itself is checked first. The walk returns null once a parent is not a View, for
   * example at the top of the window or when the view is detached.
   */
  public static ReactRootView findRootView(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "f87c95fac2fc631c76e60dadacb8ae1e", 4611686018427387904L)) {
      return (ReactRootView) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "f87c95fac2fc631c76e60dadacb8ae1e");
    }
    View parent = view;
    while (!(parent instanceof ReactRootView)) {
      if (parent.getParent() instanceof View) {
        parent = (View) parent.getParent();
      } else {
        return null;
      }
    }
    return (ReactRootView) parent;
  }

  /**
   * Depth-first pre-order search. A test id starting with the target prefix (for example
   * "NestedScroll.Target.list") is returned whatever its type or nested-scrolling flag. Otherwise,
   * only a RecyclerView or ReactScrollView with nested scrolling enabled matches, unless its id
   * has the black prefix, in which case its children are still searched.
   */
  public static View findNestedScrollingChild(View parent) {
    if (PatchProxy.isSupport(new Object[]{parent}, null, changeQuickRedirect, true, "a9075ab23379ee42be4f26589e715608", 4611686018427387904L)) {
      return (View) PatchProxy.accessDispatch(new Object[]{parent}, null, changeQuickRedirect, true, "a9075ab23379ee42be4f26589e715608");
    }
    // The empty default makes both prefix checks fail when the tag is missing or not a String.
    String testId = "";

    Object tag = parent.getTag(R.id.react_test_id);
    if (tag instanceof String) {
      testId = ((String) tag).toLowerCase();
    }
    if (testId.startsWith(NESTED_SCROLL_TARGET_PREFIX)) {
      FLog.i("findNestedScrollingChild", "testId match white list return:" + testId);
      return parent;
    } else if (ViewCompat.isNestedScrollingEnabled(parent) && (parent instanceof RecyclerView || parent instanceof ReactScrollView)) {
      if (!testId.startsWith(NESTED_SCROLL_BLACK_PREFIX)) {
        return parent;
      }
      FLog.i("findNestedScrollingChild", "testId match black list continue:" + testId);
    }
    // Children are visited in index order, and the first match found in any subtree wins.
    if (parent instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) parent;
      int count = group.getChildCount();
      for (int i = 0; i < count; i++) {
        View child = findNestedScrollingChild(group.getChildAt(i));
        if (child != null) {
          return child;
        }
      }
    }
    return null;
  }

  /**
   * A negative direction checks upward scrolling; zero or positive takes the downward branch. With
   * scrollInnerList, a RecyclerView reports false when its edge item sits flush against the
   * padding and every item past it is GONE or zero-sized, even if the view itself could still
   * scroll; every other case falls back to View.canScrollVertically.
   */
  public static boolean canScrollVertically(View view, int direction, boolean scrollInnerList) {
    if (PatchProxy.isSupport(new Object[]{view, new Integer(direction), new Byte(scrollInnerList ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "00a4c298137da8fb9d083565ef109b35", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{view, new Integer(direction), new Byte(scrollInnerList ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "00a4c298137da8fb9d083565ef109b35");
    }
    if (view == null) {
      return false;
    }
    if (!scrollInnerList) {
      return view.canScrollVertically(direction);
    }
    if (view instanceof RecyclerView) {
      RecyclerView recyclerView = (RecyclerView) view;
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      int firstPosition;
      if (direction < 0) {
        // 向上滚动：首个可见Item贴齐列表顶部且之前的Item都不占据布局空间时，视为无法继续滚动
        if (layoutManager instanceof LinearLayoutManager) {
          firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
          StaggeredGridLayoutManager manager = ((StaggeredGridLayoutManager) layoutManager);
          // The array must have one slot per span; only the first span's position is used.
          int[] positions = new int[manager.getSpanCount()];
          manager.findFirstVisibleItemPositions(positions);
          firstPosition = positions[0];
        } else {
          firstPosition = -1;
        }
        // 首个可见Item位置无效或已是首Item，交由View自身判断
        if (firstPosition <= 0) {
          return view.canScrollVertically(direction);
        }
        // Null when the item at that position has no view holder attached, in which case the check
        // defers to the view.
        View firstVisibleItem = getItemFromRecyclerView(recyclerView, firstPosition);
        if (firstVisibleItem == null) {
          return view.canScrollVertically(direction);
        }
        // 首个可见Item的Top小于列表的Top，不完全可见，交由View自身判断
        int childTop = firstVisibleItem.getTop();
        if (childTop < 0) {
          return view.canScrollVertically(direction);
        }
        int recyclerViewPaddingTop = recyclerView.getPaddingTop();
        // 首个可见Item的Top减去Item设置的TopMargin和RecyclerView本身的paddingTop如果不为0，则没有贴齐顶部
        ViewGroup.LayoutParams params = firstVisibleItem.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
          ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
          // Example: with paddingTop 16 and topMargin 8, a childTop of 24 gives 24 - 8 - 16 = 0,
          // so the item counts as flush.
          if (childTop - marginLayoutParams.topMargin - recyclerViewPaddingTop == 0) {
            // 首个可见Item贴齐列表顶部，检查之前的Item是否都不占据布局空间
            for (int preIndex = firstPosition - 1; preIndex >= 0; preIndex--) {
              View view1 = getItemFromRecyclerView(recyclerView, preIndex);
              if (view1 == null) {
                FLog.d("canScrollVertically", String.format("命中首个可见Item的前1个Item不占据布局空间但之前的Item获取为空case! " +
                  "firstVisiblePosition: %s, preIndex: %s", firstPosition, preIndex));
                return view.canScrollVertically(direction);
              }
              if (isViewPlacedValidSpace(view1)) {
                FLog.d("canScrollVertically", String.format("命中首个可见Item的前1个Item不占据布局空间但之前的Item" +
                  "占据布局空间case! firstVisiblePosition: %s, preIndex: %s", firstPosition, preIndex));
                return view.canScrollVertically(direction);
              }
            }
            FLog.d("canScrollVertically", String.format("命中首个可见Item的前面所有Item不占据布局空间case! firstVisiblePosition: %s",
              firstPosition));
            return false;
          } else {
            return view.canScrollVertically(direction);
          }
        } else {
          return view.canScrollVertically(direction);
        }
      } else {
        // 向下滚动：最后可见Item贴齐列表底部且之后的Item都不占据布局空间时，视为无法继续滚动
        if (layoutManager instanceof LinearLayoutManager) {
          firstPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
          StaggeredGridLayoutManager manager = ((StaggeredGridLayoutManager) layoutManager);
          int[] positions = new int[manager.getSpanCount()];
          manager.findLastVisibleItemPositions(positions);
          // Only the last span's entry is used as the last visible position.
          firstPosition = positions[manager.getSpanCount() - 1];
        } else {
          firstPosition = -1;
        }
        // 最后可见Item位置无效或已是末Item，交由View自身判断
        if (firstPosition < 0 || firstPosition >= recyclerView.getAdapter().getItemCount() - 1) {
          return view.canScrollVertically(direction);
        }
        View lastVisibleItem = getItemFromRecyclerView(recyclerView, firstPosition);
        if (lastVisibleItem == null) {
          return view.canScrollVertically(direction);
        }
        // 最后可见Item的Bottom超出列表高度，不完全可见，交由View自身判断
        int childHeight = lastVisibleItem.getBottom();
        if (recyclerView.getHeight() - childHeight < 0) {
          return view.canScrollVertically(direction);
        }
        // Example: height 800, item bottom 776, bottomMargin 8 and paddingBottom 16 give 800 - 776
        // - 8 - 16 = 0, so the item is flush with the bottom.
        int recyclerViewPaddingBottom = recyclerView.getPaddingBottom();
        ViewGroup.LayoutParams params = lastVisibleItem.getLayoutParams();
        int extraMargin;
        if (params instanceof ViewGroup.MarginLayoutParams) {
          ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
          extraMargin = marginLayoutParams.bottomMargin;
        } else {
          return view.canScrollVertically(direction);
        }
        // 最后可见Item Bottom到列表的高度如果不为0，则没有填满内容
        if (recyclerView.getHeight() - childHeight - extraMargin - recyclerViewPaddingBottom == 0) {
          // 最后可见Item贴齐列表底部，检查之后的Item是否都不占据布局空间
          for (int preIndex = firstPosition + 1; preIndex <= recyclerView.getAdapter().getItemCount() - 1; preIndex++) {
            View view1 = getItemFromRecyclerView(recyclerView, preIndex);
            if (view1 == null) {
              FLog.d("canScrollVertically", String.format("命中最后可见Item的下1个Item不占据布局空间但之后的Item获取为空! " +
                "lastVisiblePosition: %s, preIndex: %s", firstPosition, preIndex));
              return view.canScrollVertically(direction);
            }
            if (isViewPlacedValidSpace(view1)) {
              FLog.d("canScrollVertically", String.format("命中最后可见Item的下1个Item不占据布局空间但之后的Item" +
                "占据布局空间case! lastVisiblePosition: %s, preIndex: %s", firstPosition, preIndex));
              return view.canScrollVertically(direction);
            }
          }
          FLog.d("canScrollVertically", String.format("命中最后可见Item的之后所有Item不占据布局空间case! lastVisiblePosition: %s",
            firstPosition));
          return false;
        } else {
          return view.canScrollVertically(direction);
        }
      }
    }
    // Views other than RecyclerView always use the view's own check.
    return view.canScrollVertically(direction);
  }

  /**
   * Returns null for a null list or negative index, or when findViewHolderForAdapterPosition has
   * no holder bound for that position.
   */
  private static View getItemFromRecyclerView(RecyclerView recyclerView, int index) {
    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(index)}, null, changeQuickRedirect, true, "f59845f521d62f6012de298000145b3f", 4611686018427387904L)) {
      return (View) PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(index)}, null, changeQuickRedirect, true, "f59845f521d62f6012de298000145b3f");
    }
    if (recyclerView == null || index < 0) {
      return null;
    }
    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
    return (viewHolder == null ? null : viewHolder.itemView);
  }

  /**
   * GONE counts as taking no space; INVISIBLE does not. Otherwise the sum of the vertical margins
   * and the height must be positive: height 40 with zero margins gives true, while height 10 with
   * topMargin -10 gives 0 and so false.
   */
  private static boolean isViewPlacedValidSpace(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "67b4094dedbe46844c30c78c65ee8441", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "67b4094dedbe46844c30c78c65ee8441");
    }
    if (view == null || view.getVisibility() == View.GONE) {
      return false;
    }
    boolean isValid = true;
    ViewGroup.LayoutParams params = view.getLayoutParams();
    if (params instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
      isValid = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin + view.getHeight() > 0;
    } else {
      isValid = view.getHeight() > 0;
    }
    return isValid;
  }
}
