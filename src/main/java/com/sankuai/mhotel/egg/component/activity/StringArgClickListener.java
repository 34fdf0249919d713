/*
 * Click listener that captures a String when it is constructed and, on each click, calls
 * BaseManagerActivity.handleStringArgClick with that fixed string and the clicked view.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StringArgClickListener
    implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final BaseManagerActivity activity;
  /**
   * Fixed for the listener's lifetime, so the same string is passed on every click, and a null is
   * forwarded as it is.
   */
  private final String value;
  
  public StringArgClickListener(BaseManagerActivity paramBaseManagerActivity, String paramString)
  {
    this.activity = paramBaseManagerActivity;
    this.value = paramString;
  }
  
  public void onClick(View paramView)
  {
    Object[] os = {paramView};
    ChangeQuickRedirect changeQuickRedirect = StringArgClickListener.changeQuickRedirect;
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0a740ef7eea0ffbee0105ba545b0e9f0",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "0a740ef7eea0ffbee0105ba545b0e9f0");
      return;
    }
    this.activity.handleStringArgClick(this.value, paramView);
  }
}
