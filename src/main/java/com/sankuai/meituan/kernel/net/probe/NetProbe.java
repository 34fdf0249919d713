/*
 * Entry point that holds the shared probe setup and hands single DNS or ping probes to DnsProbe
 * and PingProbe. Instances come only from Builder.build. Its constructor initialises ProbeConfig
 * with the context and logger and registers a ProbeReportListener with TrafficReportManager. Each
 * probe method checks ProbeConfig.isEnabled, reads timeouts or counts from the current settings,
 * and runs a fresh probe object whose result it returns directly.
 */
package com.sankuai.meituan.kernel.net.probe;

import android.content.Context;

import com.meituan.metrics.traffic.report.TrafficReportManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.probe.config.ProbeConfig;
import com.sankuai.meituan.kernel.net.probe.entity.DnsProbeResult;
import com.sankuai.meituan.kernel.net.probe.entity.PingProbeResult;

public class NetProbe {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ProbeLogger logger;
    private Context context;

    /**
     * Private so construction goes through Builder; every build call repeats ProbeConfig.init and
     * registers one more listener.
     */
    private NetProbe(Context context, ProbeLogger logger) {
        if (PatchProxy.isSupport(new Object[]{context, logger}, this, changeQuickRedirect, false, "90e207d1f8a06f6f5ec1b45333683662", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, logger}, this, changeQuickRedirect, false, "90e207d1f8a06f6f5ec1b45333683662");
            return;
        }
        this.context = context;
        this.logger = logger;
        ProbeConfig.init(context, logger);
        TrafficReportManager.register(new ProbeReportListener(this, logger));
    }

    public DnsProbeResult probeDns(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "e9b507c70d25eaa6d71b11e7a9bac588", 4611686018427387904L)) {
            return (DnsProbeResult) PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "e9b507c70d25eaa6d71b11e7a9bac588");
        }
        if (!ProbeConfig.isEnabled()) {
            return DnsProbeResult.UNKNOWN;
        }
        ProbeConfig.ProbeSettings settings = ProbeConfig.getSettingsOrNull();
        // Missing settings give 0, which DnsProbe replaces with its 3000 default; passing context
        // lets DnsProbe look up the system DNS servers.
        long dnsProbeTimeout = settings != null ? settings.dnsProbeTimeout : 0L;
        return new DnsProbe(host, dnsProbeTimeout, context).query();
    }

    public PingProbeResult probePing(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "1252beb2073d295eabea96bcc3dc0461", 4611686018427387904L)) {
            return (PingProbeResult) PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "1252beb2073d295eabea96bcc3dc0461");
        }
        if (!ProbeConfig.isEnabled()) {
            return PingProbeResult.UNKNOWN;
        }
        ProbeConfig.ProbeSettings settings = ProbeConfig.getSettingsOrNull();
        // With no settings both values are 0, and PingProbe turns them into 2 pings and a 4000
        // timeout.
        long pingProbeTimes = settings != null ? settings.pingProbeTimes : 0L;
        long pingProbeTimeout = settings != null ? settings.pingProbeTimeout : 0L;
        return new PingProbe(host, pingProbeTimes, pingProbeTimeout).execute();
    }

    public static final class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        private ProbeLogger logger;


        /**
         * Optional: if it is never called or is given null, build falls back to
         * ProbeLogger.defaultLogger.
         */
        public Builder setLogger(ProbeLogger logger) {
            this.logger = logger;
            return this;
        }

        public NetProbe build(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "368b32081efd0d41de4a9580ec47ea46", 4611686018427387904L)) {
                return (NetProbe) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "368b32081efd0d41de4a9580ec47ea46");
            }
            // The fallback is stored back in the builder, so later builds from the same builder
            // reuse it.
            if (logger == null) {
                logger = ProbeLogger.defaultLogger;
            }
            return new NetProbe(context, logger);
        }
    }

}
