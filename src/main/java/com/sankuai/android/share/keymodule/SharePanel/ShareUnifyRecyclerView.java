/*
 * A RecyclerView that shows share targets. setupShareItems does all the setup in one call: it adds
 * a ShareItemDecoration, chooses a horizontal row or a grid, turns off over-scroll for short
 * lists, and builds a ShareAdapter with the caller's listeners. The constructors only pass through
 * to RecyclerView, so nothing appears until setupShareItems is called.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.interfaces.ShareListener2;

import java.util.HashMap;
import java.util.List;

public class ShareUnifyRecyclerView extends RecyclerView {

  public static ChangeQuickRedirect changeQuickRedirect;

  public ShareUnifyRecyclerView(Context context) {
    super(context);
    Object[] args = new Object[1];
    args[0] = context;
    ChangeQuickRedirect redirect = changeQuickRedirect;
    // super has already run. Without a redirect the constructor adds nothing more.
    if (!PatchProxy.isSupport(args, this, redirect, false,
        "80e12940a7b3cead1b012db682492392", 4611686018427387904L)) {
      return;
    }
    PatchProxy.accessDispatch(args, this, redirect, false,
        "80e12940a7b3cead1b012db682492392");
  }

  public ShareUnifyRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
    super(context, attributeSet);
    Object[] args = new Object[2];
    args[0] = context;
    args[1] = attributeSet;
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (!PatchProxy.isSupport(args, this, redirect, false,
        "d4cd9c742ca0c991fd2597e1ab60ce1a", 4611686018427387904L)) {
      return;
    }
    PatchProxy.accessDispatch(args, this, redirect, false,
        "d4cd9c742ca0c991fd2597e1ab60ce1a");
  }

  public ShareUnifyRecyclerView(Context context, @Nullable AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    Object[] args = new Object[3];
    args[0] = context;
    args[1] = attributeSet;
    args[2] = Integer.valueOf(defStyle);
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (!PatchProxy.isSupport(args, this, redirect, false,
        "e32d128c1e8c7ee4d6507bbe0befc1f4", 4611686018427387904L)) {
      return;
    }
    PatchProxy.accessDispatch(args, this, redirect, false,
        "e32d128c1e8c7ee4d6507bbe0befc1f4");
  }

  public void setupShareItems(Activity activity, List<ShareItem> list, boolean isGrid, int spanCount, ShareAdapter.OnItemClickListener onItemClickListener, ShareAdapter.OnItemLongClickListener onItemLongClickListener, ShareListener2 shareListener2) {
    Object[] args = new Object[7];
    args[0] = activity;
    args[1] = list;
    // isGrid is stored as a Byte (1 or 0) because the argument array holds only objects.
    args[2] = Byte.valueOf(isGrid ? (byte) 1 : (byte) 0);
    args[3] = Integer.valueOf(spanCount);
    args[4] = onItemClickListener;
    args[5] = onItemLongClickListener;
    args[6] = shareListener2;
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false,
        "c962bdd7e064a6176cf639cdeab1e4fa", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false,
          "c962bdd7e064a6176cf639cdeab1e4fa");
      return;
    }
    // Each call adds a new decoration on top of any added before.
    ShareItemDecoration shareItemDecoration = new ShareItemDecoration();
    addItemDecoration(shareItemDecoration);
    if (!isGrid) {
      // Single horizontal row
      shareItemDecoration.setEdgeSpacing(true);
      // 0 is LinearLayoutManager.HORIZONTAL, and false means the item order is not reversed.
      setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
    } else {
      // Creates a vertical grid with spanCount columns.
      setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }
    // Few items fit without scrolling, so disable the over-scroll effect
    if (list != null && list.size() <= 5) {
      stopScroll();
      // 2 is View.OVER_SCROLL_NEVER.
      setOverScrollMode(2);
    }
    // Share params come only from a ShareActivity. Any other activity passes null to the adapter.
    HashMap hashMap = activity instanceof ShareActivity ? ((ShareActivity) activity).getShareParams() : null;
    ShareAdapter shareAdapter = new ShareAdapter(activity, list, hashMap, isGrid);
    shareAdapter.setOnItemClickListener(onItemClickListener);
    shareAdapter.setOnItemLongClickListener(onItemLongClickListener);
    shareAdapter.setShareListener(shareListener2);
    // The listeners are set on the adapter before it is attached, so they are in place when the
    // first items bind.
    setAdapter(shareAdapter);
  }
}
