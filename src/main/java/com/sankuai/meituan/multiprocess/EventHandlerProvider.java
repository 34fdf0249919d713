/*
 * Hands out the RequestHandler the main process uses by default; HandlerProviderHolder keeps the
 * active provider.
 */
package com.sankuai.meituan.multiprocess;

import com.sankuai.meituan.multiprocess.ipc.RequestHandler;

public interface EventHandlerProvider {

  /**
   * 返回主进程默认的EventHandler
   *
   * @return 主进程默认的EventHandler
   */
  RequestHandler getDefaultMainProcessEventHandler();
}
