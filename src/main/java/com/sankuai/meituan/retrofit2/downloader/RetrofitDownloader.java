/*
 * Holds the configuration of a downloader: Android context, network config, raw call factory or
 * its name, an optional converter interceptor, a log callback and a DownloadMonitor. Instances are
 * made only through the nested Builder. Its constructor seeds NetworkType.GLOBAL_OFF and a default
 * callback that prints to standard output. build copies these values into a new RetrofitDownloader
 * and settles which call factory to use. Outside build, the class exposes its fields only through
 * getters, so a built instance does not change.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Log2;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer.RawCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class RetrofitDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single static instance shared by every builder that keeps the default. It writes each
     * message to System.out with the "[MtDownloader]" prefix.
     */
    private static final Log2.Callback DEFAULT_CALLBACK = new Log2.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void log(String str) {
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "855249a7b0b4d0bc2f5659feddc2d3c4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "855249a7b0b4d0bc2f5659feddc2d3c4");
            } else {
                System.out.println("[MtDownloader]" + str);
            }
        }
    };
    /**
     * After build, exactly one of callFactory and callFactoryName is non-null: the name if the
     * builder had one, otherwise the explicit factory, otherwise the name "defaultokhttp".
     */
    private RawCallFactory callFactory;
    /**
     * Remains null when the builder held no converter.
     */
    private Interceptor2 converter;
    private String callFactoryName;
    private Context context;
    private Log2.Callback callback;
    private NetworkType config;
    /**
     * Copied from the builder as is, so it may be null.
     */
    private DownloadMonitor options;

    public Context getContext() {
        return this.context;
    }

    public static Log2.Callback getDefaultCallback() {
        return DEFAULT_CALLBACK;
    }

    public NetworkType getConfig() {
        return this.config;
    }

    public RawCallFactory getCallFactory() {
        return this.callFactory;
    }

    /**
     * Null whenever an explicit RawCallFactory was chosen instead of a named one.
     */
    public String getCallFactoryName() {
        return this.callFactoryName;
    }

    public Interceptor2 getConverter() {
        return this.converter;
    }

    public Log2.Callback getCallback() {
        return this.callback;
    }

    public DownloadMonitor getOptions() {
        return this.options;
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private RawCallFactory callFactory;
        private String callFactoryName;
        private Interceptor2 converter;
        private Log2.Callback callback;
        private Context context;
        private NetworkType config;
        private DownloadMonitor options;

        public Builder(@NonNull Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70f63a5aff8baf8361e7eb0bd6bbf402", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70f63a5aff8baf8361e7eb0bd6bbf402");
                return;
            }
            // These defaults apply unless changed before build. The network config starts off, and
            // logging goes to the shared stdout callback.
            this.config = NetworkType.GLOBAL_OFF;
            this.callback = RetrofitDownloader.getDefaultCallback();
            this.context = context;
        }

        /**
         * Rejects null eagerly with a NullPointerException, so a missing factory fails here rather
         * than later. It returns the builder so calls can be chained.
         */
        public Builder setCallFactory(RawCallFactory rawCallFactory) {
            Object[] objArr = {rawCallFactory};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4dd037691dba424bce264064f3bed185", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4dd037691dba424bce264064f3bed185");
            } else if (rawCallFactory == null) {
                // The message names the field, which lets a stack trace point straight to the bad
                // argument.
                throw new NullPointerException("callFactory==null");
            } else {
                this.callFactory = rawCallFactory;
                return this;
            }
        }

        /**
         * Each call creates a new RetrofitDownloader from the builder's current values, so one
         * builder can produce several downloaders.
         */
        public RetrofitDownloader build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "044b1bfa03f6a04614a72195a084fc26", 4611686018427387904L)) {
                return (RetrofitDownloader) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "044b1bfa03f6a04614a72195a084fc26");
            }
            RetrofitDownloader retrofitDownloader = new RetrofitDownloader();
            retrofitDownloader.context = this.context;
            retrofitDownloader.config = this.config;
            // A named call factory wins over an explicit factory; otherwise fall back to the default one.
            if (this.callFactoryName != null) {
                retrofitDownloader.callFactoryName = this.callFactoryName;
            } else if (this.callFactory != null) {
                retrofitDownloader.callFactory = this.callFactory;
            } else {
                // Used only when neither a name nor a factory was given, for example when build is
                // called straight after the constructor.
                retrofitDownloader.callFactoryName = "defaultokhttp";
            }
            if (this.converter != null) {
                retrofitDownloader.converter = this.converter;
            }
            // The callback and options are copied without checks. The callback keeps the
            // constructor's default unless it was replaced.
            retrofitDownloader.callback = this.callback;
            retrofitDownloader.options = this.options;
            return retrofitDownloader;
        }
    }
}
