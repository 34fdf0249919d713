/*
 * Static getters return fixed business-name strings, one for right-now and one for lazy download.
 */
package com.sankuai.waimai.mach.manager_new.config;

//记录各个业务的Name
public class BusinessNames {

    public static String getRightNowName() {
        return "waimai-right-now";
    }

    public static String getLazyDownloadName() {
        return "lazy-download";
    }

}
