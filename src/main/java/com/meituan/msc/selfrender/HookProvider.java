/*
 * Declares a source of an optional HookConsumer, which is told about an SRBaseUI child through
 * onHookReady.
 */
package com.meituan.msc.selfrender;

import android.support.annotation.Nullable;

import com.meituan.msc.selfrender.ui.SRBaseUI;

public interface HookProvider {
    @Nullable
    HookConsumer getHook();

    interface HookConsumer {

        void onHookReady(SRBaseUI child);
    }
}
