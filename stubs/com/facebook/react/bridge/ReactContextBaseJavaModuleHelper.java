// Stand-in for the app maker's React Native fork, where ReactContextBaseJavaModule.getReactApplicationContext() is public: reads a module's context from inside the bridge package.
package com.facebook.react.bridge;

public class ReactContextBaseJavaModuleHelper {

    public static ReactApplicationContext getReactApplicationContext(ReactContextBaseJavaModule module) {
        return module == null ? null : module.getReactApplicationContext();
    }
}
