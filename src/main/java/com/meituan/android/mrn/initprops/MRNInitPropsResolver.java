/*
 * Bridges the asynchronous parser callback to a caller that must block for the result. reset()
 * creates a one-shot latch before parsing starts, onResult stores the outcome and releases the
 * latch, and getDynamicProps waits up to countDownTime milliseconds. The wait is then reported
 * through MRNInitPropsManager, and in debug mode any failure is raised on the ReactContext.
 * Without a reset() call the latch is null, and getDynamicProps returns at once with whatever was
 * stored.
 */
package com.meituan.android.mrn.initprops;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.config.horn.MRNInitPropsHornConfig;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.exception.NativeModuleException;
import com.meituan.android.mrn.msi.MRNMsiApiStepInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MRNInitPropsResolver implements IDynamicPropsCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> dynamicProps;
    private List<MRNMsiApiStepInfo> stepInfoList;
    /**
     * Zero means success. Two and three are set by the parser's callback, for a failed parse with
     * no props and for an exception. One is set here when the wait times out.
     */
    private int failType;
    /**
     * Wait limit in milliseconds; it starts from the horn config value.
     */
    private int countDownTime;
    private CountDownLatch countDownLatch;

    public MRNInitPropsResolver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49c96fb99c40241aa4059d64b83c7f46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49c96fb99c40241aa4059d64b83c7f46");
            return;
        }

        dynamicProps = null;
        stepInfoList = null;
        failType = 0;
        countDownTime = MRNInitPropsHornConfig.INSTANCE.getParamParseTimeout();
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "866d1e7452b1af5bab52dc03fffebaa3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "866d1e7452b1af5bab52dc03fffebaa3");
            return;
        }
        // Neither dynamicProps nor stepInfoList is cleared, so values from a previous round stay
        // until the next successful callback replaces them.
        countDownLatch = new CountDownLatch(1);
        failType = 0;
    }

    public void setCountDownTime(int countDownTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(countDownTime)}, this, changeQuickRedirect, false, "a715850d38a78304886aa5610f8031d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(countDownTime)}, this, changeQuickRedirect, false, "a715850d38a78304886aa5610f8031d9");
            return;
        }
        // A non-positive value is ignored, and the previous timeout is kept.
        this.countDownTime = countDownTime <= 0 ? this.countDownTime : countDownTime;
    }

    @Override
    public void onResult(int resultCode, int failType, Map<String, Object> dynamicProps, List<MRNMsiApiStepInfo> stepInfoList) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resultCode), new Integer(failType), dynamicProps, stepInfoList}, this, changeQuickRedirect, false, "17759ae3b51e904c58c30aa7dcbfa6a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resultCode), new Integer(failType), dynamicProps, stepInfoList}, this, changeQuickRedirect, false, "17759ae3b51e904c58c30aa7dcbfa6a9");
            return;
        }

        // On failure dynamicProps is left untouched, so a prior result may still be returned.
        if (resultCode == 0) {
            this.dynamicProps = dynamicProps;
        } else {
            this.failType = failType;
        }
        // Step info is stored for both success and failure; after an exception it becomes null.
        this.stepInfoList = stepInfoList;
        if (this.countDownLatch != null) {
            this.countDownLatch.countDown();
        }
    }

    public Map<String, Object> getDynamicProps(ReactContext reactContext, String bundleName, String bundleVersion, String componentName) {
        if (PatchProxy.isSupport(new Object[]{reactContext, bundleName, bundleVersion, componentName}, this, changeQuickRedirect, false, "47e7667c6b1075b2689503c1892e106a", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{reactContext, bundleName, bundleVersion, componentName}, this, changeQuickRedirect, false, "47e7667c6b1075b2689503c1892e106a");
        }
        long waitParsedStart = System.currentTimeMillis();
        try {
            boolean awaitResult;
            if (this.countDownLatch != null) {
                // A false result means the timeout elapsed before onResult ran; failType becomes 1
                // even if a callback arrives later. An interrupt lands in the empty catch and
                // leaves failType as it was.
                awaitResult = countDownLatch.await(countDownTime, TimeUnit.MILLISECONDS);
                this.failType = awaitResult ? this.failType : 1;
            }
        } catch (Exception e) {
        }
        // Wait time and outcome are reported on every call, including when no latch existed and no
        // wait happened.
        MRNInitPropsManager.reportMRNInitPropsWaitTime(bundleName, bundleVersion, componentName, System.currentTimeMillis() - waitParsedStart);
        MRNInitPropsManager.reportMRNInitPropsSuccessRate(bundleName, bundleVersion, componentName, this.failType);
        if (Environments.getDebug() && reactContext != null && this.failType != 0) {
            String errorMsg;
            if (this.failType == 1) {
                errorMsg = "获取配置参数超时";
            } else if (this.failType == 2) {
                errorMsg = "配置文件解析异常，可能是数据类型错误";
            } else {
                errorMsg = "容器环境问题，未能获取正确bundle信息";
            }
            reactContext.handleException(new NativeModuleException("初始化参数预取失败，可能导致页面参数缺失，无法正常运行", new Exception(errorMsg)));
        }
        // On timeout or failure this can be null, or it can be stale props from an earlier
        // successful round.
        return this.dynamicProps;
    }

    public List<MRNMsiApiStepInfo> getStepInfoList() {
        return this.stepInfoList;
    }
}
