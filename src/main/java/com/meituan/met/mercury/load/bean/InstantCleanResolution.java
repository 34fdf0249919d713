/*
 * Records the outcome of an instant cleanup as an integer code, a timestamp and a text
 * description. The constructor sets code to -1, so a value other than -1 shows that setCode was
 * called. The constructor and setTimestamp first check the static changeQuickRedirect hook through
 * PatchProxy and skip their own body when it handles the call.
 */
package com.meituan.met.mercury.load.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InstantCleanResolution {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * SOURCE retention means this annotation is dropped at compile time, and it declares no
     * members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResolutionCode {
            
    }
    
    private int code;
    
    private long timestamp;
    
    private String description;
    
    public int getCode() {
        return code;
    }
    
    public void setCode(int code) {
        this.code = code;
    }
    
    public InstantCleanResolution() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9a2e9fc5d5d60593aaabcdf1e616b800",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9a2e9fc5d5d60593aaabcdf1e616b800");
            return;
        }
        // -1 is the starting code; when PatchProxy handles construction this line is skipped and
        // code stays 0.
        code = -1;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
    
    public void setTimestamp(long timestamp) {
        Object[] args = {new Long(timestamp)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5f9ef75dd3eaf280711cf9ea0acfc6f9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5f9ef75dd3eaf280711cf9ea0acfc6f9");
            return;
        }
        this.timestamp = timestamp;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
}
