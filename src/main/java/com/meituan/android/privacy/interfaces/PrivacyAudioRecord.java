package com.meituan.android.privacy.interfaces;

import android.media.AudioRecord;

public class PrivacyAudioRecord {

    private final AudioRecord record;

    public PrivacyAudioRecord(AudioRecord record) {
        this.record = record;
    }

    public void startRecording() {
        record.startRecording();
    }

    public int read(byte[] buffer, int offset, int size) {
        return record.read(buffer, offset, size);
    }

    public void stop() {
        record.stop();
    }

    public void release() {
        record.release();
    }
}
