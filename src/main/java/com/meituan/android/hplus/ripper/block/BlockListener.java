package com.meituan.android.hplus.ripper.block;

/**
 * Marker
 */
public interface BlockListener {

}
