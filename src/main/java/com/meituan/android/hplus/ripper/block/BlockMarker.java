package com.meituan.android.hplus.ripper.block;

/**
 * Common base type of blocks.
 */
public interface BlockMarker {
}
