/*
 * Implements LinkerCallback and only stores the NVConfig passed at construction; it declares no
 * methods of its own.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;

import dianping.com.nvlinker.stub.LinkerCallback;

public final class DelegateHolder
  implements LinkerCallback{
  public static ChangeQuickRedirect changeQuickRedirect;
  private final NVConfig delegate;

  public DelegateHolder(NVConfig innDelegate) {
    this.delegate = innDelegate;
  }

}
