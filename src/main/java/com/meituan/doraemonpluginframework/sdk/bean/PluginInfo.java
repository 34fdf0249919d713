/*
 * Binds a plugin name to the ContainerParams it receives, the ContainerPlugin instance and an
 * overdueCall flag. All four are fixed at construction and read back through plain getters. The
 * getters skip PatchProxy, so only the constructor and toString can be redirected.
 */
package com.meituan.doraemonpluginframework.sdk.bean;

import com.meituan.doraemonpluginframework.sdk.contract.ContainerParams;
import com.meituan.doraemonpluginframework.sdk.contract.ContainerPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PluginInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    /**
     * Stored as notifyContext but returned by getParams and printed as containerParams.
     * All three names refer to the same object.
     */
    private ContainerParams notifyContext;
    private ContainerPlugin containerPlugin;
    /**
     * Only stored and returned; nothing in this class branches on it.
     */
    private boolean overdueCall;

    public PluginInfo(final String name, final ContainerParams notifyContext, final ContainerPlugin containerPlugin, final boolean overdueCall) {
        // PatchProxy takes an Object array, so the boolean travels boxed as a Byte: 1 for true, 0
        // for false.
        if (PatchProxy.isSupport(new Object[]{name, notifyContext, containerPlugin, new Byte(overdueCall ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"4e4653b9133a8119000f06886b0cd3f4",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{name, notifyContext, containerPlugin, new Byte(overdueCall ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"4e4653b9133a8119000f06886b0cd3f4");
            return;
        }
        this.name = name;
        this.notifyContext = notifyContext;
        this.containerPlugin = containerPlugin;
        this.overdueCall = overdueCall;
    }

    public String getName() {
        return name;
    }

    public ContainerParams getParams() {
        return notifyContext;
    }

    /**
     * Returns the same instance passed to the constructor.
     */
    public ContainerPlugin getPlugin() {
        return containerPlugin;
    }

    public boolean isOverdueCall() {
        return overdueCall;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"60a17aa93761fb77f9a1086f2d7da122",4611686018427387904L)){
            return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"60a17aa93761fb77f9a1086f2d7da122");
        }
        // Prints the plugin through its own toString; a null plugin or params prints as null.
        return "PluginInfo{" +
                "name='" + name + '\'' +
                ", containerParams=" + notifyContext +
                ", containerPlugin=" + containerPlugin +
                ", overdueCall=" + overdueCall +
                '}';
    }
}
