// Stand-in for the app maker's React Native fork interface: the handler a React instance tells about errors thrown by JavaScript calls.
package com.facebook.react.bridge;

public interface JSCallExceptionHandler {
    void handleException(String message, ReadableArray stack);
}
