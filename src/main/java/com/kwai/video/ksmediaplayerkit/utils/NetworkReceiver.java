/*
 * Listens for connectivity broadcasts and reports a network change only when the network type
 * string differs from the last one seen and the device is connected. On such a change it tells
 * ManifestManager first and then each registered NetworkListener. The receiver is a singleton, and
 * register() must run before broadcasts arrive, because it records the starting network type.
 */
package com.kwai.video.ksmediaplayerkit.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.kwai.middleware.azeroth.utils.NetworkUtils;
import com.kwai.video.ksmediaplayerkit.logger.KSMediaPlayerLogger;
import com.kwai.video.ksmediaplayerkit.manifest.ManifestManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkReceiver extends BroadcastReceiver {
  private static final String TAG = "SLVod" + NetworkReceiver.class.getSimpleName();
  /**
   * A copy-on-write list, so listeners can be added or removed while notifyNetworkConnected is
   * iterating over it.
   */
  private CopyOnWriteArrayList<NetworkListener> listeners = new CopyOnWriteArrayList<>();
  /**
   * The last seen network type. It starts from register() and is overwritten on every broadcast.
   */
  private String currentNetwork;

  public static class SingletonHolder {
    private static final NetworkReceiver INSTANCE = new NetworkReceiver();
  }

  public static NetworkReceiver getInstance() {
    return NetworkReceiver.SingletonHolder.INSTANCE;
  }

  public void register(Context context) {
    currentNetwork = NetworkUtils.getNetworkType(context);
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    // The singleton instance is registered rather than this, so getInstance().register(context) is
    // the intended call.
    context.registerReceiver(SingletonHolder.INSTANCE, filter);
  }

  public void addListener(NetworkListener listener) {
    listeners.add(listener);
  }

  public void removeListener(NetworkListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String network = NetworkUtils.getNetworkType(context);
    // Example: a change from one type to another while connected notifies everyone. A repeated
    // broadcast with the same type, or a change while disconnected, only logs.
    if (!TextUtils.equals(currentNetwork, network) && NetworkUtils.isNetworkConnected(context)) {
      KSMediaPlayerLogger.info(TAG, "on NetworkConnected current network = " + network);
      notifyNetworkConnected(context);
    } else {
      KSMediaPlayerLogger
          .info(TAG,
              " last network = " + currentNetwork + " , current network = " + network);
    }
    // Updated on both branches, so the next broadcast is always compared with the latest one
    // rather than with the last connected network.
    currentNetwork = network;
  }

  /**
   * Runs on the thread that delivers the broadcast, which is the main thread for receivers
   * registered without a handler, so listeners should return quickly.
   */
  private void notifyNetworkConnected(Context context) {
    ManifestManager.getInstance().onNetworkConnected();
    for (NetworkListener listener : listeners) {
      listener.onNetworkConnected();
    }
  }
}
