// Stand-in for com.sankuai.model (in-house model library, not served): the app's clock.
package com.sankuai.model;

public class Clock {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
