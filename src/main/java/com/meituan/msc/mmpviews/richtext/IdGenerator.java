package com.meituan.msc.mmpviews.richtext;

public class IdGenerator {
    private static int nextId = Integer.MAX_VALUE;

    public synchronized static int generate() {
        // The sequence counts down from Integer.MAX_VALUE, so the first id is 2147483645.
        nextId -= 2;  // ids stay odd
        if (nextId % 10 == 1) {
            nextId -= 2;  // skip ids whose last digit is 1
        }
        if (nextId <= 0) {
            // After wrapping, Integer.MAX_VALUE itself is returned.
            nextId = Integer.MAX_VALUE;
        }
        return nextId;
    }
}
