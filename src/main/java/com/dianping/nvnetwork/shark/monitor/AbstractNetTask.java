/*
 * Abstract Runnable base for monitor tasks whose only state is a public stopped flag, initially
 * false.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class AbstractNetTask
  implements Runnable
{
  public static ChangeQuickRedirect changeQuickRedirect;
  public boolean stopped = false;

  public AbstractNetTask() {}
}
