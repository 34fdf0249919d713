/*
 * Routes a click to AlbumDetailActivity.handlePermissionsDeniedClick with the clicked view, and a
 * patch found through changeQuickRedirect can replace that body.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AlbumDetailDeniedClickListener
    implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final AlbumDetailActivity activity;
  
  public AlbumDetailDeniedClickListener(AlbumDetailActivity paramAlbumDetailActivity)
  {
    this.activity = paramAlbumDetailActivity;
  }
  
  public void onClick(View paramView)
  {
    Object[] os = {paramView};
    // The static field is read into a local once, so the check and the dispatch below both use the
    // same redirect even if the field is reassigned between them.
    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
    if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "2e17037bf18a8ada25ea166ae4a87878",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false, "2e17037bf18a8ada25ea166ae4a87878");
      return;
    }
    this.activity.handlePermissionsDeniedClick(paramView);
  }
}
