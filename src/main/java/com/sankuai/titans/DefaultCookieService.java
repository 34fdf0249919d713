/*
 * Provides the cookie names and domains offered to web pages. Each supported name is resolved to a
 * value by a subclass hook, which receives the context passed at construction.
 */
package com.sankuai.titans;

import android.content.Context;

import com.sankuai.titans.protocol.services.ICookieService;

import java.util.HashSet;
import java.util.Set;

public abstract class DefaultCookieService implements ICookieService {
    /**
     * These four names are exactly the keys getCookieValue resolves, so adding a name here also
     * needs a matching case there.
     */
    private static final Set<String> DEFAULT_ALLOW_COOKIE_NAMES = new HashSet<String>() {
        {
            add("cityid");
            add("network");
            add("token");
            add("uuid");
        }
    };

    /**
     * A static set shared by all instances and returned for every host.
     */
    private static final Set<String> DEFAULT_COOKIE_DOMAINS = new HashSet<String>() {
        {
            add(".starbridge.example");
            add(".moviebox.example");
            add(".riverco.example");
            add(".pointreview.example");
            add(".staging.example");
            add(".riverco.info.example");
            add(".preview.example");
            add(".bikeshare.example");
            add(".reviewtw.example");
            add(".crew.example");
            add(".courier.example");
        }
    };

    private Context mContext;

    public DefaultCookieService(Context context) {
        mContext = context;
    }

    @Override
    public Set<String> getSupportKeys() {
        return DEFAULT_ALLOW_COOKIE_NAMES;
    }

    @Override
    public Set<String> getSupportDomains(String host) {
        // The host argument is ignored; every host gets the same static domain set.
        return DEFAULT_COOKIE_DOMAINS;
    }

    @Override
    public String getCookieValue(String key) {
        // key must be non-null, since a switch on a null String throws NullPointerException. Any
        // name outside the four cases yields null.
        switch (key) {
            case "cityid":
                return getCityId(mContext);
            case "network":
                return getNetworkType(mContext);
            case "token":
                return getUserToken(mContext);
            case "uuid":
                return getUUID(mContext);
        }
        return null;
    }

    public abstract String getCityId(Context context);

    public abstract String getNetworkType(Context context);

    public abstract String getUUID(Context context);

    public abstract String getUserToken(Context context);
}
