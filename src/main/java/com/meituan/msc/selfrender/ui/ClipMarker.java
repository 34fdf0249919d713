/*
 * Declares no members, so implementing it adds only a type.
 */
package com.meituan.msc.selfrender.ui;

public interface ClipMarker {
}
