package com.dianping.dataservice.mapi;

/**
 * The provider of tokens, ids and default headers the MApi service asks for each request. The
 * app sets it once at start, before the first request.
 */
public final class MApiServiceConfig {
    private static volatile MApiServiceProvider provider;

    private MApiServiceConfig() {
    }

    public static void config(MApiServiceProvider p) {
        provider = p;
    }

    /** The configured provider; one that gives nothing when the app set none. */
    public static MApiServiceProvider getProvider() {
        MApiServiceProvider p = provider;
        if (p == null) {
            return EmptyProvider.INSTANCE;
        }
        return p;
    }

    static final class EmptyProvider extends MApiServiceProvider {
        static final EmptyProvider INSTANCE = new EmptyProvider();

        @Override
        public String newToken() {
            return null;
        }

        @Override
        public String token() {
            return null;
        }
    }
}
