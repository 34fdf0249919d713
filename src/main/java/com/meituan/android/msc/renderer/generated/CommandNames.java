/*
 * Maps a numeric command code to a readable name through a fixed table whose index 0 is NONE.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;

public final class CommandNames {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds 24 entries, so valid codes run from 0 to 23; the array is public and can also be
     * indexed directly.
     */
    public static final String[] commandNames = {"NONE", "CreateViewsCommand", "CreateViewCommand", "UpdateViewCommand", "UpdateViewFrameCommand", "DeleteViewsCommand", "InsertChildViewsCommand", "RemoveChildViewsCommand", "UpdateViewStyleCommamnd", "UpdateTransformCommand", "UpdateTextCommamnd", "BatchDidFinishCommand", "CreateKeyframesAnimationCommand", "ClearKeyframesAnimationCommand", "ListRemoveChildViewsCommand", "UpdateContentSizeCommand", "CustomViewCacheCommand", "ListInsertChildViewsCommand", "CustomReuseStartCommand", "CustomReuseEndCommand", "FlushUITasksCommand", "SetDataCallbackCommand", "UpdateScrollOffsetCommand", "UpdateStickyHeadersCommand"};

    /**
     * getCommandName(3) returns UpdateViewCommand; a negative code or one above 23 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getCommandName(int i10) {
        return commandNames[i10];
    }
}
