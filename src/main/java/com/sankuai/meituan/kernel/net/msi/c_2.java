package com.sankuai.meituan.kernel.net.msi;

/**
 * The network quality figures the host hands to the MSI network layer. Each method answers -1 when
 * the figure is unknown.
 */
public interface c_2 {

    /** The HTTP round trip time. */
    double a();

    /** The transport (TCP) round trip time. */
    double b();

    /** The downstream throughput. */
    double c();
}
