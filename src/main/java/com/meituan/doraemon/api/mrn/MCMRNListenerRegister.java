/*
 * Registers one bundle listener with the MRN event system, which forwards bundle-fetched events to
 * the container that triggered them. getListeners supplies a ContainerPluginMRNBundleListener. Its
 * onBundleDidFetch runs the base handling and then calls the container only if that container
 * implements IBundleDidFetch.
 */
package com.meituan.doraemon.api.mrn;

import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.event.IMRNListenerRegister;
import com.meituan.android.mrn.event.listeners.IMRNBundleListener;
import com.meituan.android.mrn.event.listeners.MRNBundleListener;
import com.meituan.android.mrn.utils.event.IListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class MCMRNListenerRegister implements IMRNListenerRegister {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class ContainerPluginMRNBundleListener extends MRNBundleListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The private constructor limits creation to the enclosing register class.
         */
        private ContainerPluginMRNBundleListener() {
        }

        @Override // com.meituan.android.mrn.event.listeners.IMRNBundleListener, com.meituan.android.mrn.event.listeners.MRNBundleListener
        public void onBundleDidFetch(IMRNBundleListener.DidFetchEventObject didFetchEventObject) {
            Object[] objArr = {didFetchEventObject};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e28fb413f9470431de3df9ae7ae6346", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e28fb413f9470431de3df9ae7ae6346");
                return;
            }
            // The base handling runs first; the container is notified only afterwards, and only
            // when the event is non-null.
            super.onBundleDidFetch(didFetchEventObject);
            if (didFetchEventObject != null) {
                IMRNScene container = didFetchEventObject.getContainer();
                // Containers that do not implement IBundleDidFetch are silently skipped.
                if (container instanceof IBundleDidFetch) {
                    ((IBundleDidFetch) container).onBundleDidFetch(didFetchEventObject);
                }
            }
        }
    }

    /**
     * Implemented by a container to receive the fetched-bundle event from
     * ContainerPluginMRNBundleListener.
     */
    public interface IBundleDidFetch {
        void onBundleDidFetch(IMRNBundleListener.DidFetchEventObject didFetchEventObject);
    }

    @Override // com.meituan.android.mrn.event.IMRNListenerRegister
    public Collection<IListener> getListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90f037f743bbb04e0044bea1ef476d66", 4611686018427387904L)) {
            return (Collection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90f037f743bbb04e0044bea1ef476d66");
        }
        // Each call builds a new fixed-size list holding a new listener; adding to the returned
        // collection throws UnsupportedOperationException.
        return Arrays.asList(new IListener[]{new ContainerPluginMRNBundleListener()});
    }

    @Override // com.meituan.android.mrn.event.IMRNListenerRegister
    public Map<String, Object> getListenerMap() {
        return null;
    }
}
