/*
 * Reacts to connectivity broadcasts by reading the current network type and passing it to
 * MtmpService as a network_changed command, where type 0 counts as no network.
 */
package com.sankuai.mtmp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtmp.service.MtmpService;
import com.sankuai.mtmp.util.NetworkUtil;

public class NetworkReceiver extends BroadcastReceiver {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void onReceive(Context context, Intent intent) {
    if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "5628e6eb8812becc2ed295c6dd3d48cf", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "5628e6eb8812becc2ed295c6dd3d48cf");
      return;
    }
    // Any failure while reading the type or starting the service is printed and swallowed, so it
    // does not propagate out of onReceive.
    try{
      int type = NetworkUtil.getNetworkType(context);
      Intent netIntent = new Intent(context, MtmpService.class);
      netIntent.setAction("com.sankuai.mtmp.network_changed");
      netIntent.putExtra("net_type", type);
      context.startService(netIntent);
    }catch (Exception e){
      e.printStackTrace();
    }
  }
}
