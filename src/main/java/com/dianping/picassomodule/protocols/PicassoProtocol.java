/*
 * Extends the dynamic protocol with withIndex, which returns a PicassoProtocol for a given int
 * index.
 */
package com.dianping.picassomodule.protocols;

import com.dianping.shield.dynamic.protocols.DynamicProtocol;

public interface PicassoProtocol extends DynamicProtocol {
    public PicassoProtocol withIndex(int index);
}
