/*
 * Broadcast receiver that only logs that the current process is alive, naming it through
 * ProcessManager.getCurrentProcess; the intent's contents and the context are ignored.
 */
package com.sankuai.meituan.multiprocess.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sankuai.meituan.multiprocess.Logger2;
import com.sankuai.meituan.multiprocess.process.ProcessManager;

public class IPCBaseReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Logger2.debug("MCIPCBaseReceiver", "process alive, name="
            + ProcessManager.getCurrentProcess());
  }

  /**
   * The six nested subclasses add nothing, so each one handles broadcasts with exactly this
   * logging behavior.
   */
  public static class IPCReceiver extends IPCBaseReceiver {}
  public static class IPCReceiver1 extends IPCBaseReceiver {}
  public static class IPCReceiver2 extends IPCBaseReceiver {}
  public static class IPCReceiver3 extends IPCBaseReceiver {}
  public static class IPCReceiver4 extends IPCBaseReceiver {}
  public static class IPCReceiver5 extends IPCBaseReceiver {}
}
