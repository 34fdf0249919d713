// Stand-in for the app maker's React Native fork addition JSBundleLoader.getBundleSourceURL(): the source URL a loader would load, found by letting it load into a delegate that only records.
package com.facebook.react.bridge;

import android.content.res.AssetManager;

public class JSBundleLoaderHelper {

    public static String getBundleSourceURL(JSBundleLoader loader) {
        if (loader == null) {
            return null;
        }
        final String[] source = new String[1];
        try {
            String url = loader.loadScript(new JSBundleLoaderDelegate() {
                @Override
                public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
                    source[0] = assetURL;
                }

                @Override
                public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
                    source[0] = sourceURL != null ? sourceURL : fileName;
                }

                @Override
                public void setSourceURLs(String deviceURL, String remoteURL) {
                    source[0] = deviceURL;
                }
            });
            return source[0] != null ? source[0] : url;
        } catch (RuntimeException e) {
            return source[0];
        }
    }
}
