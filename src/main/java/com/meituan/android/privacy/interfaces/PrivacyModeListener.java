package com.meituan.android.privacy.interfaces;

public interface PrivacyModeListener {

    void onPrivacyModeChanged(boolean isPrivacyMode);
}
