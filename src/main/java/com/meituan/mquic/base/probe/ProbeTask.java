/*
 * Plain holder for one probe job's parameters, filled by createProbeTask and passed to
 * ProbeEngine.startProbeTask; both StringSerializer methods return null without converting
 * anything.
 */
package com.meituan.mquic.base.probe;

import com.meituan.android.cipstorage.StringSerializer;
import com.meituan.robust.ChangeQuickRedirect;

public class ProbeTask implements StringSerializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int probeType;//探测类型 TCP:2  UDP:1
    public String host;
    public int sampleCount;// 探测次数
    public int sampleInterval;// 每次探测间隔
    public int timeout;// 每一次探测超时时长
    public int port;// 端口

    @Override
    public String serializeAsString(Object object) {
        return null;
    }

    @Override
    public Object deserializeFromString(String data) {
        return null;
    }
}
