/*
 * Implements CatalystInstance without running any script: every call that would execute, evaluate
 * or register something returns at once, and queries answer with fixed values. The only live state
 * is the queue configuration built from the spec at construction and the destroyed flag, which
 * destroy sets before tearing that configuration down.
 */
package com.meituan.msc.modules.service;

import android.support.annotation.UiThread;

import com.meituan.msc.jse.bridge.CatalystInstance;
import com.meituan.msc.jse.bridge.IMessageInterface;
import com.meituan.msc.jse.bridge.JavaCallback;
import com.meituan.msc.jse.bridge.JavaFunctionsInterface;
import com.meituan.msc.jse.bridge.JavaScriptModule;
import com.meituan.msc.jse.bridge.LoadJSCodeCacheCallback;
import com.meituan.msc.jse.bridge.NativeArray;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfigurationImpl;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfigurationSpec;

import org.json.JSONArray;

public class EmptyCatalystInstance implements CatalystInstance {

    /**
     * Volatile so a destroy on the UI thread is seen by isDestroyed calls from other threads; once
     * true it is never reset.
     */
    private volatile boolean destroyed;

    private ReactQueueConfiguration queueConfiguration;

    /**
     * Creates the queue configuration eagerly, so getReactQueueConfiguration returns a real object
     * even though no script runs; the second argument passed to create is null.
     */
    public EmptyCatalystInstance(ReactQueueConfigurationSpec spec) {
        this.queueConfiguration = ReactQueueConfigurationImpl.create(
                spec,
                null);
    }

    @Override
    public String getName() {
        return "Empty";
    }

    @Override
    public void startCPUProfiling(String fileName, int duration) {

    }

    @Override
    public void stopCPUProfiling(String profilePrefix, String message) {

    }

    @Override
    public void garbageCollect() {

    }

    @Override
    @UiThread
    public void destroy() {
        // Makes destroy idempotent: a second call returns here, so queueConfiguration.destroy runs
        // only once on repeated calls from the same thread.
        if (destroyed) {
            return;
        }
        // Set before destroying the queues so isDestroyed reports true as soon as teardown begins.
        destroyed = true;
        queueConfiguration.destroy();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void notifyContextReady() {

    }

    @Override
    public void callFunction(String moduleId, String funcName, JSONArray params) {

    }

    @Override
    public String executeJSFunction(String moduleId, String funcName, String params) {
        // Evaluation calls all return null rather than a result string, so callers must accept
        // null here.
        return null;
    }

    @Override
    public String evaluateJavaScript(byte[] buffer, String sourceURL, String byteCodeCacheFolder, LoadJSCodeCacheCallback loadJSCodeCacheCallback, boolean shellFile) {
        return null;
    }

    @Override
    public String evaluateJSNative(String jsFilePath, String parentDir, String domain, String bundleId, String biz, boolean isMainJS, LoadJSCodeCacheCallback loadJSCodeCacheCallback, boolean nativeFile) {
        return null;
    }

    @Override
    public void invokeCallback(int callbackID, NativeArray arguments) {

    }

    @Override
    public void invokeCallback(int callbackID, JSONArray arguments) {

    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return null;
    }

    @Override
    public void registerJavaCallback(String name, JavaCallback javaCallback) {

    }

    @Override
    public void registerJSObject(String name, JavaFunctionsInterface jsProxy) {

    }

    @Override
    public long getJSRuntimePtr() {
        // Returns -1 since this class holds no native runtime pointer.
        return -1;
    }

    @Override
    public void handleMemoryPressure(int pressureLevel) {

    }

    @Override
    public void changeV8InspectorName(String name) {

    }

    @Override
    public String executeListFunction(String batchedTransportProtocolData, String from, String to, String bindContext, String extra) {
        return null;
    }

    @Override
    public void setMessageInterface(IMessageInterface messageInterface) {

    }

    @Override
    public long getMemoryUsage() {
        // Reports zero memory because nothing is allocated for a runtime here.
        return 0;
    }

    @Override
    public ReactQueueConfiguration getReactQueueConfiguration() {
        return queueConfiguration;
    }

    @Override
    public int bizCacheAdd(String biz, String filePath) {
        return 0;
    }

    @Override
    public void setGlobalVariableString(String key, String value) {

    }
}
