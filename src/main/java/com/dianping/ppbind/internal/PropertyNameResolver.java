/*
 * Declares the single hook that maps a raw bound property name to a lookup key.
 */
package com.dianping.ppbind.internal;

public interface PropertyNameResolver {
    public String resolveName(String propertyName);
}
