/*
 * Plain data holders for a switch configuration that Gson parses from JSON. The top-level object
 * holds two flags, one item for the host and a map of further items keyed by string. Each item
 * carries a status string and white and black string lists. toString is the only behaviour, and it
 * prints every field for logging.
 */
package com.meituan.passport.standard.pojo;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardHornBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enable;
    public StandardHornItemBean hostBean;
    public Map<String, StandardHornItemBean> pathBeanMap;
    public boolean enableCTN;

    public StandardHornBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc110207330d66d0e6af91ddf11811b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc110207330d66d0e6af91ddf11811b9");
            return;
        }
        // Starting with an empty map lets code that builds the bean through this constructor look
        // up keys without a null check. Gson also uses a no-argument constructor when one is
        // present, so the map stays empty unless the JSON supplies it.
        pathBeanMap = new HashMap<>();
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eaa2fc4db6ca65ca7fdcd252f91b7e48", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eaa2fc4db6ca65ca7fdcd252f91b7e48");
        }
        return "StandardHornBean{" +
                "enable=" + enable +
                ", enableCTN=" + enableCTN +
                ", hostBean=" + hostBean +
                ", pathBeanList=" + pathBeanMap +
                '}';
    }

    public static class StandardHornItemBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String status;
        /**
         * Gson fills these two lists from the lowercase keys named in the annotations. If a key is
         * absent from the JSON, its list stays null.
         */
        @SerializedName("whitelist")
        public List<String> whiteList;
        @SerializedName("blacklist")
        public List<String> blackList;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95f4c5bc8cc782dba191698549102dbf", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95f4c5bc8cc782dba191698549102dbf");
            }
            return "StandardHornItemBean{" +
                    "status='" + status + '\'' +
                    ", whiteList=" + whiteList +
                    ", blackList=" + blackList +
                    '}';
        }
    }
}
