// Stand-in for the player's proxy-cache settings (the caching proxy server is not rebuilt): holds whether caching is on.
package com.meituan.android.mtplayer.video.proxy;

import android.content.Context;

public class c {

    private final boolean cacheEnabled;

    c(a builder) {
        this.cacheEnabled = builder.cacheEnabled;
    }

    public static class a {

        private boolean cacheEnabled;

        public a(Context context) {
        }

        /**
         * 是否开启缓存
         */
        public a a(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public c a() {
            return new c(this);
        }
    }
}
