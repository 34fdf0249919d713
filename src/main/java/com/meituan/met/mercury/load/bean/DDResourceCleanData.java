/*
 * Holds one record of a deleted resource: its name and version, the deletion timestamp and an
 * integer clean strategy, with plain getters and setters. Only setDelTimestamp and toString first
 * check the static changeQuickRedirect hook through PatchProxy and run their own body only when it
 * declines.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class DDResourceCleanData {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String resourceName;
    private String resourceVersion;
    /**
     * Written only through setDelTimestamp, whose body is skipped when PatchProxy handles the
     * call.
     */
    private long delTimestamp;
    /**
     * An int code with no meaning fixed here; 0 until set.
     */
    private int cleanStrategy;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceVersion() {
        return resourceVersion;
    }

    public void setResourceVersion(String resourceVersion) {
        this.resourceVersion = resourceVersion;
    }

    public long getDelTimestamp() {
        return delTimestamp;
    }

    public void setDelTimestamp(long delTimestamp) {
        Object[] args = {new Long(delTimestamp)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b25f3ef431261877a6cf9f4957f6059d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b25f3ef431261877a6cf9f4957f6059d");
            return;
        }
        this.delTimestamp = delTimestamp;
    }

    public int getCleanStrategy() {
        return cleanStrategy;
    }

    public void setCleanStrategy(int cleanStrategy) {
        this.cleanStrategy = cleanStrategy;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "04bb6292cd2f9bec5250c18ee566e227",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "04bb6292cd2f9bec5250c18ee566e227");
        }
        // Strings are quoted in the output, so a null name prints as 'null' inside quotes.
        return "DDResourceCleanData{" +
                "resourceName='" + resourceName + '\'' +
                ", resourceVersion='" + resourceVersion + '\'' +
                ", delTimestamp=" + delTimestamp +
                ", cleanStrategy=" + cleanStrategy +
                '}';
    }
}
