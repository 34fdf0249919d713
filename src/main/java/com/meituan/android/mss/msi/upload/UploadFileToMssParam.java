/*
 * Holds the arguments of a file-upload call, with annotations that mark required fields and set
 * lower bounds on the numeric options. The nested credential holder prints itself with its secret
 * fields masked.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class UploadFileToMssParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The checker annotation marks bucket and filePath as required.
     */
    @MsiParamChecker(required = true)
    public String bucket;
    @MsiParamChecker(required = true)
    public String filePath;
    public boolean resumeDataEnable;
    // 以下字段为选传参数
    public String name;
    public String authUrl;
    public StsAuthData stsAuthData;
    public Object authHeader;
    public boolean isOnline = true;
    public String bizId;
    public String customHost;
    @MsiParamChecker(min = -1)
    public int timeout = -1;
    @MsiParamChecker(min = 5)
    public int multiUploadThreshold = 1024;
    @MsiParamChecker(min = 5)
    public int partSize = 5;

    @MsiSupport
    public static class StsAuthData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String ak;
        public String sk;
        public String token;

        @Override
        public String toString() {
            // The patch proxy is asked first, and if it supports this call, its dispatched string
            // is returned instead of the one built here.
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // sk and token are secrets and are masked so they never reach logs
            return PatchProxy.isSupport(args, this, redirect, false, "89e7e3de2af3770258d2b7602229f4d3", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(args, this, redirect, false, "89e7e3de2af3770258d2b7602229f4d3") : "StsAuthData{ak='" + this.ak + "', sk='" + (this.sk == null ? null : "***") + "', token='" + (this.token == null ? null : "***") + "'}";
        }
    }
}
