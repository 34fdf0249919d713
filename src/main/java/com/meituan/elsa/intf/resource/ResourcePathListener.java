/*
 * Reports a save path when it is ready, or a failure as a message only, with no code.
 */
package com.meituan.elsa.intf.resource;

public interface ResourcePathListener {
    void onPathReady(String savePath);
    void onPathFailed(String errorMessage);
}
