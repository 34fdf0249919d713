/*
 * Turns a click into a call to AlbumDetailActivity.handleCreateClick with the clicked view, unless
 * a hot patch registered in changeQuickRedirect takes the call instead.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AlbumDetailCreateClickListener
    implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Holds the activity strongly for as long as the view keeps this listener.
   */
  private final AlbumDetailActivity activity;
  
  public AlbumDetailCreateClickListener(AlbumDetailActivity paramAlbumDetailActivity)
  {
    this.activity = paramAlbumDetailActivity;
  }
  
  public void onClick(View paramView)
  {
    Object[] os = {paramView};
    ChangeQuickRedirect changeQuickRedirect = AlbumDetailCreateClickListener.changeQuickRedirect;
    // If PatchProxy accepts this call, the patched body runs and the method returns early, so
    // handleCreateClick is skipped.
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e81a2b21ebc4baa068bf5488f0520e52",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e81a2b21ebc4baa068bf5488f0520e52");
      return;
    }
    this.activity.handleCreateClick(paramView);
  }
}
