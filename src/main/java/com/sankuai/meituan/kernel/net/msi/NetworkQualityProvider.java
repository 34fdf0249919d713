package com.sankuai.meituan.kernel.net.msi;

/**
 * The network quality figures the host hands to the MSI network layer. Each method answers -1 when
 * the figure is unknown.
 */
public interface NetworkQualityProvider {

    /** The HTTP round trip time. */
    double getHttpRtt();

    /** The transport (TCP) round trip time. */
    double getTcpRtt();

    /** The downstream throughput. */
    double getDownstreamThroughput();
}
