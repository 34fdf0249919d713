package com.sankuai.meituan.kernel.net.msi.config;

import com.sankuai.meituan.kernel.net.msi.NetworkQualityProvider;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

/**
 * The MSI network layer's settings, as the host gives them at MSI init: the call factory its
 * requests go through and the source of network quality figures. Built with Builder.
 */
public class NetworkConfig {
    private final RawCallFactoryContainer.RawCallFactory callFactory;
    private final NetworkQualityProvider qualityProvider;

    private NetworkConfig(Builder builder) {
        this.callFactory = builder.callFactory;
        this.qualityProvider = builder.qualityProvider;
    }

    /**
     * Builder of NetworkConfig. Both parts may stay unset (null): the MSI network layer then has no call
     * factory of the host's and no quality figures.
     */
    public static class Builder {
        private RawCallFactoryContainer.RawCallFactory callFactory;
        private NetworkQualityProvider qualityProvider;

        public Builder setCallFactory(RawCallFactoryContainer.RawCallFactory callFactory) {
            this.callFactory = callFactory;
            return this;
        }

        public Builder setQualityProvider(NetworkQualityProvider qualityProvider) {
            this.qualityProvider = qualityProvider;
            return this;
        }

        public NetworkConfig build() {
            return new NetworkConfig(this);
        }
    }
}
