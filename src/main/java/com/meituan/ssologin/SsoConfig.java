package com.meituan.ssologin;

/**
 * 各环境的 SSO 服务端配置，current 为当前生效的配置
 */
public class SsoConfig {

    public static ServerConfig current = new ProdConfig();

    public static ServerConfig getCurrent() {
        return current;
    }

    /**
     * PROD 用线上配置，PPE 用预发(st)配置，TEST 用测试配置，DEV 用开发配置
     */
    public static void setEnvironment(EnvType env) {
        if (env == null) {
            return;
        }
        switch (env) {
            case PPE:
                current = new StConfig();
                break;
            case TEST:
                current = new TestConfig2();
                break;
            case DEV:
                current = new DevConfig();
                break;
            default:
                current = new ProdConfig();
                break;
        }
    }

    public static abstract class ServerConfig {
        private final String host;
        private final String altHost;

        protected ServerConfig(String host, String altHost) {
            this.host = host;
            this.altHost = altHost;
        }

        public String getHost() {
            return host;
        }

        public String getBaseUrl() {
            return "https://" + host + "/";
        }

        public String getDefaultBaseUrl() {
            return getBaseUrl();
        }

        /**
         * IAM 验证相关接口所在的服务
         */
        public String getAltBaseUrl() {
            return "https://" + altHost + "/";
        }

        public String getCookieUrl() {
            return "https://" + host;
        }

        /**
         * 接入方在 SsoLoginBuilder 中设置的 clientId
         */
        public String getClientId() {
            SsoSdk.SsoLoginBuilder config = SsoSdk.INSTANCE.getConfig();
            return config == null ? "" : config.getClientId();
        }

        /**
         * 接口签名密钥，未配置时为空串
         */
        public String getClientSecret() {
            return "";
        }
    }

    public static class ProdConfig extends ServerConfig {
        public ProdConfig() {
            super("sso.example", "iam.example");
        }
    }

    public static class StConfig extends ServerConfig {
        public StConfig() {
            super("sso.st.example", "iam.st.example");
        }
    }

    public static class TestConfig2 extends ServerConfig {
        public TestConfig2() {
            super("sso.test.example", "iam.test.example");
        }
    }

    public static class ItTestConfig extends ServerConfig {
        public ItTestConfig() {
            super("sso.it.test.example", "iam.it.test.example");
        }
    }

    public static class DevConfig extends ServerConfig {
        public DevConfig() {
            super("sso.dev.example", "iam.dev.example");
        }
    }
}
