/*
 * Holds the upload client's settings: endpoint, retry count, backend protocol and an
 * EndpointConfig. The nested Builder collects optional values, and build() passes the builder to
 * the private constructor. The constructor starts from defaults ("default" endpoint, 5 retries,
 * S3Plus) and replaces each one only when the builder's value is usable. The EndpointConfig is
 * created last, from the builder's region and HTTPS flag plus the protocol that has already been
 * resolved.
 */
package com.meituan.android.mss.model;

import com.meituan.android.mss.net.BaseRequest2;
import com.meituan.android.mss.utils.EndpointConfig;
import com.meituan.android.mss.utils.UrlEncoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClientConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once in the constructor; it carries the resolved protocol, not necessarily the
     * builder's raw value.
     */
    public EndpointConfig uploader;
    private String endpoint;
    public int retryCount;
    public BaseRequest2.Backend protocol;

    /**
     * The builder pattern to create config
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String region;
        private String endpoint;
        private boolean useHttps;
        private int retryCount;
        private BaseRequest2.Backend protocol;

        /**
         * These static readers are how the ClientConfig constructor pulls each builder value.
         */
        public static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }

        public static String getEndpoint(Builder builder) {
            return builder.endpoint;
        }

        public static BaseRequest2.Backend getProtocol(Builder builder) {
            return builder.protocol;
        }

        public static String getRegion(Builder builder) {
            return builder.region;
        }

        public static boolean isUseHttps(Builder builder) {
            return builder.useHttps;
        }

        /**
         * Each setter returns the builder so calls can chain, e.g. new
         * Builder().setEndpoint(e).setProtocol(p).build().
         */
        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setProtocol(BaseRequest2.Backend protocol) {
            this.protocol = protocol;
            return this;
        }

        public ClientConfig build() {
            // If PatchProxy reports support for this call, its dispatched result is returned and
            // the normal construction below is skipped.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7d823c2906a62e86defad3fe3da0fcf", 4611686018427387904L)) {
                return (ClientConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7d823c2906a62e86defad3fe3da0fcf");
            }
            return new ClientConfig(this);
        }

    }

    private ClientConfig(Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "57dcce1e2afff1b9e13cc6ee9c1f4988", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "57dcce1e2afff1b9e13cc6ee9c1f4988");
            return;
        }
        this.endpoint = "default";
        this.retryCount = 5;
        this.protocol = BaseRequest2.Backend.S3Plus;
        // Only a positive count replaces the default: 0 or -1 keeps 5, while 3 gives 3.
        if (Builder.getRetryCount(builder) > 0) {
            this.retryCount = Builder.getRetryCount(builder);
        }
        // An endpoint that UrlEncoder.isEmpty rejects leaves the endpoint as "default".
        if (!UrlEncoder.isEmpty(Builder.getEndpoint(builder))) {
            this.endpoint = Builder.getEndpoint(builder);
        }
        if (Builder.getProtocol(builder) != null) {
            this.protocol = Builder.getProtocol(builder);
        }
        // This must run after the protocol check, so a builder with no protocol still yields an
        // EndpointConfig using S3Plus.
        uploader = new EndpointConfig(Builder.getRegion(builder), Builder.isUseHttps(builder), this.protocol);

    }

    public String getEndpoint() {
        return endpoint;
    }

    public BaseRequest2.Backend getProtocol() {
        return protocol;
    }
}
