/*
 * Sends a click to BaseManagerActivity.handlePreAddToHomeClick with the clicked view, after
 * checking whether a patch in changeQuickRedirect should handle it instead.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PreAddToHomeClickListener
    implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final BaseManagerActivity activity;
  
  public PreAddToHomeClickListener(BaseManagerActivity paramBaseManagerActivity)
  {
    this.activity = paramBaseManagerActivity;
  }
  
  public void onClick(View paramView)
  {
    Object[] os = {paramView};
    ChangeQuickRedirect changeQuickRedirect = PreAddToHomeClickListener.changeQuickRedirect;
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b080178cdd18a072dc883197c97b6d75",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "b080178cdd18a072dc883197c97b6d75");
      return;
    }
    // Reached only when the patch check declined, and the view is passed on as received, including
    // null if the caller passed null.
    this.activity.handlePreAddToHomeClick(paramView);
  }
}
