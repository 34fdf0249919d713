/*
 * Routes clicks to BaseToolbarActivity.handlePermissionsDeniedClick with the clicked view,
 * mirroring the album-detail denied listener but bound to the toolbar activity type.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ToolbarDeniedClickListener
    implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final BaseToolbarActivity activity;
  
  public ToolbarDeniedClickListener(BaseToolbarActivity paramBaseToolbarActivity)
  {
    this.activity = paramBaseToolbarActivity;
  }
  
  public void onClick(View paramView)
  {
    Object[] os = {paramView};
    ChangeQuickRedirect changeQuickRedirect = ToolbarDeniedClickListener.changeQuickRedirect;
    // When PatchProxy reports that a patch covers this call, the patch runs through accessDispatch
    // and the method returns, so the activity handler is skipped.
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "711fd5b148b0a9b67d071d5f5a872066",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "711fd5b148b0a9b67d071d5f5a872066");
      return;
    }
    this.activity.handlePermissionsDeniedClick(paramView);
  }
}
