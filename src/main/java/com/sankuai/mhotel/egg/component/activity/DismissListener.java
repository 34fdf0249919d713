/*
 * Relays a dialog's dismiss event to BaseManagerActivity.onDialogDismiss and passes along the
 * dismissed DialogInterface.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DismissListener
    implements DialogInterface.OnDismissListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The dialog holds this listener and the listener holds the activity, so the activity stays
   * reachable for as long as the dialog object does.
   */
  private final BaseManagerActivity activity;
  
  public DismissListener(BaseManagerActivity paramBaseManagerActivity)
  {
    this.activity = paramBaseManagerActivity;
  }
  
  public void onDismiss(DialogInterface paramDialogInterface)
  {
    Object[] os = {paramDialogInterface};
    ChangeQuickRedirect changeQuickRedirect = DismissListener.changeQuickRedirect;
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0185bbed0263115099c7340dad62ddbe",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "0185bbed0263115099c7340dad62ddbe");
      return;
    }
    this.activity.onDialogDismiss(paramDialogInterface);
  }
}
