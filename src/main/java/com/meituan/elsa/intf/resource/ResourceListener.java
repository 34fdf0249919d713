/*
 * Generic result callback: either the loaded resource of type T, or an int error code with a
 * message.
 */
package com.meituan.elsa.intf.resource;

public interface ResourceListener<T> {
    void onLoaded(T resource);
    void onError(int code, String message);
}
