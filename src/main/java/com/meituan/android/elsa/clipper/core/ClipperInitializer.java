/*
 * Runs one-time SDK setup steps in a fixed order: remote config, then native library loading, then
 * the log switch. initialize walks a static list and skips any step whose flag is already true, so
 * a repeat call reruns only the steps still marked not done. Each step keeps its own flag. The
 * library step sets its flag inside the loader's callback, not when the load call returns, so it
 * may stay false until that callback fires.
 */
package com.meituan.android.elsa.clipper.core;

import android.content.Context;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.ClipperEnvironment;
import com.meituan.android.elsa.clipper.horn.HornConfigManager;
import com.meituan.android.elsa.clipper.resourceloader.SoResourceLoader;
import com.meituan.elsa.intf.resource.ResourcePathListener;
import com.meituan.elsa.utils.NativeLogManager;

import java.util.ArrayList;
import java.util.List;

public class ClipperInitializer {

    /**
     * Static and shared by every initialize call; the order in which steps are added here is the
     * order they run.
     */
    private static final List<Initializer> initializers = new ArrayList<>();

    static {
        initializers.add(new HornInitializer());
        initializers.add(new LibraryInitializer());
        initializers.add(new LogInitializer());
    }

    /**
     * Initialize the Elsa clipper SDK.
     *
     * @param context The context.
     */
    public static void initialize(Context context) {
        // Every step receives the application context, not the context the caller passed in.
        Context applicationContext = context.getApplicationContext();
        for (Initializer initializer : initializers) {
            if (!initializer.isInitialized()) {
                initializer.initialize(applicationContext);
            }
        }
    }

    /**
     * Loads the native library with the caller's own listener and never touches
     * LibraryInitializer's flag, so a later initialize still runs that step.
     */
    public static void loadResources(Context context, ResourcePathListener listener) {
        SoResourceLoader.loadLibrary(context, listener);
    }

    public interface Initializer {
        boolean isInitialized();

        void initialize(Context context);
    }

    public static class HornInitializer implements Initializer {
        private boolean initialized;

        /**
         * Private, so within the shown code only the static block creates instances.
         */
        private HornInitializer() {
            initialized = false;
        }

        @Override
        public boolean isInitialized() {
            return initialized;
        }

        @Override
        public void initialize(Context context) {
            LogDispatcher.debug("ElsaClipper_", "ElsaClipper", "horn init");
            HornConfigManager.getInstance().init(context);
            // The flag is set only if init returns without throwing.
            initialized = true;
            LogDispatcher.debug("ElsaClipper_", "ElsaClipper", "horn init end");
        }
    }

    public static class LibraryInitializer implements Initializer {
        private boolean initialized;

        private LibraryInitializer() {
            initialized = false;
        }

        @Override
        public boolean isInitialized() {
            return initialized;
        }

        @Override
        public void initialize(Context context) {
            LogDispatcher.debug("ElsaClipper_", "ElsaClipper", "library init");
            SoResourceLoader.loadLibrary(context, new ResourcePathListener() {
                @Override
                public void onPathReady(String path) {
                    // Native logging is set up only once the path is ready, with offline mode
                    // following the debug environment.
                    NativeLogManager.setIsOffline(ClipperEnvironment.isDebug());
                    NativeLogManager.initLog();
                    initialized = true;
                }

                @Override
                public void onPathFailed(String path) {
                    // Leaving the flag false lets the next initialize call retry the load.
                    initialized = false;
                }
            });
            LogDispatcher.debug("ElsaClipper_", "ElsaClipper", "library init end");
        }
    }

    public static class LogInitializer implements Initializer {
        private boolean initialized;

        private LogInitializer() {
            initialized = false;
        }

        @Override
        public boolean isInitialized() {
            return initialized;
        }

        @Override
        public void initialize(Context context) {
            LogDispatcher.debug("ElsaClipper_", "ElsaClipper", "log init");
            // Java-side logging is enabled only in debug; the start message above was logged under
            // whatever setting applied before this line.
            LogDispatcher.setEnabled(ClipperEnvironment.isDebug());
            initialized = true;
            LogDispatcher.debug("ElsaClipper_", "ElsaClipper", "log init end");
        }
    }
}
