package com.sankuai.android.jarvis;

/**
 * Priority of the threads a pool makes, as android.os.Process priorities.
 */
public enum ThreadPriority {
    PRIORITY_HIGH(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY),
    PRIORITY_DEFAULT(android.os.Process.THREAD_PRIORITY_DEFAULT),
    PRIORITY_LOW(android.os.Process.THREAD_PRIORITY_BACKGROUND);

    public final int value;

    ThreadPriority(int value) {
        this.value = value;
    }
}
