package com.meituan.android.privacy.interfaces;

public class PrivacyMediaRecorder extends MediaRecorderWrapper {
}
