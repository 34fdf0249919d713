// Stand-in for the app maker's React Native fork addition ThemedReactContext.getReactRoot(): the fork's UIManager records the root a themed context was made for; RN 0.63.4 records none, so no root is known.
package com.facebook.react.uimanager;

import com.facebook.react.uimanager.ReactRoot;

public class ThemedReactContextHelper {

    public static ReactRoot getReactRoot(ThemedReactContext context) {
        return null;
    }
}
