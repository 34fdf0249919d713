/*
 * Declares package-private data classes for offline bundles whose @Expose fields are turned into
 * JSON text by their toString methods. A list result carries a status and a list of bundles, while
 * a single result carries a status, one bundle and a message. Each bundle names a project, url,
 * hash and size, and may hold a diff with its own url, hash and size. OffBundleResInfo describes
 * one resource and turns itself into a CacheInfo or a ServiceConfig through their builders. Every
 * constructor and method of the nested classes first asks PatchProxy whether a replacement is
 * registered, and if one is, returns what accessDispatch produces instead of running its own body.
 */
package com.dianping.titans.service;

import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sankuai.titans.protocol.utils.UrlUtils;

/**
 * Holds no state of its own and only groups the nested static classes, which are package-private
 * and so visible only inside com.dianping.titans.service.
 */
public final class NetResult {

    NetResult() {
    }

    static class OffBundleListResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        public int status;
        @Expose
        public List<OffBundle> bundles;

        public OffBundleListResult() {
            // When isSupport reports a replacement, accessDispatch runs it; otherwise the
            // constructor does nothing, so status stays 0 and bundles stays null until they are
            // set.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c97daedf75c04edc4df8ee24bc39012", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c97daedf75c04edc4df8ee24bc39012", new Class[0], Void.TYPE);
            }
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b4718a260939fc6211fdb7eccd59d17", 4611686018427387904L, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b4718a260939fc6211fdb7eccd59d17", new Class[0], String.class);
            }
            // Returns the JSON text of this object rather than a hand-written field list, so the
            // printed form follows whatever JsonUtils emits for the exposed fields, nested bundles
            // included.
            return JsonUtils.toJson(this);
        }
    }

    static class OffBundleResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        public int status;
        @Expose
        public OffBundle bundle;
        /**
         * Only the single-bundle result has a message; the list result carries just a status and
         * the bundles.
         */
        @Expose
        public String message;

        public OffBundleResult() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "deb057c5d8566620914e83f7ea4279eb", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "deb057c5d8566620914e83f7ea4279eb", new Class[0], Void.TYPE);
            }
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db847ca5a5cd58c7b6f461157195fec9", 4611686018427387904L, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db847ca5a5cd58c7b6f461157195fec9", new Class[0], String.class);
            }
            return JsonUtils.toJson(this);
        }
    }

    static class OffBundle {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        public String project;
        @Expose
        public String url;
        @Expose
        public String hash;
        @Expose
        public long size;
        /**
         * Null unless set; it is a nested object with its own url, hash and size, alongside the
         * bundle's fields of the same names.
         */
        @Expose
        public OffBundleDiff diff;

        public OffBundle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e701471b2c422b2b372cd1d9d68c0892", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e701471b2c422b2b372cd1d9d68c0892", new Class[0], Void.TYPE);
            }
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f30660e407ba3f8ca3cc840655aa71bb", 4611686018427387904L, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f30660e407ba3f8ca3cc840655aa71bb", new Class[0], String.class);
            }
            return JsonUtils.toJson(this);
        }
    }

    static class OffBundleDiff {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        public String url;
        @Expose
        public String hash;
        @Expose
        public long size;

        public OffBundleDiff() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2756121f9bda8f3c15371782b8b2cdc", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2756121f9bda8f3c15371782b8b2cdc", new Class[0], Void.TYPE);
            }
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "215b96962cf65c263c6d2fcff4157cb4", 4611686018427387904L, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "215b96962cf65c263c6d2fcff4157cb4", new Class[0], String.class);
            }
            return JsonUtils.toJson(this);
        }
    }

    static class OffBundleResInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        public String url;
        /**
         * Used by both conversions below: asCacheInfo passes it to setUrl together with the url,
         * while asServiceConfig sets it on its own.
         */
        @Expose
        public boolean noQuery;
        @Expose
        public String scope;
        /**
         * Passed by reference to both builders, so later changes to this map are visible to
         * whatever still holds it.
         */
        @Expose
        public Map<String, String> headers;
        @Expose
        public long stamp;

        public OffBundleResInfo() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb89639107615d6ceb50dbe9b544d54a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb89639107615d6ceb50dbe9b544d54a", new Class[0], Void.TYPE);
            } else {
                headers = new HashMap<>();
            }
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb0e02c5b97314282b290c1837cd99dd", 4611686018427387904L, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb0e02c5b97314282b290c1837cd99dd", new Class[0], String.class);
            }
            return JsonUtils.toJson(this);
        }

        public CacheInfo asCacheInfo() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "995459a3c628398ba08f686e57d74a0b", 4611686018427387904L, new Class[0], CacheInfo.class)) {
                return (CacheInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "995459a3c628398ba08f686e57d74a0b", new Class[0], CacheInfo.class);
            }
            // The url goes in untouched together with noQuery, so any URL handling for cache
            // entries happens inside the builder; scope, headers and stamp are passed across as
            // they are.
            return new CacheInfo.CacheInfoBuilder().setUrl(url, noQuery).setScope(scope).setHeaders(headers).setStamp(stamp).build();
        }

        public ServiceConfig asServiceConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52a92dce96b0178ef71b2dd23a549d1a", 4611686018427387904L, new Class[0], ServiceConfig.class)) {
                return (ServiceConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52a92dce96b0178ef71b2dd23a549d1a", new Class[0], ServiceConfig.class);
            }
            // Unlike asCacheInfo, the url first goes through UrlUtils.normalizeUrl and noQuery is
            // set on its own; scope and stamp are not passed to this builder at all.
            return new ServiceConfig.ServiceConfigBuilder().setUrl(UrlUtils.normalizeUrl(url))
                    .setNoQuery(noQuery).setHeaders(headers).build();
        }
    }
}
