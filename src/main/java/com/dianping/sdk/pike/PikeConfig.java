// Stand-in for the Pike long-link push SDK: the settings of one push client.
package com.dianping.sdk.pike;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * What a push client registers with: its business id, the user's token and extra fields.
 */
public final class PikeConfig {
    private final String bizId;
    private final String token;
    private final Map<String, Object> extras;

    PikeConfig(Builder builder) {
        this.bizId = builder.bizId;
        this.token = builder.token;
        this.extras = Collections.unmodifiableMap(new HashMap<>(builder.extras));
    }

    public String getBizId() {
        return bizId;
    }

    public String getToken() {
        return token;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public static final class Builder {
        private String bizId;
        private String token;
        private final Map<String, Object> extras = new HashMap<>();

        public Builder setBizId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setExtras(Map<String, ?> extras) {
            this.extras.clear();
            if (extras != null) {
                this.extras.putAll(extras);
            }
            return this;
        }

        public PikeConfig build() {
            if (bizId == null || bizId.isEmpty()) {
                throw new IllegalArgumentException("bizId is required");
            }
            return new PikeConfig(this);
        }
    }
}
