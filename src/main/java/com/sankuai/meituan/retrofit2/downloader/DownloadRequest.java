/*
 * Holds the settings for one download: source URL, target file, custom headers, extra keys, and
 * flags for resuming, required network, forced restart and a business tag. The id is fixed once,
 * in the constructor, from the URL and the file's absolute path, so two requests with the same URL
 * and path get the same id. Headers and extra keys are returned as the live collections, so
 * callers fill them after construction.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 下载请求
 */
public class DownloadRequest {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    private File file;
    private int id;                           //下载请求的唯一标识，默认由url+file算出
    private Map<String, String> headers;      //自定义http请求头
    public boolean enableBreakPoint;          //是否支持断点下载
    public NetworkType networkType;           //下载时所需要的网络状况
    public boolean forceDownload;             //下载启动时，是否强制重新下载
    private Set<String> extraKeys;            //附加的参数key
    public String business;//自定义的业务标志，会加入上报数据

    public DownloadRequest(String url, File file, boolean enableBreakPoint) {
        // When PatchProxy reports support, construction is handed to accessDispatch and none of
        // the fields below are set.
        if (PatchProxy.isSupport(new Object[]{url, file, new Byte(enableBreakPoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ae79897094a650f1ffcedecd35d1ba1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, file, new Byte(enableBreakPoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ae79897094a650f1ffcedecd35d1ba1c");
            return;
        }

        this.headers = new LinkedHashMap<>();
        this.extraKeys = new HashSet<>();
        this.forceDownload = false;
        this.url = url;
        this.file = file;
        // Must run after url and file are assigned, since computeId reads both; a null url or file
        // throws here.
        this.id = computeId();
        this.enableBreakPoint = enableBreakPoint;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public int getId() {
        return id;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 添加附加的参数key
     */
    public DownloadRequest addExtraKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "b041063bfc37291396a2384ed674b613", 4611686018427387904L)) {
            return (DownloadRequest) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "b041063bfc37291396a2384ed674b613");
        }

        // The set drops duplicates, so adding the same key twice keeps one entry; returning this
        // allows chained calls.
        extraKeys.add(key);
        return this;
    }

    public Set<String> getExtraKeys() {
        return extraKeys;
    }

    private int computeId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b224376a12b333124c8999abd9b55c9", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b224376a12b333124c8999abd9b55c9");
        }

        // Combines the two hashes as url hash times 31 plus path hash, with int overflow wrapping
        // silently; for example hashes 2 and 5 give 2*31+5 = 67.
        return url.hashCode() * 31 + file.getAbsolutePath().hashCode();
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cdbe64c26ac41e523136fed3212bdc3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cdbe64c26ac41e523136fed3212bdc3");
        }

        // extraKeys are not part of this text.
        return "Request{" +
                "url='" + url + '\'' +
                ", file=" + file +
                ", id=" + id +
                ", headers=" + headers +
                ", enableBreakPoint=" + enableBreakPoint +
                ", networkType=" + networkType +
                ", forceDownload=" + forceDownload +
                ", business='" + business + '\'' +
                '}';
    }
}
