/*
 * Downloads an archive from an absolute URL and unpacks it next to its cached copy. executeRequest
 * builds the request and runs it on a DefaultHttpClient with a CandyHttpRequestInterceptor and a
 * traffic hook. It passes this object as the response handler, so the body flows through
 * handleResponse into saveResponseToFile.
 */
package com.meituan.android.pay.model.request;

import android.content.Context;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.CandyHttpRequestInterceptor;
import com.meituan.android.pay.utils.FileUtils2;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.metrics.traffic.reflection.HttpClientTrafficHook;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloadRequest extends BaseBusinessRequest {

    private Context context;

    private String url;

    public FileDownloadRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public Object execute2() throws Exception {
        return executeRequest();
    }

    @Override
    public Object handleResponse(HttpResponse httpResponse) throws IOException {
        return saveResponseToFile(httpResponse);
    }

    /**
     * Returns false only when saveToCacheFile yields a null path; otherwise it returns true after
     * unzip completes.
     */
    public Boolean saveResponseToFile(HttpResponse httpResponse) throws IOException {
        HttpEntity httpEntity = httpResponse.getEntity();
        InputStream inputStream = httpEntity.getContent();
        String cacheFilePath = FileUtils2.saveToCacheFile(context, inputStream);
        if (cacheFilePath != null) {
            File cacheFile = new File(cacheFilePath);
            String parentDir = cacheFile.getParent();
            // Example: a cached file in directory D is unpacked into D/com.camera.data1.
            String destDir = parentDir + "/com.camera.data1";
            FileUtils2.unzip(cacheFilePath, destDir);
            return true;
        }
        return false;
    }

    public Boolean executeRequest() throws Exception {
        HttpUriRequest request = createRequest();
        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.addRequestInterceptor(new CandyHttpRequestInterceptor());
        HttpClientTrafficHook.install(httpClient);
        HttpClientTrafficHook.install(httpClient);
        // Passing this as the handler makes execute call handleResponse, whose Boolean result is
        // cast back here.
        return (Boolean) httpClient.execute(request, this);
    }

    @Override
    public String getFullUrl() {
        return this.url;
    }

    @Override
    public String getPath2() {
        return null;
    }
}
