/*
 * Reports the DNS resolution of each finished request. onRequestFinished runs on the calling
 * thread because the base listener is given an executor that runs commands inline. It wraps the
 * result in a RequestRecord, then sends the request metrics and updates the manager's report
 * context synchronously. The DNS part is queued on a shared executor, where reportDns drops
 * records that lack a host or resolved addresses, maps the lookup type to local or HTTP DNS, and
 * passes the record to a lazily created DnsMonitor.
 */
package com.meituan.cronet.report;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.DnsMonitor;
import com.meituan.cronet.CronetManager;
import com.meituan.cronet.config.CronetConfig2;
import com.meituan.cronet.util.CronetLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.Executor;

import org.chromium.meituan.net.RequestFinishedInfo;

public class DnsReporter extends RequestFinishedInfo.Listener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Because this field is static, constructing any DnsReporter replaces the executor that every
     * instance uses for queued DNS reports; while it is null, DNS reports are skipped.
     */
    private static volatile Executor executor;   //上报时使用的线程池
    /**
     * Created on the first report, after reportDns has checked that CronetConfig2 has a context to
     * build it with.
     */
    private volatile DnsMonitor dnsMonitor;

    public DnsReporter(Executor executor) {
        // 回调在调用线程中直接执行
        super(new Executor() {
            @Override
            public void execute(Runnable command) {
                if (PatchProxy.isSupport(new Object[]{command}, this, changeQuickRedirect, false, "29218af3791d80144a848ddc64d45c62", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{command}, this, changeQuickRedirect, false, "29218af3791d80144a848ddc64d45c62");
                } else {
                    command.run();
                }
            }
        });

        if (PatchProxy.isSupport(new Object[]{executor}, this, changeQuickRedirect, false, "08c71b27efb32cd9a466b8f663c61d46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{executor}, this, changeQuickRedirect, false, "08c71b27efb32cd9a466b8f663c61d46");
        } else {
            DnsReporter.executor = executor;
        }
    }

    /**
     * 上报dns
     */
    private void reportDns(RequestRecord record) {
        if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, false, "45808510d95b2cb0d12e964cc23625fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, false, "45808510d95b2cb0d12e964cc23625fb");
        } else {

            // Any missing piece ends the report quietly, and nothing is retried.
            if (record == null) {
                return;
            }

            RequestFinishedInfo requestInfo = record.getRequest();
            if (requestInfo == null) {
                return;
            }
            RequestFinishedInfo.Metrics metrics = requestInfo.getMetrics();
            if (metrics == null) {
                return;
            }

            String host = null;
            if (record.getUrl() != null) {
                host = record.getUrl().getHost();
            }

            List<String> dnsIpList = metrics.getDnsIpList();

            // For example, a record whose metrics give an empty IP list, or whose URL failed to
            // parse so that host is null, stops here.
            if (TextUtils.isEmpty(host) || dnsIpList == null || dnsIpList.isEmpty()) {
                return;
            }

            int dnsType = metrics.getDnsLookupType();
            // Lookup types other than 1, 3 and 5 keep this default; type 2, for example, is
            // reported as local DNS.
            DnsMonitor.DnsType dnsParseType = DnsMonitor.DnsType.DNS_MONITOR_DNS_TYPE_LOCAL;

            if (dnsType == 5) {
                //类型 5 不上报
                return;
            } else if (dnsType == 1 || dnsType == 3) {
                //HTTP DNS 解析
                dnsParseType = DnsMonitor.DnsType.DNS_MONITOR_DNS_TYPE_HTTP_DNS;
            }

            Context context = CronetConfig2.getContext();
            if (context == null) {
                return;
            }

            if (dnsMonitor == null) {
                // Double-checked creation: the volatile field lets the unlocked check see a fully
                // built monitor, and the lock ensures only one is created if threads race.
                synchronized (this) {
                    if (dnsMonitor == null) {
                        dnsMonitor = new DnsMonitor(context, CronetConfig2.getChannel());
                    }
                }

            }
            dnsMonitor.report(host, dnsIpList, dnsParseType);

            CronetLog.logDebug("reportDns host=", host, " ipList=", dnsIpList, " dnsParseType=", dnsParseType);
        }
    }

    @Override
    public void onRequestFinished(RequestFinishedInfo requestInfo) {
        if (PatchProxy.isSupport(new Object[]{requestInfo}, this, changeQuickRedirect, false, "7537ec154e37fadbf432a00adff67117", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestInfo}, this, changeQuickRedirect, false, "7537ec154e37fadbf432a00adff67117");
            return;
        }

        if (requestInfo == null) {
            return;
        }
        CronetManager cronetManager = CronetManager.getInstance();
        final RequestRecord record = new RequestRecord(requestInfo);

        // Metrics and report context are handled here on the calling thread, before the DNS report
        // is queued.
        CronetReporter.reportMetrics(record);
        cronetManager.setReportContext(record);

        // With no executor set, this request gets no DNS report, although its metrics above were
        // still sent.
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c57dbc64ba40021e8c010e3023b49a4e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c57dbc64ba40021e8c010e3023b49a4e");
                        return;
                    }
                    reportDns(record);
                }
            });
        }
    }
}
