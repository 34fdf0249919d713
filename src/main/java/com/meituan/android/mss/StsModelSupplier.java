/*
 * Supplies an MssSTSModel on demand through its single method getStsModel.
 */
package com.meituan.android.mss;

public interface StsModelSupplier {
    MssSTSModel getStsModel();
}
