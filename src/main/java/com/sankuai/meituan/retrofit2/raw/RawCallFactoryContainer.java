package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Named raw call factories, so that a Retrofit can be given a factory by name
 * ("defaultokhttp", "defaulturlconnection", or one registered by the app).
 */
public final class RawCallFactoryContainer {
    private static final Map<String, RawCallFactory> factories = new HashMap<>();

    private RawCallFactoryContainer() {
    }

    /**
     * Makes a raw call for each request.
     */
    public interface RawCallFactory {
        RawCall get(Request request);
    }

    public static synchronized void register(String name, RawCallFactory factory) {
        factories.put(name, factory);
    }

    /** The factory of that name; the built-in OkHttp one for a name nobody registered. */
    public static synchronized RawCallFactory get(String name) {
        RawCallFactory factory = factories.get(name);
        if (factory == null) {
            factory = "defaulturlconnection".equals(name) ? UrlConnectionCallFactory.create() : OkHttp3CallFactory.create();
            factories.put(name, factory);
        }
        return factory;
    }
}
