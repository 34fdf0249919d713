package com.meituan.robust;

import java.util.List;

/**
 * Told about each step of a patch run: the list, each patch's file, each apply, and what went wrong.
 */
public interface RobustCallBack {

    /**
     * @param isNet true for the list asked from the patch server, false for the patches kept on the device
     */
    void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches);

    void onPatchFetched(boolean result, boolean isNet, Patch patch);

    void onPatchApplied(boolean result, Patch patch);

    void logNotify(String log, String where);

    void exceptionNotify(Throwable throwable, String where);
}
