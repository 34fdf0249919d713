package com.meituan.android.mrn.component.bottomSheet;

/**
 * A view that RCTBottomSheetView takes as its core content view.
 */
public interface IRCTBottomContentView {
    void onDestroy();
}
