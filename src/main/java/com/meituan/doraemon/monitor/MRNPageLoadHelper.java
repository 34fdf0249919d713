/*
 * Reports first-screen render metrics for one MRN page through MRNDashboard, at most once for each
 * instance. loadFmpBeanAndSend takes the FsRenderTimeBean from the delegate's logger and, unless
 * the page is on the blacklist, sends it. Send reads the start time and tags at that moment, so
 * markPageLoadStart and addTag must be called before it.
 */
package com.meituan.doraemon.monitor;

import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.monitor.FsRenderTimeMonitor;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.android.mrn.utils.FsRenderTimeBean;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class MRNPageLoadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String version;
    private String miniId;
    private FsRenderTimeBean bean;
    /**
     * Set before the blacklist check. A blacklisted page therefore also uses up this instance's
     * one report.
     */
    private boolean hasReport;
    /**
     * A value of 0 means the caller never set a start. In that case send() uses the bean's own
     * start time.
     */
    private long startTimestamp;
    private HashMap<String, String> tags;

    public MRNPageLoadHelper() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "361358e2f7fc822dea11bf205f7393dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "361358e2f7fc822dea11bf205f7393dc");
            return;
        }
        this.tags = new HashMap<>();
        this.hasReport = false;
    }

    public static MRNPageLoadHelper newInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "9f1f45565efbe55bb411b0615176a7b1", 4611686018427387904L)) {
            return (MRNPageLoadHelper) PatchProxy.accessDispatch(args, null, redirect, true, "9f1f45565efbe55bb411b0615176a7b1");
        }
        return new MRNPageLoadHelper();
    }

    public void loadFmpBeanAndSend(MRNSceneCompatDelegate delegate, String miniId, String version) {
        Object[] args = {delegate, miniId, version};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2e7b50561bbf1c0de65b087af22f03d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2e7b50561bbf1c0de65b087af22f03d2");
        } else if (delegate != null && delegate.secondOpenRateLogger != null && delegate.secondOpenRateLogger.getFsRenderTimeMonitor() != null && !this.hasReport) {
            // The flag is set before any sending, so later calls with the same or another delegate
            // do nothing.
            this.hasReport = true;
            this.miniId = miniId;
            this.version = version;
            this.bean = delegate.secondOpenRateLogger.getFsRenderTimeMonitor().mFsRenderTimeBean;
            if (!FsRenderTimeMonitor.parseIfPageInBlackList(delegate.getBundleName(), delegate.getComponentName())) {
                send();
            }
        }
    }

    public void markPageLoadStart(long startTimestamp) {
        Object[] args = {new Long(startTimestamp)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ab2b6f556091f4d72cb6921cf939df1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ab2b6f556091f4d72cb6921cf939df1c");
        } else {
            this.startTimestamp = startTimestamp;
        }
    }

    public void addTag(HashMap<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4799e2b6e92680a0cd596238fd49656d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4799e2b6e92680a0cd596238fd49656d");
        } else {
            // Later calls replace values under the same keys. A null map would throw, because
            // HashMap.putAll reads it.
            this.tags.putAll(map);
        }
    }

    private void send() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f41d56e10eab96f0aa98914a392c6d66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f41d56e10eab96f0aa98914a392c6d66");
        } else if (this.bean != null) {
            // This lines up the two start times. With no caller start, the bean's start is
            // adopted. Otherwise the bean is overwritten, so the dashboard report uses the
            // caller's start.
            if (this.startTimestamp == 0) {
                this.startTimestamp = this.bean.startTime;
            } else {
                this.bean.startTime = this.startTimestamp;
            }
            // Skipped when rendering never finished or finished before the start. Both the rate
            // and the stored first-screen time depend on a positive interval.
            if (this.bean.fsRenderTime > 0 && this.bean.fsRenderTime > this.startTimestamp) {
                // first screen within one second counts as a hit
                float fsRate = 1.0f;
                // Example: start at 2,000 and render at 2,800 gives 800, so the rate is 1. Render
                // at 3,200 gives 1,200, so the rate is 0. Exactly 1,000 still counts as a hit.
                if (this.bean.fsRenderTime - this.startTimestamp > 1000) {
                    fsRate = 0.0f;
                }
                int fsTime = (int) (this.bean.fsRenderTime - this.startTimestamp);
                MRNDashboard.newInstance().appendTags(this.tags).reportFmpWithBean(this.bean, "MCMRNFSRate", fsRate);
                MCEnviroment.setFSTime(this.miniId, fsTime);
            }
            // The exception report is sent for any non-null bean, even when no valid first-screen
            // time was found. It carries the status code as a string tag.
            MRNDashboard.newInstance().appendTags(this.tags).appendTag("FSStatusCode", this.bean.getStatusCode() + "").reportFmpWithBean(this.bean, "MCMRNFSRenderException", this.bean.isStatusCodeException);
        }
    }
}
