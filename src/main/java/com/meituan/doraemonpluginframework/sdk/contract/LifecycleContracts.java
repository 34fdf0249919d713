/*
 * Groups nine single-method callback interfaces, each extending ContainerPlugin, through which a
 * plugin can receive container lifecycle and view events. Every callback takes the same
 * ContainerParams, so a plugin implements only the interfaces for the events it needs.
 */
package com.meituan.doraemonpluginframework.sdk.contract;

/**
 * 生命周期契约
 */
public interface LifecycleContracts {
    /**
     * Identify each interface by its method rather than its name: for example, Attachable carries
     * onContainerReleased and Pausable carries onRootViewShow.
     */
    interface Attachable extends ContainerPlugin {
        void onContainerReleased(ContainerParams containerParams);
    }
    interface Detachable extends ContainerPlugin {
        void onContainerDisappeared(ContainerParams containerParams);
    }
    interface Resumable extends ContainerPlugin {
        void onErrorViewShow(ContainerParams containerParams);
    }
    interface Pausable extends ContainerPlugin {
        void onRootViewShow(ContainerParams containerParams);
    }
    interface Startable extends ContainerPlugin {
        void onBundleDidFetch(ContainerParams containerParams);
    }
    interface Stoppable extends ContainerPlugin {
        void onLoadingViewShow(ContainerParams containerParams);
    }
    interface Destroyable extends ContainerPlugin {
        void onContainerAppeared(ContainerParams containerParams);
    }
    interface Refreshable extends ContainerPlugin {
        void onContainerInit(ContainerParams containerParams);
    }
    interface Initializable extends ContainerPlugin {
        void onContainerPrepare(ContainerParams containerParams);
    }
}
