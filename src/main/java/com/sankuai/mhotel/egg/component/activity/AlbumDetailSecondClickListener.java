/*
 * Delivers a click to AlbumDetailActivity.handleSecondCreateClick, a route separate from
 * handleCreateClick, after first letting any patch in changeQuickRedirect intercept the call.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AlbumDetailSecondClickListener
    implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set once in the constructor and never null-checked, so a listener built with a null activity
   * fails with NullPointerException on its first unpatched click.
   */
  private final AlbumDetailActivity activity;
  
  public AlbumDetailSecondClickListener(AlbumDetailActivity paramAlbumDetailActivity)
  {
    this.activity = paramAlbumDetailActivity;
  }
  
  public void onClick(View paramView)
  {
    Object[] os = {paramView};
    ChangeQuickRedirect changeQuickRedirect = AlbumDetailSecondClickListener.changeQuickRedirect;
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a7c393f6338178c7a606510ce7dbc47e",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a7c393f6338178c7a606510ce7dbc47e");
      return;
    }
    this.activity.handleSecondCreateClick(paramView);
  }
}
