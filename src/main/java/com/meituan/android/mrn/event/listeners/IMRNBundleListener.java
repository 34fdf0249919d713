package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.utils.event.IListener;

/**
 * bundle 相关事件。
 */
public interface IMRNBundleListener extends IListener {
    String EVENT_BUNDLE_DID_FETCH = "MRNBundleDidFetch";

    /**
     * 页面或预加载取到了 bundle。
     */
    void onBundleDidFetch(DidFetchEventObject event);

    class DidFetchEventObject {
        private String bundleName;
        private MRNBundle bundle;
        private boolean remoteBundle;
        private boolean preLoadBundle;
        private IMRNScene container;

        public String getBundleName() {
            return bundleName;
        }

        public void setBundleName(String bundleName) {
            this.bundleName = bundleName;
        }

        public MRNBundle getBundle() {
            return bundle;
        }

        public void setBundle(MRNBundle bundle) {
            this.bundle = bundle;
        }

        public boolean isRemoteBundle() {
            return remoteBundle;
        }

        public void setRemoteBundle(boolean remoteBundle) {
            this.remoteBundle = remoteBundle;
        }

        public boolean isPreLoadBundle() {
            return preLoadBundle;
        }

        public void setPreLoadBundle(boolean preLoadBundle) {
            this.preLoadBundle = preLoadBundle;
        }

        public IMRNScene getContainer() {
            return container;
        }

        public void setContainer(IMRNScene container) {
            this.container = container;
        }
    }
}
