/*
 * Contract for modules that attach to a platform event source with a dispatcher, receive data, and
 * later detach.
 */
package com.meituan.msi.module;

import android.content.Context;

import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.dispather.EventDispatcher2;

public interface ApiModule {
  void onDataReceived(ApiContext context);

  void register(Context context, EventDispatcher2 callback);

  void unregister(Context context);
}
