package com.sankuai.meituan.kernel.net.msi.config;

import com.sankuai.meituan.kernel.net.msi.c_2;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

/**
 * The MSI network layer's settings, as the host gives them at MSI init: the call factory its
 * requests go through and the source of network quality figures. Built with a_3.
 */
public class a_2 {
    private final RawCallFactoryContainer.RawCallFactory callFactory;
    private final c_2 qualityProvider;

    private a_2(a_3 builder) {
        this.callFactory = builder.callFactory;
        this.qualityProvider = builder.qualityProvider;
    }

    /**
     * Builder of a_2. Both parts may stay unset (null): the MSI network layer then has no call
     * factory of the host's and no quality figures.
     */
    public static class a_3 {
        private RawCallFactoryContainer.RawCallFactory callFactory;
        private c_2 qualityProvider;

        public a_3 a(RawCallFactoryContainer.RawCallFactory callFactory) {
            this.callFactory = callFactory;
            return this;
        }

        public a_3 a(c_2 qualityProvider) {
            this.qualityProvider = qualityProvider;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
