/*
 * Bundles the three contracts a host app fills to start the module into one abstract class, so
 * MultiProcessInitializer.initialize takes a single object and hands each part to its own holder.
 */
package com.sankuai.meituan.multiprocess;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.multiprocess.ipc.RequestHandler;

public abstract class BaseMultiProcessConfig implements AppConfig, EventHandlerProvider, ProcessActivityProvider {
  /**
   * Hook field the Robust hot-patch library reads through PatchProxy to route calls to a patch.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Null by default, and the initializer forwards this value as is, so without an override the
   * main process has no default handler.
   */
  @Override
  public RequestHandler getDefaultMainProcessEventHandler() {
    return null;
  }

  /**
   * 是否启用多进程
   */
  @Override
  public abstract boolean enableMultiProcess();

  /**
   * @return App名称
   */
  @Override
  @NonNull
  public abstract String getAppName();

  /**
   * @return uuid
   */
  @Override
  @NonNull
  public abstract String getUUID();

  /**
   * @return cat_id
   */
  @Override
  public abstract int getAppCatId();

  @Override
  @NonNull
  public abstract String getAppVersion();

  /**
   * 子进程声明页面
   *
   * @return 子Activity列表
   */
  @Override
  @NonNull
  public abstract Class<? extends Activity>[] getChildProcessActivity();

  /**
   * 返回主进程页面的Activity
   *
   * @return 返回主进程页面的Activity
   */
  @Override
  @NonNull
  public abstract Class<? extends Activity> getMainProcessActivity();

  @Override
  public abstract boolean isDebug();
}
