/*
 * Empty marker interface; implementers need to provide no methods.
 */
package com.sankuai.android.spawn.utils;

public interface Marker2 {
}
