/*
 * Declares four callbacks, each receiving the IMRNScene, for a container view's create, appear,
 * disappear and release.
 */
package com.meituan.android.mrn.container;

public interface MRNContainerViewLifecycleListener {
    void onContainerViewDidCreate(IMRNScene scene);

    void onContainerViewDidAppear(IMRNScene scene);

    void onContainerViewDidDisappear(IMRNScene scene);

    void onContainerViewDidRelease(IMRNScene scene);
}
