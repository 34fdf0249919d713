/*
 * Callbacks for a remote process, identified by pid and tag, dying or staying alive.
 */
package com.sankuai.meituan.multiprocess.process;

public interface RemoteProcessListener {

    public void onRemoteProcessDied(String pid, String tag);

    public void onRemoteProcessLived(String pid, String tag);
}
