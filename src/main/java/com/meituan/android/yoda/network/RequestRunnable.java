/*
 * Wraps one set of request parameters in a Runnable so the request can be queued on a thread or
 * executor and carried out later. When run, it passes every captured value unchanged to
 * RequestExecutor.performRequest. create builds the instance and run replays the stored arguments.
 * Both methods first ask PatchProxy, through changeQuickRedirect, whether a replacement is
 * registered; if so, they return or dispatch that replacement instead of running their own body.
 */
package com.meituan.android.yoda.network;

import com.meituan.android.yoda.interfaces.UploadRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;

public final class RequestRunnable implements Runnable {

    /**
     * Static hook that PatchProxy.isSupport checks in create and run; when the check accepts, the
     * method body below it is bypassed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handed to the static performRequest as its first argument rather than used as the receiver
     * of the call.
     */
    private final RequestExecutor worker;
    private final String token;
    private final int type;
    private final String url;
    private final String userAgent;
    private final String cookie;
    private final File cacheFile;
    private final String contentType;
    private final boolean useCache;
    private final HashMap headers;
    private final UploadRequest callback;

    public RequestRunnable(RequestExecutor worker, String token, int type, String url, String userAgent, String cookie,
                    File cacheFile, String contentType, boolean useCache, HashMap headers, final UploadRequest callback) {
        this.worker = worker;
        this.token = token;
        this.type = type;
        this.url = url;
        this.userAgent = userAgent;
        this.cookie = cookie;
        this.cacheFile = cacheFile;
        this.contentType = contentType;
        this.useCache = useCache;
        this.headers = headers;
        this.callback = callback;
    }

    public static Runnable create(RequestExecutor worker, String token, int type, String url, String userAgent, String cookie,
                                  File cacheFile, String contentType, boolean useCache, HashMap headers, final UploadRequest callback) {
        // The primitive useCache is boxed as a Byte (1 for true, 0 for false) in the argument
        // array; when the patch check accepts, the Runnable from the dispatch is returned in place
        // of a new RequestRunnable.
        if (PatchProxy.isSupport(new Object[]{worker, token, type, url, userAgent, cookie, cacheFile, contentType, new Byte(useCache ? (byte) 1 : (byte) 0), headers, callback}, null, changeQuickRedirect, true, "37baba342e200a3344f919a08e8d1668", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{worker, token, type, url, userAgent, cookie, cacheFile, contentType, new Byte(useCache ? (byte) 1 : (byte) 0), headers, callback}, null, changeQuickRedirect, true, "37baba342e200a3344f919a08e8d1668");
        }
        return new RequestRunnable(worker, token, type, url, userAgent, cookie, cacheFile, contentType, useCache, headers, callback);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30f9e89ebeb12d90eba89f200cb48601", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30f9e89ebeb12d90eba89f200cb48601");
            return;
        }
        // The fields are passed in the same order the constructor received them, so running this
        // equals calling performRequest directly with the arguments given to create.
        RequestExecutor.performRequest(worker, token, type, url, userAgent, cookie, cacheFile, contentType, useCache, headers, callback);
    }
}
