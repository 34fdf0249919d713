/*
 * Supplies a PlayerEngine whose getKernelNames reports two kernel names, which the constructor
 * stores unless PatchProxy takes over construction, in which case kernelNames stays null.
 */
package com.sankuai.meituan.mtplayer.oneplayer.engine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.PlayerEngine;

public class OnePlayerVodEngine extends PlayerEngine {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Filled only on the constructor's normal path; getKernelNames hands out this same array, so
   * changes a caller makes to it are seen by later calls.
   */
  protected String[] kernelNames;
  
  public OnePlayerVodEngine() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    // When a redirect is installed and accepts this call, accessDispatch runs instead and the
    // array is never built.
    if (PatchProxy.isSupport(args, this, redirect, false, "27f385ed3fcd9f8ea01da211ef1b9d05", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "27f385ed3fcd9f8ea01da211ef1b9d05");
      return;
    } 
    this.kernelNames = new String[] { "ijkffmpeg", "xplayer" };
  }
  
  @Override
  public String[] getKernelNames() {
    return this.kernelNames;
  }
}
