/*
 * Empty marker type; PageLoader accepts only result types that implement it.
 */
package com.meituan.hotel.shutter;

public interface LoadResult<D> {
}
