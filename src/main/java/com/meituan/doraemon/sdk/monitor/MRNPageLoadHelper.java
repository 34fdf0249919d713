/*
 * Measures how long an MRN page takes to render its first screen and reports that time to
 * MRNDashboard. A caller gets an instance from newInstance, may call setBiz, markPageLoadStart and
 * addTag, and then calls loadFmpBeanAndSend. loadFmpBeanAndSend takes the FsRenderTimeBean from
 * the delegate's secondOpenRateLogger and passes it to send, unless the page is on the render-time
 * blacklist. The hasReport flag lets only the first call that gets past the null checks go
 * further; later calls return at once. Both reports built in send share the same tags map and the
 * same bean.
 */
package com.meituan.doraemon.sdk.monitor;

import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.monitor.FsRenderTimeMonitor;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.android.mrn.utils.FsRenderTimeBean;
import com.meituan.doraemon.api.preload.MCPreloadManager;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * Desc: mrn页面测速
 */

public class MRNPageLoadHelper {
    /**
     * Checked by PatchProxy.isSupport at the start of every method here. When it reports support,
     * the arguments are handed to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Combined with miniId by CommonUtils.convertToBundleName to look up the preload status tag.
     * It is set only through setBiz, so it stays null if that is never called.
     */
    private String biz;

    /**
     * Recorded by loadFmpBeanAndSend. It is the key under which MCEnviroment.setFSTime stores the
     * first-screen time.
     */
    private String miniId;

    private String version;

    // 页面启动的开始时间
    private long startTimestamp;

    /**
     * Render timings taken from the delegate's FsRenderTimeMonitor. send may overwrite its
     * startTime, so the monitor's own copy of the bean changes too.
     */
    private FsRenderTimeBean bean;

    /**
     * Sent as the string "true" or "false" in the MCPageIsAlone tag of both reports.
     */
    private boolean isAlone;

    /**
     * Extra tags added to both dashboard reports. Entries merged in by addTag replace earlier
     * values for the same key.
     */
    private HashMap<String, String> tags;

    /**
     * Once true, loadFmpBeanAndSend does nothing more, so each instance reports at most once.
     */
    private boolean hasReport;

    public MRNPageLoadHelper(boolean isAlone) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAlone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b75d92690360246b81948c50b81b7220", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAlone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b75d92690360246b81948c50b81b7220");
            return;
        }
        tags = new HashMap<>();
        hasReport = false;
        this.isAlone = isAlone;
    }

    public static MRNPageLoadHelper newInstance(boolean isAlone) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAlone ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "057d45e8e3076edc7d3a81d2f215f000", 4611686018427387904L)) {
            return (MRNPageLoadHelper) PatchProxy.accessDispatch(new Object[]{new Byte(isAlone ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "057d45e8e3076edc7d3a81d2f215f000");
        }
        return new MRNPageLoadHelper(isAlone);
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void loadFmpBeanAndSend(MRNSceneCompatDelegate delegate, String miniId, String version) {
        if (PatchProxy.isSupport(new Object[]{delegate, miniId, version}, this, changeQuickRedirect, false, "e091184dc4da026caea828b701d93ce4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate, miniId, version}, this, changeQuickRedirect, false, "e091184dc4da026caea828b701d93ce4");
            return;
        }
        // Stops quietly if any link in the delegate, logger, monitor chain is null. hasReport
        // stays false in that case, so a later call can still report.
        if (delegate == null
                || delegate.secondOpenRateLogger == null
                || delegate.secondOpenRateLogger.getFsRenderTimeMonitor() == null) {
            return;
        }
        if (hasReport) {
            return;
        }
        // Set before the blacklist check, so a blacklisted page also uses up this instance's
        // single report.
        hasReport = true;
        this.miniId = miniId;
        this.version = version;
        bean = delegate.secondOpenRateLogger.getFsRenderTimeMonitor().mFsRenderTimeBean;
        if (!FsRenderTimeMonitor.parseIfPageInBlackList(delegate.getBundleName(), delegate.getComponentName())) {
            send();
        }
    }

    /**
     * A timestamp of 0 counts as "not set": send then uses the bean's own startTime instead.
     */
    public void markPageLoadStart(long timeStamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(timeStamp)}, this, changeQuickRedirect, false, "88794d6903aca034b6eb33c13d338c91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeStamp)}, this, changeQuickRedirect, false, "88794d6903aca034b6eb33c13d338c91");
            return;
        }
        startTimestamp = timeStamp;
    }

    public void addTag(HashMap<String, String> moreTags) {
        if (PatchProxy.isSupport(new Object[]{moreTags}, this, changeQuickRedirect, false, "46a421be051fa6ac657e14eef30a0dc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moreTags}, this, changeQuickRedirect, false, "46a421be051fa6ac657e14eef30a0dc4");
            return;
        }
        // Existing keys are overwritten. A null map makes HashMap.putAll throw a
        // NullPointerException.
        tags.putAll(moreTags);
    }

    private void send() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aed236f91158e1b0a25aa3689ede7a2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aed236f91158e1b0a25aa3689ede7a2d");
            return;
        }
        if (bean == null) {
            return;
        }
        // Picks one start time and puts it in both places. Example: if nothing was marked and
        // bean.startTime is 5000, the start becomes 5000. If 4800 was marked, bean.startTime is
        // overwritten to 4800, so reportFmpWithBean measures from the caller's start.
        if (startTimestamp == 0) {
            startTimestamp = bean.startTime;
        } else {
            bean.startTime = startTimestamp;
        }
        // The rate report goes out only when rendering finished after the start. Example: start
        // 5000 and fsRenderTime 5900 give 900 ms, which reports 1f. An fsRenderTime of 6200 gives
        // 1200 ms, which is over 1000 and reports 0f.
        if (bean.fsRenderTime > 0 && bean.fsRenderTime > startTimestamp) {
            MRNDashboard.newInstance()
                    .appendTags(tags)
                    .appendTag("MCPageIsAlone", isAlone + "")
                    .appendTag("MP_PROCESS_MODE", String.valueOf(MCProcessHorn.getInstance().isMulProcess()))
                    .appendTag("MCPreloadType", MCPreloadManager.getPreloadStatus(CommonUtils.convertToBundleName(biz, miniId)) + "")
                    .reportFmpWithBean(bean, "MCMRNFSRate", bean.fsRenderTime - startTimestamp > 1000 ? 0f : 1f);

            // 记录下首屏速度
            int firstScreenTime = (int) (bean.fsRenderTime - startTimestamp);
            // Stores the int-cast duration (900 in the example above) per miniId.
            MCEnviroment.setFSTime(miniId, firstScreenTime);
        }
        // This exception report goes out whenever the bean exists, even if no render time was
        // recorded. It carries the bean's status code and its isStatusCodeException flag.
        MRNDashboard.newInstance()
                .appendTags(tags)
                .appendTag("MCPageIsAlone", isAlone + "")
                .appendTag("FSStatusCode", bean.getStatusCode() + "")
                .reportFmpWithBean(bean, "MCMRNFSRenderException", bean.isStatusCodeException);
    }
}
