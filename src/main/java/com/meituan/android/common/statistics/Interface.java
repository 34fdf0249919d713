package com.meituan.android.common.statistics;

public interface Interface {

    /**
     * What the host tells statistics about the device and the user; every value may be null.
     */
    abstract class AbsEnvironment {

        public String getUUID() {
            return null;
        }

        public String getUid() {
            return null;
        }

        public String getAppName() {
            return null;
        }

        public String getCh() {
            return null;
        }

        public String getImsi() {
            return null;
        }

        public String getLoginType() {
            return null;
        }

        public String getLocateCityId() {
            return null;
        }

        public String getMno() {
            return null;
        }

        public String getLat() {
            return null;
        }

        public String getLch() {
            return null;
        }

        public String getLng() {
            return null;
        }

        public String getIccId() {
            return null;
        }

        public String getApn() {
            return null;
        }
    }
}
