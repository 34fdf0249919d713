/*
 * Callback that takes an SRBaseUI, an event name string and a parameter that may be null.
 */
package com.meituan.msc.selfrender;

import android.support.annotation.Nullable;

import com.meituan.msc.selfrender.ui.SRBaseUI;

public interface ViewEventListener {
    void onViewEvent(SRBaseUI view, String event, @Nullable Object param);
}
