package com.dianping.imagemanager.base;

import android.app.Application;
import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.dianping.imagemanager.utils.UploadCacheHelper;
import com.dianping.imagemanager.utils.UrlConnectionFactory;

import java.io.File;

/**
 * Settings shared by every photo upload: context and cache dir (set by init), timeouts, size
 * limits, JPEG quality, the MApi service for signatures and an optional connection factory.
 */
public class IMUploadEnvironment {
    public boolean initialized;
    public Context context;
    public File cacheDir;
    public int quality = 85;
    private int connectTimeout = 15000;
    private int readTimeout = 30000;
    private int maxWidth = 2048;
    private int maxHeight = 2048;
    private MApiService mApiService;
    private UrlConnectionFactory urlConnectionFactory;

    private static final IMUploadEnvironment instance = new IMUploadEnvironment();

    private IMUploadEnvironment() {
    }

    public static IMUploadEnvironment getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (!this.initialized && context != null) {
            this.context = context instanceof Application ? context : context.getApplicationContext();
            this.cacheDir = UploadCacheHelper.getUploadDir(context);
            this.initialized = true;
        }
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public MApiService getMApiService() {
        return mApiService;
    }

    public void setMApiService(MApiService mApiService) {
        this.mApiService = mApiService;
    }

    public UrlConnectionFactory getUrlConnectionFactory() {
        return urlConnectionFactory;
    }

    public void setUrlConnectionFactory(UrlConnectionFactory urlConnectionFactory) {
        this.urlConnectionFactory = urlConnectionFactory;
    }
}
