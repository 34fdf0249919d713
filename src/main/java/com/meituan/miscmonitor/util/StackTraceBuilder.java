/*
 * Turns a throwable's stack frames into newline-separated text, optionally dropping frames that a
 * filter rejects. Call setThrowable first, then setMaxDepth if needed, then filter, then render,
 * because filter works on the frame count and depth set by the earlier calls.
 */
package com.meituan.miscmonitor.util;

public final class StackTraceBuilder {

    private StackTraceElement[] stackTrace;
    private int maxDepth;
    private int frameCount;

    public StackTraceBuilder() {
        this.maxDepth = 10;
        frameCount = 0;
    }

    public StackTraceBuilder setThrowable(Throwable throwable) {
        if (throwable != null) {
            this.stackTrace = throwable.getStackTrace();
            frameCount = stackTrace.length;
        }
        return this;
    }

    public StackTraceBuilder setMaxDepth(int depth) {
        this.maxDepth = depth;
        return this;
    }

    public interface StackTraceFilter {
        boolean accept(StackTraceElement element);
    }

    /**
     * Runs only when there are more frames than maxDepth, and drops rejected frames until
     * frameCount minus maxDepth are gone; every later frame is kept. For example, with 15 frames
     * and maxDepth 10, up to 5 rejected frames are removed, so the result can still hold more than
     * 10 frames.
     */
    public StackTraceBuilder filter(StackTraceFilter filter) {
        if (filter != null && frameCount > maxDepth) {
            int needRemove = frameCount - maxDepth;
            StackTraceElement[] newTracks = new StackTraceElement[frameCount];
            int removed = 0;
            int added = 0;
            for (int i = 0; i < frameCount; i++) {
                if (removed >= needRemove) {
                    newTracks[added] = stackTrace[i];
                    added++;
                } else if (filter.accept(stackTrace[i])) {
                    newTracks[added] = stackTrace[i];
                    added++;
                } else {
                    removed++;
                }
            }
            this.frameCount = added;
            this.stackTrace = newTracks;
        }
        return this;
    }


    public String render() {
        // stackTrace is still null when setThrowable was never given a non-null throwable.
        if (stackTrace == null) return "Empty Trace";
        // frameCount is only the starting capacity in characters; the buffer grows as frames are
        // appended.
        StringBuffer buffer = new StringBuffer(frameCount);
        for (int i = 0; i < frameCount; i++) {
            buffer.append(stackTrace[i]).append('\n');
        }
        return buffer.toString();
    }

}
