package com.meituan.met.mercury.load.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按业务取动态资源加载器；每个业务一个加载器，记着已下发到本地的资源
 */
public class DDLoaderManager {

    private static final Map<String, DDLoader> LOADERS = new HashMap<String, DDLoader>();

    private DDLoaderManager() {
    }

    public static synchronized DDLoader getLoader(String business) {
        DDLoader loader = LOADERS.get(business);
        if (loader == null) {
            loader = new DDLoader();
            LOADERS.put(business, loader);
        }
        return loader;
    }

    public static class DDLoader {
        private final Map<String, List<DDResource>> localResources = new HashMap<String, List<DDResource>>();

        /**
         * 本地已有的某个资源的各版本；还没有下发过时为空
         */
        public synchronized List<DDResource> getLocalResources(Context context, String resourceName) {
            List<DDResource> resources = localResources.get(resourceName);
            return resources == null ? new ArrayList<DDResource>() : new ArrayList<DDResource>(resources);
        }
    }
}
