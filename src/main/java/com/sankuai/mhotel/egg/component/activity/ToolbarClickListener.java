/*
 * Forwards clicks to BaseToolbarActivity.handleToolbarClick with the clicked view, unless a patch
 * found through changeQuickRedirect handles the call first.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ToolbarClickListener
    implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set only in the constructor and held strongly for as long as the toolbar view keeps this
   * listener.
   */
  private final BaseToolbarActivity activity;
  
  public ToolbarClickListener(BaseToolbarActivity paramBaseToolbarActivity)
  {
    this.activity = paramBaseToolbarActivity;
  }
  
  public void onClick(View paramView)
  {
    Object[] os = {paramView};
    ChangeQuickRedirect changeQuickRedirect = ToolbarClickListener.changeQuickRedirect;
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4999b54579a383c58dc5e43d0accdb5f",
        4611686018427387904L)) {
      // When patched, onClick returns here without touching the activity.
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "4999b54579a383c58dc5e43d0accdb5f");
      return;
    }
    this.activity.handleToolbarClick(paramView);
  }
}
