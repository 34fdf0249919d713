/*
 * Receives loaded resources grouped by ResourceType, with each key mapping to a list of T, or an
 * error code with a message.
 */
package com.meituan.elsa.intf.resource;

import com.meituan.elsa.enumation.ResourceType;

import java.util.List;
import java.util.Map;

public interface ResourceMapListener<T> {
    void onLoaded(Map<ResourceType, List<T>> monsterMap);

    void onError(int code, String message);

}
