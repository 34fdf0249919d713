/*
 * Uploads a local file to object storage. Each constructor wires one UploadClient into a direct
 * UploadManager and a MultiPartManager after running MssCoreConfig.init, and runs MssMonitor.init
 * before storing the config. uploadFile chooses the path from the part count: direct when the
 * count is 0, multipart otherwise. It writes that count into the request so that cancelUpload can
 * later send the cancel down the same path. The create factories only choose the interceptor,
 * AuthInterceptor for an AuthProvider or StsAuthInterceptor for MssOptions, and use bizType
 * "default" when none is given. Three step methods expose the multipart calls directly through the
 * shared MultipartUploadManager singleton.
 */
package com.meituan.android.mss;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.mss.model.ClientConfig;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.android.mss.net.AuthInterceptor;
import com.meituan.android.mss.net.BaseRequest2;
import com.meituan.android.mss.net.StsAuthInterceptor;
import com.meituan.android.mss.net.UploadClient;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.android.mss.upload.CompleteUploadResult;
import com.meituan.android.mss.upload.MultiPartManager;
import com.meituan.android.mss.upload.MultipartUploadManager;
import com.meituan.android.mss.upload.MultipartUploadRequest;
import com.meituan.android.mss.upload.UploadManager;
import com.meituan.android.mss.utils.EndpointConfig;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.Validator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import com.sankuai.meituan.retrofit2.Interceptor2;

public class MssClient {
    /**
     * Every method and constructor checks this first: when PatchProxy.isSupport accepts the call,
     * PatchProxy.accessDispatch handles it and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handles direct single-request uploads and their cancellation, and is built on the same
     * netClient that the multipart step methods use.
     */
    private UploadManager uploader;

    /**
     * Assigned last in the constructor; setBaseUrl replaces its uploader endpoint in place.
     */
    private ClientConfig config;

    private UploadClient netClient;

    /**
     * Receives this client itself, and uploadFile uses it whenever the file splits into one or
     * more parts.
     */
    private MultiPartManager multipartUploader;

    /**
     * Uses bizType as the endpoint, with the S3Plus backend. Because this(...) must come first,
     * the other constructor's body has already run by the time the redirect check below executes.
     */
    public MssClient(Context context, Interceptor2 authInterceptor, String bizType) {
        this(context, authInterceptor, new ClientConfig.Builder()
                .setEndpoint(bizType)
                .setProtocol(BaseRequest2.Backend.S3Plus)
                .build());
        Object[] objArr = {context, authInterceptor, bizType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc7350c7b2a19c9f747092bc7ed0dd45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc7350c7b2a19c9f747092bc7ed0dd45");
            return;
        }
    }

    /**
     * Order matters here: MssCoreConfig.init runs before UploadClient.create, and netClient must
     * exist before UploadManager wraps it. A null config throws at the log line before anything is
     * set up. Because init only acts on its first call, building many clients registers the
     * configuration callbacks only once.
     */
    public MssClient(Context context, Interceptor2 authInterceptor, ClientConfig config) {
        Object[] objArr = {context, authInterceptor, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a82d4bce526c077008c5efef1fa6ef48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a82d4bce526c077008c5efef1fa6ef48");
            return;
        }
        MssLog.logWarn("MssClient", config.getEndpoint() + " bizId init...");
        MssCoreConfig.init(context);
        this.netClient = UploadClient.create(context, authInterceptor, config);
        this.uploader = new UploadManager(this.netClient);
        this.multipartUploader = new MultiPartManager(this);
        MssMonitor.init(context);
        this.config = config;
    }

    public static MssClient create(@NonNull final Context context, @NonNull AuthProvider authProvider) {
        Object[] objArr = {context, authProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return (MssClient) (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7885d554398a22460c06428c3a8a90ab", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7885d554398a22460c06428c3a8a90ab") : create(context, authProvider, "default"));
    }

    public static MssClient create(@NonNull final Context context, @NonNull AuthProvider authProvider, String bizType) {
        Object[] objArr = {context, authProvider, bizType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "96a64fbc5bc972522b56de3c6e1f51e5", 4611686018427387904L)) {
            return (MssClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "96a64fbc5bc972522b56de3c6e1f51e5");
        }
        // The same bizType string goes to the interceptor and, through the three-argument
        // constructor, also becomes the endpoint.
        return new MssClient(context, new AuthInterceptor(bizType, authProvider), bizType);
    }

    public static MssClient create(@NonNull Context context, @NonNull final MssOptions options) {
        Object[] objArr = {context, options};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1bbe61862b53827285b0d17bbe7b16a4", 4611686018427387904L)) {
            return (MssClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1bbe61862b53827285b0d17bbe7b16a4");
        }
        return create(context, options, "default");
    }

    public static MssClient create(@NonNull Context context, @NonNull final MssOptions options, String bizTye) {
        Object[] objArr = {context, options, bizTye};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cf882c2c8dabd4bc93b1b1922e23f377", 4611686018427387904L)) {
            return (MssClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cf882c2c8dabd4bc93b1b1922e23f377");
        }
        // Same as the AuthProvider path, except that the interceptor is a StsAuthInterceptor built
        // from the options.
        return new MssClient(context, new StsAuthInterceptor(bizTye, options), bizTye);
    }

    public static void setLogEnabled(boolean enabled) {
        // The flag is passed to the redirect as a Byte, 1 for true and 0 for false.
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d825cf2195c4eb022593f63acd5359d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d825cf2195c4eb022593f63acd5359d1");
            return;
        }
        MssLog.setDebugEnabled(enabled);
    }

    public void setBaseUrl(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "75ec3d790be9c7b222c031e8490f06b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "75ec3d790be9c7b222c031e8490f06b7");
        } else if (!Validator.isHttpUrl(url)) {
            throw new RuntimeException("请输入正确的http/https 地址");
        } else {
            // Only the config object changes here; the netClient and managers built in the
            // constructor are not rebuilt.
            this.config.uploader = new EndpointConfig(url);
        }
    }

    public void uploadFile(@NonNull final MultipartUploadRequest request, @NonNull String uploadFilePath, @NonNull final MssCallback<CompleteUploadResult, ClientServerError> callBack) {
        Object[] objArr = {request, uploadFilePath, callBack};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "71550af363a54364f443db2c60d80679", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "71550af363a54364f443db2c60d80679");
            return;
        }
        File uploadFile = new File(uploadFilePath);
        if (uploadFile.exists()) {
            // contentLength holds the part count, not a byte length. cancelUpload reads it to pick
            // the manager, so a request must pass through here before it is cancelled. Example: a
            // 12 MB file with a 5 MB partSize gives 2.4, rounded up to 3 parts, and takes the
            // multipart path; a 1 MB partSize gives 0 and a direct upload.
            long partNumber = getPartCount(uploadFile, request.partSize);
            request.contentLength = partNumber;
            // An empty file also yields 0 parts even with a large partSize, so it is sent
            // directly.
            if (partNumber > 0) {
                MssLog.logWarn("Mss", "use multipart, part num:" + partNumber + ";object:" + request.objectName);
                this.multipartUploader.initiateUpload(uploadFilePath, request, partNumber, callBack);
                return;
            }
            MssLog.logWarn("Mss", "use direct upload");
            this.uploader.upload(request, uploadFilePath, callBack);
        } else {
            // A missing file is reported through onFailure instead of being thrown, with a
            // ClientException carrying codes 1 and 102 and a null second argument; the callback is
            // null-checked despite its annotation.
            if (callBack != null) {
                callBack.onFailure(new ClientServerError(new ClientException(1, 102, new IllegalArgumentException("待上传文件不存在")), null));
            }
            MssLog.logWarn("Mss", "error upload file is not exist!!!");
        }
    }

    public void cancelUpload(MultipartUploadRequest request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f7116856c99653cafb5b4c5b39141c2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f7116856c99653cafb5b4c5b39141c2d");
        } else if (request.contentLength > 0) {
            MssLog.logWarn("Mss", "cancel multipart, part num:" + request.contentLength + ";object:" + request.objectName);
            MultipartUploadManager.getInstance().cancelUpload(request);
        } else {
            MssLog.logWarn("Mss", "cancel direct upload");
            this.uploader.cancel(request);
        }
    }

    /**
     * Starts a multipart upload on its own, without the part counting and routing that uploadFile
     * does; the result arrives through the callback.
     */
    public void initiateMultipartUpload(@NonNull MultipartUploadRequest request, @NonNull String uploadFilePath, @NonNull MssCallback<InitiateMultipartUploadResult, ClientServerError> callBack) {
        Object[] objArr = {request, uploadFilePath, callBack};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b7c54087d9060e2bbae94d2cd28a781", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b7c54087d9060e2bbae94d2cd28a781");
        } else {
            MultipartUploadManager.getInstance().initiateMultipartUpload2(this.netClient, request, uploadFilePath, callBack);
        }
    }

    /**
     * Uploads one part with the given size, uploadId and partNumber through the shared singleton
     * and this client's netClient. partSize and partNumber are boxed so that the redirect check
     * can receive them.
     */
    public void uploadPart(@NonNull MultipartUploadRequest request, @NonNull long partSize, @NonNull String uploadId, @NonNull String uploadFilePath, @NonNull int partNumber, @NonNull MssCallback<Part, ClientServerError> callBack) {
        Object[] objArr = {request, new Long(partSize), uploadId, uploadFilePath, new Integer(partNumber), callBack};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ebd6063cad4eb5bf5393acca01b0f1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ebd6063cad4eb5bf5393acca01b0f1a");
        } else {
            MultipartUploadManager.getInstance().uploadPart2(this.netClient, request, partSize, uploadId, partNumber, callBack, true);
        }
    }

    /**
     * Finishes the upload identified by uploadId using the caller-assembled completeBody; the
     * final result comes back through the callback as a CompleteUploadResult, the same type
     * uploadFile delivers.
     */
    public void completeMultipartUpload(@NonNull MultipartUploadRequest request, @NonNull String uploadId, @NonNull String uploadFilePath, @NonNull CompleteMultipartUpload completeBody, @NonNull MssCallback<CompleteUploadResult, ClientServerError> callBack) {
        Object[] objArr = {request, uploadId, uploadFilePath, completeBody, callBack};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "07ebfab85aeb0b98a9a13f01ace4e14f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "07ebfab85aeb0b98a9a13f01ace4e14f");
        } else {
            MultipartUploadManager.getInstance().completeMultipartUpload2(this.netClient, request, uploadId, completeBody, callBack);
        }
    }

    // Returns 0 when the part size is below 5 MB, meaning a direct upload
    private long getPartCount(File uploadFile, int partSize) {
        Object[] objArr = {uploadFile, Integer.valueOf(partSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "28ef04fa240698a197696eb3ad3bde05", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "28ef04fa240698a197696eb3ad3bde05")).longValue();
        }
        // ceil rounds any remainder up to a whole part: 10,485,761 bytes with partSize 5,242,880
        // gives 2.0000002, so 3 parts. Zero, negative or small part sizes take the 0 branch, so no
        // division by them happens.
        long partExpectedSize = (long) partSize >= 5242880 ? (long) ((int) Math.ceil(((double) uploadFile.length()) / ((double) partSize))) : 0;
        long sizeByte = uploadFile.length();
        MssLog.logWarn("Mss", "file size byte: " + sizeByte + ";partNumber: " + partExpectedSize + ";partSize:" + ((long) partSize));
        return partExpectedSize;
    }
}
