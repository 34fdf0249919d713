/*
 * Holds the settings for one file upload: the storage host and tenant, how to fetch the upload
 * signature (endpoint, transport, method, parameters, headers, and the field names for the string
 * to sign and for the returned signature), and the bucket, remote path and local file. Each setter
 * stores its value and returns this, so calls can be chained. UploadFileHelper reads the values
 * back through the getters. isValid reports whether every required string is set, after first
 * letting PatchProxy run a replacement if one is supported.
 */
package com.meituan.doraemon.net.upload;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class UploadFileConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String mHost;

    /**
     * Used only in the returned file URL, right after the mss_ prefix.
     */
    private String mTenantId;

    /**
     * Endpoint that returns the upload signature. For the http transport it is split at its last
     * slash into a base URL and a relative path, and for mapi it is used whole.
     */
    private String mAuthUrl;
    /**
     * Compared case-sensitively with "http" and "mapi" to choose how the signature is fetched; any
     * other value yields no signature.
     */
    private String mRequestType;
    /**
     * Compared case-sensitively with "GET" and "POST"; any other value means no signature request
     * is sent.
     */
    private String mRequestMethod;
    /**
     * Extra parameters for the signature request. Where text is needed their values pass through
     * String.valueOf, and the setters keep the map reference they are given.
     */
    private Map<String, Object> mRequestParams;
    private Map<String, Object> mRequestHeaders;
    /**
     * Parameter name under which the string to sign is sent.
     */
    private String mRequestSignKey;
    /**
     * JSON field read from the signature reply; when it is missing, optString yields an empty
     * signature.
     */
    private String mResponseSignKey;

    /**
     * Together with mRemotePath this names the stored object and forms the tail of the returned
     * URL.
     */
    private String mBucket;
    private String mRemotePath;
    private String mFilePath;
    /** 分片上传时每片的字节数 */
    private int mPartSize;

    public UploadFileConfig setHost(String host) {
        mHost = host;
        return this;
    }

    public UploadFileConfig setAuthUrl(String authUrl) {
        mAuthUrl = authUrl;
        return this;
    }

    public UploadFileConfig setRequestType(String requestType) {
        mRequestType = requestType;
        return this;
    }

    public UploadFileConfig setRequestMethod(String requestMethod) {
        mRequestMethod = requestMethod;
        return this;
    }

    public UploadFileConfig setRequestParams(Map<String, Object> requestParams) {
        mRequestParams = requestParams;
        return this;
    }

    public UploadFileConfig setRequestHeaders(Map<String, Object> requestHeaders) {
        mRequestHeaders = requestHeaders;
        return this;
    }

    public UploadFileConfig setRequestSignKey(String requestSignKey) {
        mRequestSignKey = requestSignKey;
        return this;
    }

    public UploadFileConfig setResponseSignKey(String responseSignKey) {
        mResponseSignKey = responseSignKey;
        return this;
    }

    public UploadFileConfig setBucket(String bucket) {
        mBucket = bucket;
        return this;
    }

    public UploadFileConfig setRemotePath(String remotePath) {
        mRemotePath = remotePath;
        return this;
    }

    public UploadFileConfig setFilePath(String filePath) {
        mFilePath = filePath;
        return this;
    }

    public UploadFileConfig setTenantId(String tenantId) {
        mTenantId = tenantId;
        return this;
    }

    public String getHost() {
        return mHost;
    }

    public String getAuthUrl() {
        return mAuthUrl;
    }

    public String getRequestType() {
        return mRequestType;
    }

    public String getRequestMethod() {
        return mRequestMethod;
    }

    public Map<String, Object> getRequestParams() {
        return mRequestParams;
    }

    public Map<String, Object> getRequestHeaders() {
        return mRequestHeaders;
    }

    public String getRequestSignKey() {
        return mRequestSignKey;
    }

    public String getResponseSignKey() {
        return mResponseSignKey;
    }

    public String getBucket() {
        return mBucket;
    }

    public String getRemotePath() {
        return mRemotePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public UploadFileConfig setPartSize(int partSize) {
        mPartSize = partSize;
        return this;
    }

    public int getPartSize() {
        return mPartSize;
    }

    public String getTenantId() {
        return mTenantId;
    }

    /**
     * Returns true only when all ten string settings are non-null and non-empty, since
     * TextUtils.isEmpty treats null and "" alike. Part size and the two maps are not checked, so a
     * zero part size or null maps still pass.
     */
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "b799e3d9d752ee90ffe64239bd4c7b77", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "b799e3d9d752ee90ffe64239bd4c7b77");
        }
        return !TextUtils.isEmpty(mAuthUrl)
                && !TextUtils.isEmpty(mRequestType)
                && !TextUtils.isEmpty(mRequestMethod)
                && !TextUtils.isEmpty(mRequestSignKey)
                && !TextUtils.isEmpty(mResponseSignKey)
                && !TextUtils.isEmpty(mHost)
                && !TextUtils.isEmpty(mBucket)
                && !TextUtils.isEmpty(mFilePath)
                && !TextUtils.isEmpty(mRemotePath)
                && !TextUtils.isEmpty(mTenantId);
    }
}
