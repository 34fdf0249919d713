/*
 * Empty marker interface that declares no methods.
 */
package com.meituan.android.hplus.overwatch.track.view;

public interface ViewTrackable {
}
