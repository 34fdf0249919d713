/*
 * Sets the horizontal spacing around share items in a RecyclerView. getItemOffsets picks one of
 * two modes from flags the owner sets after construction: edge spacing, which wins when both flags
 * are on, or extra spacing, which applyPositionOffsets handles. Both modes add space only to the
 * first and last adapter positions.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.util.ShareImageUtils;

/**
 * Both flags start false, so until a setter is called no item gets an offset.
 */
public class ShareItemDecoration extends RecyclerView.ItemDecoration {
  public static ChangeQuickRedirect changeQuickRedirect;
  public boolean extraSpacing;
  public boolean edgeSpacing;

  public ShareItemDecoration() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (!PatchProxy.isSupport(args, this, redirect, false,
        "57054b43840a78be40de106bc9b8b553", 4611686018427387904L)) {
      this.extraSpacing = false;
      this.edgeSpacing = false;
    } else {
      PatchProxy.accessDispatch(args, this, redirect, false,
          "57054b43840a78be40de106bc9b8b553");
    }
  }

  public void setEdgeSpacing(boolean enabled) {
    this.edgeSpacing = enabled;
  }

  public void setExtraSpacing(boolean enabled) {
    this.extraSpacing = enabled;
  }

  @Override
  public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
    Object[] args = new Object[4];
    args[0] = rect;
    args[1] = view;
    args[2] = recyclerView;
    args[3] = state;
    ChangeQuickRedirect redirect = changeQuickRedirect;
    // When PatchProxy reports a redirect, accessDispatch runs in place of the whole body below.
    if (PatchProxy.isSupport(args, this, redirect, false,
        "9c983652ff0c578bc182a2a80675c16a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false,
          "9c983652ff0c578bc182a2a80675c16a");
      return;
    }
    // A view that is being removed can report NO_POSITION (-1), which matches no branch below, so
    // it gets no offset.
    int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
    int itemCount = recyclerView.getAdapter().getItemCount();
    if (this.edgeSpacing) {
      // Leading space before the first item; trailing space only when the row scrolls
      if (childAdapterPosition == 0) {
        rect.left = ShareImageUtils.dpToPx(view.getContext(), 10.0f);
      } else if (itemCount > 5 && childAdapterPosition == recyclerView.getAdapter().getItemCount() - 1) {
        rect.right = (int) (((float) ShareImageUtils.dpToPx(view.getContext(), 16.0f)) * 0.96f);
      }
    } else if (this.extraSpacing) {
      applyPositionOffsets(rect, view, recyclerView, state, childAdapterPosition);
    }
  }

  /**
   * Gives 8dp before the first item and 8dp after the last one. Because of the else-if, a one-item
   * list gets only the left inset. Sides not assigned keep the values RecyclerView passed in.
   */
  private void applyPositionOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state, int position) {
    Object[] args = new Object[5];
    args[0] = rect;
    args[1] = view;
    args[2] = recyclerView;
    args[3] = state;
    args[4] = Integer.valueOf(position);
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false,
        "8ee60cf26f8f38a2a0096e52d32bd545", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false,
          "8ee60cf26f8f38a2a0096e52d32bd545");
    } else if (position == 0) {
      rect.left = ShareImageUtils.dpToPx(view.getContext(), 8.0f);
    } else if (position == recyclerView.getAdapter().getItemCount() - 1) {
      rect.right = ShareImageUtils.dpToPx(view.getContext(), 8.0f);
    }
  }
}
