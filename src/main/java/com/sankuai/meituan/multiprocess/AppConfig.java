/*
 * Supplies the host app's identity and switches that module code reads through
 * MultiProcessEnv.getConfig(); BundleTransfer, for one, consults isDebug() before its size limit.
 */
package com.sankuai.meituan.multiprocess;

import android.support.annotation.NonNull;

public interface AppConfig {

  /**
   * 是否启用多进程
   */
  boolean enableMultiProcess();

  /**
   * @return App名称
   */
  @NonNull
  String getAppName();

  /**
   * @return uuid
   */
  @NonNull
  String getUUID();

  /**
   * @return cat_id
   */
  int getAppCatId();

  @NonNull
  String getAppVersion();

  boolean isDebug();
}
