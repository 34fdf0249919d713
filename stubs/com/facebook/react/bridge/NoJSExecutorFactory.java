// Stand-in for the JSC/Hermes executor factory: there is no JS engine on this host, so no executor is ever created.
package com.facebook.react.bridge;

public class NoJSExecutorFactory implements JavaScriptExecutorFactory {

    @Override
    public JavaScriptExecutor create() throws Exception {
        throw new UnsupportedOperationException("no JavaScript engine on this host");
    }

    @Override
    public void startSamplingProfiler() {
    }

    @Override
    public void stopSamplingProfiler(String filename) {
    }

    @Override
    public String toString() {
        return "NoJS";
    }
}
