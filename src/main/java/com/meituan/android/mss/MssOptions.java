package com.meituan.android.mss;

/**
 * Options of an STS-signed client: where its temporary credentials come from. The same job as
 * StsModelSupplier, under the name MssClient.create takes.
 */
public interface MssOptions extends StsModelSupplier {
}
