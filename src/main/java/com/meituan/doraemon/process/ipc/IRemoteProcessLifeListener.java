package com.meituan.doraemon.process.ipc;

/**
 * 小程序进程连接的存活监听（MCIPCConnection 在服务连上/断开时回调）
 */
public interface IRemoteProcessLifeListener {

    void onRemoteProcessDied(String miniAppId);

    void onRemoteProcessLived(String miniAppId);
}
