/*
 * Looks up the strategy for a bill code; ABTestClient returns null when none is known.
 */
package com.meituan.android.base.abtestsupport;

public interface ABTestReader {
    String getStrategy(String str);
}
