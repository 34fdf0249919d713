/*
 * Holds one network log entry as a set of public mutable fields, plus a nested record for slices
 * of log files. isComplete checks that the fields needed to send the entry are present, and
 * copy/clone make a shallow duplicate. Each of isComplete and copy first asks PatchProxy whether a
 * patch redirect applies, and if so returns the patched result instead of running its own body.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

public class NetworkLogEntry implements Cloneable {
    /**
     * Static, so one value is shared by all instances; isComplete and copy pass it to PatchProxy
     * to choose between patched and local behaviour.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String source;
    public int type;
    public String host;
    public String channel;
    public long timestamp;
    public String content;
    public boolean cached;
    public boolean compressed;
    public String url;
    public int maxSize;
    public String appKey;
    public String userId;
    public int retryCount;
    public boolean deleted;
    public boolean encrypted;
    public boolean pending;
    /**
     * A copy shares this list with the original, so changes through either one are visible in
     * both.
     */
    public List<LogFile> files;
    public String ip;
    public boolean uploaded;
    public boolean forced;
    public String method;
    public String remark;
    public DeviceInfo deviceInfo;
    public String tag;
    public String extra;
    public int priority;
    public int flags;

    /**
     * Describes part of a file by offset and length; the constructor stores its arguments without
     * checking them.
     */
    public static class LogFile {
        public static ChangeQuickRedirect changeQuickRedirect;
        public File file;
        public int offset;
        public int length;
        public String name;

        public LogFile(File file, int offset, int length, String name) {
            this.file = file;
            this.offset = offset;
            this.length = length;
            this.name = name;
        }
    }

    /**
     * Needs a non-empty url and appKey, plus a host or a userId; for example, url and appKey set
     * with an empty host and userId "u" gives true, but empty host and userId gives false.
     */
    public boolean isComplete() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a02f80b7478be8a10d7f7e0d3d1436d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a02f80b7478be8a10d7f7e0d3d1436d")).booleanValue();
        } else if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.appKey) || (TextUtils.isEmpty(this.host) && TextUtils.isEmpty(this.userId))) {
            return false;
        } else {
            return true;
        }
    }

    public NetworkLogEntry copy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f9ec4ee03c59a3b221152418c105d740", 4611686018427387904L)) {
            return (NetworkLogEntry) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f9ec4ee03c59a3b221152418c105d740");
        }
        try {
            // Copies field by field, so files and deviceInfo still refer to the same objects.
            return (NetworkLogEntry) super.clone();
        } catch (CloneNotSupportedException unused) {
            // Cannot be reached because the class implements Cloneable.
            throw new AssertionError();
        }
    }

    public String getLogType() {
        return "4";
    }

    @Override
    public Object clone() {
        // Delegates so that clone also goes through the patch check in copy.
        return copy();
    }
}
