/*
 * Contract for issuing a pull request that reports through a PullCallback, registered with
 * ParrotService.registerPuller.
 */
package com.dianping.parrot.parrotlib.interfaces;

import com.dianping.parrot.parrotlib.callback.PullCallback;

//拉取消息会用的方法
public interface PullSender {
    void sendPull(PullCallback callback);
}
