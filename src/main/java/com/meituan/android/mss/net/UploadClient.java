/*
 * Builds one Retrofit instance, adding the given auth interceptor when it is non-null, and uploads
 * the file named by an UploadTask through it. ClientConfig's protocol picks the backend. The Venus
 * path enqueues IVenusService.uploadVenus, reads the raw body and parses it with
 * ShortLinkResponse. Other backends enqueue IMssService.putObject and rely on ResponseCallback's
 * status check. Both paths stream the file through one progress-reporting RequestBody, store the
 * live Call on the task, and finish on the callback with onSuccess or onError, each guarded
 * against a null callback.
 */
package com.meituan.android.mss.net;

import android.content.Context;
import android.net.Uri;

import com.meituan.android.mss.converterxml.XmlConverterFactory;
import com.meituan.android.mss.model.ClientConfig;
import com.meituan.android.mss.model.ShortLinkResponse;
import com.meituan.android.mss.model.UploadResult;
import com.meituan.android.mss.net.BaseRequest2.Backend;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.upload.CompleteUploadResult;
import com.meituan.android.mss.upload.UploadTask;
import com.meituan.android.mss.utils.FileUtils2;
import com.meituan.android.mss.utils.UrlEncoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Interceptor2;

public class UploadClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stores the application context when the client is built through create.
     */
    private Context context;
    /**
     * Read on every upload for the protocol and for the uploader's endpoint.
     */
    public ClientConfig config;
    /**
     * Built once in the constructor and shared by every upload from this client.
     */
    private Retrofit retrofit;

    public UploadClient(Context context, Interceptor2 authInterceptor, ClientConfig config) {
        Object[] objArr = {context, authInterceptor, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8f1ad400ffc49b8f36616945a46fd36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8f1ad400ffc49b8f36616945a46fd36");
            return;
        }
        this.context = context;
        this.config = config;
        // The injector only overrides enableOkMock, answering false, and is handed to the
        // builder's call factory.
        com.sankuai.meituan.kernel.net.CallFactoryInjector injector = new com.sankuai.meituan.kernel.net.CallFactoryInjector() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean enableOkMock() {
                return false;
            }
        };
        // Responses go through XmlConverterFactory. The Venus call asks for a raw ResponseBody and
        // parses the bytes itself.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://storage.example").addConverterFactory(XmlConverterFactory.create()).callFactoryWithInjector(injector);
        // With a null interceptor none is added, so requests leave without the Authorization, Host
        // and other headers that StsAuthInterceptor would set.
        if (authInterceptor != null) {
            builder.addInterceptor(authInterceptor);
        }
        // Interceptors must be added before build, because the built Retrofit is kept and reused
        // for all calls.
        this.retrofit = builder.build();
    }

    public Retrofit getRetrofit() {
        return this.retrofit;
    }

    public String getBucket() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95f28ecd0147a7afcf665f8af18eaa13", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95f28ecd0147a7afcf665f8af18eaa13");
        }
        return this.config.getEndpoint();
    }

    public ClientConfig getConfig() {
        return this.config;
    }

    /**
     * Passes the application context rather than the given one, so the client does not keep a
     * reference to a short-lived context. A null context throws here.
     */
    public static UploadClient create(Context context, Interceptor2 authInterceptor, ClientConfig config) {
        Object[] objArr = {context, authInterceptor, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f15d989cb3f7177741db0e348eddfc86", 4611686018427387904L)) {
            return (UploadClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f15d989cb3f7177741db0e348eddfc86");
        }
        return new UploadClient(context.getApplicationContext(), authInterceptor, config);
    }

    /**
     * Returns as soon as the call is enqueued, and the outcome arrives later on callback.
     * task.call is assigned before enqueue, so the task holds the running call from the start.
     */
    public void upload(final UploadTask task, final UploadCallback callback) {
        Object[] objArr = {task, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e8b0535a037e26a814d0b6a681da0c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e8b0535a037e26a814d0b6a681da0c6");
            return;
        }
        // The body streams the file at task.getFilePath() with a MIME type taken from that path.
        // The listener forwards each report of bytes written so far and total length to callback
        // when it is non-null.
        final RequestBody body = RequestBodyBuilder.build(new File(task.getFilePath()), FileUtils2.getMimeType(task.getFilePath()), new RequestBodyBuilder.ProgressListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(final long bytesRead, final long contentLength) {
                Object[] objArr = {Long.valueOf(bytesRead), Long.valueOf(contentLength)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "2bca6e9b2a6b0bcf966ec1c93fb0e218", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "2bca6e9b2a6b0bcf966ec1c93fb0e218");
                } else if (callback != null) {
                    callback.onProgress(bytesRead, contentLength);
                }
            }
        });
        // Venus takes a multipart POST; every other backend gets a plain PUT of the object
        if (this.config.getProtocol() == Backend.Venus) {
            // The form field is named file. The part's filename is String.valueOf of the file
            // name's hashCode, so it is a decimal number that may be negative.
            MultipartBody.Part multipartBodyPart = MultipartBody.Part.createFormData("file", String.valueOf(new File(task.getFilePath()).getName().hashCode()), body);
            // The URL is the Venus endpoint, a slash and the bucket, with isHttps=true as a query
            // parameter. For example, endpoint E and bucket b give E/b?isHttps=true.
            Uri.Builder uploadTempUrl = Uri.parse(this.config.uploader.resolveEndpoint(Backend.Venus) + "/" + task.getBucket()).buildUpon().appendQueryParameter("isHttps", "true");
            if (!UrlEncoder.isEmpty(task.getObjectKey())) {
                // The filename parameter is added only when the object key is non-empty; otherwise
                // the URL carries just isHttps.
                uploadTempUrl.appendQueryParameter("filename", UrlEncoder.encode(task.getObjectKey(), false));
            }
            String url = uploadTempUrl.build().toString();
            // task.headers go out through @HeaderMap, and the auth interceptor, if any, adds its
            // headers on top.
            Call<ResponseBody> call = this.retrofit.create(IVenusService.class).uploadVenus(url, multipartBodyPart, task.headers);
            task.call = call;
            call.enqueue(new Callback<ResponseBody>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Object[] objArr = {call, response};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "68fbdad3e053df8406508effaf06f5b2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "68fbdad3e053df8406508effaf06f5b2");
                        return;
                    }
                    // A missing body is reported as a ClientException carrying the HTTP status.
                    // For example, status 500 gives code 500 and message HTTP 500.
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        ClientServerError clientServerError = new ClientServerError(new ClientException(response.code(), new IOException("HTTP " + response.code())), null);
                        if (callback != null) {
                            callback.onError(clientServerError);
                        }
                        return;
                    }
                    // Reads the body in 1 KB chunks. A read error is reported to the callback as
                    // a transport error.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    InputStream in = null;
                    try {
                        in = responseBody.source();
                        byte[] buf = new byte[1024];
                        while (true) {
                            // read returns -1 at the end of the stream, which ends the loop. The
                            // buffer limits only each chunk, not the total size.
                            int r = in.read(buf, 0, 1024);
                            if (r <= 0) {
                                break;
                            }
                            out.write(buf, 0, r);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ClientServerError clientServerError = new ClientServerError(new ClientException(0, e), null);
                        if (callback != null) {
                            callback.onError(clientServerError);
                        }
                        return;
                    } finally {
                        // The stream is closed whether or not reading failed, and an exception
                        // from close is swallowed.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // Parsing starts only after the stream is closed and runs on the complete byte
                    // array.
                    ShortLinkResponse parse = ShortLinkResponse.parse(out.toByteArray());
                    // A response the parser marks as unsuccessful becomes a service error with
                    // code 0 and parse.errorType, not a transport error.
                    if (parse.success) {
                        if (callback != null) {
                            callback.onSuccess(new CompleteUploadResult(parse));
                        }
                    } else {
                        ClientServerError clientServerError = new ClientServerError(null, new ServiceException(0, parse.errorType));
                        if (callback != null) {
                            callback.onError(clientServerError);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Object[] objArr = {call, t};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "af01101064a84c1a1d137f177667f733", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "af01101064a84c1a1d137f177667f733");
                        return;
                    }
                    ClientServerError clientServerError = new ClientServerError(new ClientException(0, t), null);
                    if (callback != null) {
                        callback.onError(clientServerError);
                    }
                }
            });
            // Ends the Venus path so that the putObject request below is not also sent.
            return;
        }
        // The object URL is endpoint, bucket and object key joined by slashes. The key is appended
        // as is, while the Venus path encodes it into a query parameter.
        String putObjectUrl = this.config.uploader.resolveEndpoint(Backend.S3Plus) + "/" + task.getBucket() + "/" + task.getObjectKey();
        // Uses the same progress-reporting body and the task's own headers as the Venus path.
        Call<Void> call2 = this.retrofit.create(IMssService.class).putObject(putObjectUrl, body, task.headers);
        task.call = call2;
        // ResponseCallback decides success by status code, so only 200, 204, 205 and 206 reach
        // onSuccess here.
        call2.enqueue(new ResponseCallback<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Response<Void> response) {
                Object[] objArr = {response};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "91f564c5c301133aead7d3bdcac6cf01", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "91f564c5c301133aead7d3bdcac6cf01");
                    return;
                }
                UploadResult uploadResult = new UploadResult();
                // The result carries only the response URL. The body type is Void, so nothing from
                // the body is read.
                uploadResult.url = response.url();
                if (callback != null) {
                    callback.onSuccess(new CompleteUploadResult(uploadResult));
                }
            }

            @Override
            public void onError(ClientException clientException, ServiceException serviceException) {
                Object[] objArr = {clientException, serviceException};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "f1d5b3e1007290ce2d4b498426c9491d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "f1d5b3e1007290ce2d4b498426c9491d");
                    return;
                }
                // Both parts are passed through unchanged. In ResponseCallback's own calls exactly
                // one of them is set, so the error holds either a client or a service cause.
                ClientServerError clientServerError = new ClientServerError(clientException, serviceException);
                if (callback != null) {
                    callback.onError(clientServerError);
                }
            }
        });
    }
}
