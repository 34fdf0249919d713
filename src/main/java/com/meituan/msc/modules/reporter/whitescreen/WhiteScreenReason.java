/*
 * Collects white-screen evidence through a chained builder and turns it into a report map with one
 * reason code. Callers set service and page states, page-load and JS errors, a WebView log error,
 * extras with a list of upgrade timestamps, and the snapshot flag on WhiteScreenReasonBuilder,
 * then call build(). build() passes the builder to the constructor, which copies each field
 * through the builder's static getters. a() returns the map, and b() picks the code by testing
 * conditions in a fixed priority order, so an earlier match hides any later one. Reassigning
 * builder fields after build() does not change an instance already built.
 */
package com.meituan.msc.modules.reporter.whitescreen;

import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the reasons why white-screen issues may occur during page loading.
 * Uses the Builder pattern to construct instances with boolean markers for different error conditions.
 */
public class WhiteScreenReason {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as "service_default" but is overwritten from the builder right away; c() compares it
     * with "service_appLaunch", and a null copied from an unset builder just fails that
     * comparison.
     */
    private volatile String serviceState;
    private volatile String pageState;
    private volatile boolean pageLoadFailed;
    /**
     * Holds the code of the last non-null PageLoadErrorInfo given to the builder, or 0 if none was
     * given, and a() reports it whichever reason code b() picks.
     */
    private volatile int pageLoadSuccessRateErrorCode;
    private String webViewLogError;
    private String jsErrorMessage;
    private boolean hasJsError;
    /**
     * Not copied from the builder; the constructor sets it to true only when the WebView log error
     * text is non-null and non-empty.
     */
    private boolean hasWebViewLogError;
    private boolean usesSnapshot;
    private boolean repeatedFailure;
    /**
     * Only its nullness matters to b(): any non-null map, even an empty one, yields 5000 or 5001
     * once no error flag is set.
     */
    private Map<String, Object> extras;

    /**
     * The default strings assigned first are replaced by the builder's values, so a builder with
     * no state set leaves serviceState and pageState null rather than "service_default" and
     * "page_default".
     */
    public WhiteScreenReason(WhiteScreenReasonBuilder whiteScreenReasonBuilder) {
        // When PatchProxy reports support for this method, the call is handed to
        // PatchProxy.accessDispatch and the body below is skipped; the same guard opens the other
        // methods that carry one.
        if (PatchProxy.isSupport(new Object[] { whiteScreenReasonBuilder }, this, changeQuickRedirect, false, "e8818cc741d8c6c2093a7ef398b9a692", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { whiteScreenReasonBuilder }, this, changeQuickRedirect, false, "e8818cc741d8c6c2093a7ef398b9a692");
            return;
        }
        serviceState = "service_default";
        pageState = "page_default";
        pageLoadFailed = false;
        pageLoadSuccessRateErrorCode = 0;
        pageLoadFailed = WhiteScreenReasonBuilder.isPageLoadFailed(whiteScreenReasonBuilder);
        pageLoadSuccessRateErrorCode = WhiteScreenReasonBuilder.getPageLoadErrorCode(whiteScreenReasonBuilder);
        webViewLogError = WhiteScreenReasonBuilder.getWebViewLogError(whiteScreenReasonBuilder);
        jsErrorMessage = WhiteScreenReasonBuilder.getJsErrorMessage(whiteScreenReasonBuilder);
        hasJsError = WhiteScreenReasonBuilder.isHasJsError(whiteScreenReasonBuilder);
        extras = WhiteScreenReasonBuilder.getExtras(whiteScreenReasonBuilder);
        serviceState = WhiteScreenReasonBuilder.getServiceState(whiteScreenReasonBuilder);
        pageState = WhiteScreenReasonBuilder.getPageState(whiteScreenReasonBuilder);
        usesSnapshot = WhiteScreenReasonBuilder.isUsesSnapshot(whiteScreenReasonBuilder);
        repeatedFailure = WhiteScreenReasonBuilder.isRepeatedFailure(whiteScreenReasonBuilder);
        // An empty string counts as no log error, so withWebViewLogError("") does not lead to code
        // 4005.
        if (webViewLogError != null && !webViewLogError.isEmpty()) {
            hasWebViewLogError = true;
        }
    }

    /**
     * Builds a new HashMap on each call with six keys: the code from b(), both states, the
     * page-load error code and the two error texts, which may be null. usesSnapshot,
     * repeatedFailure and extras are not put in the map; they only shape the code.
     */
    public Map<String, Object> a() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d825a7d9f1d05efc36d016a73f2bda9", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d825a7d9f1d05efc36d016a73f2bda9");
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("whiteScreenReasonErrorCode", b());
        hashMap.put("pageState", pageState);
        hashMap.put("serviceState", serviceState);
        hashMap.put("pageLoadSuccessRateErrorCode", pageLoadSuccessRateErrorCode);
        hashMap.put("webViewLogError", webViewLogError);
        hashMap.put("jsErrorMessage", jsErrorMessage);
        return hashMap;
    }

    /**
     * Returns the first match in this order: page-load failure 6000, JS error 4000, WebView log
     * error 4005, extras present 5001 if repeated else 5000, then a state-based code. For example,
     * a JS error recorded together with a page-load failure still yields 6000.
     */
    private int b() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3f1dc7b220b045c26a0d5545d30ac29", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3f1dc7b220b045c26a0d5545d30ac29");
        }
        if (pageLoadFailed) {
            return 6000;
        }
        if (hasJsError) {
            return 4000;
        }
        if (hasWebViewLogError) {
            return 4005;
        }
        if (extras != null) {
            return repeatedFailure ? 5001 : 5000;
        }
        // The last four branches split on c() and d(): both true gives 9999, both false 3000, only
        // c() 1000, only d() 2000. For example, serviceState "service_appLaunch" with pageState
        // "page_default" gives 1000, and with "page_firstRender" and no snapshot gives 9999.
        if (c() && d()) {
            return 9999;
        }
        if (!c() && !d()) {
            return 3000;
        }
        if (c()) {
            return 1000;
        }
        return 2000;
    }

    /**
     * True only when serviceState equals "service_appLaunch"; with the literal on the left, a null
     * state returns false instead of throwing.
     */
    private boolean c() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d11d5a84a7513c787d989f346d1151c3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d11d5a84a7513c787d989f346d1151c3");
        }
        return "service_appLaunch".equals(serviceState);
    }

    /**
     * The page state accepted depends on the snapshot flag: with a snapshot only
     * "page_snapshot_interactive" counts, without one only "page_firstRender", so the same
     * pageState can give a different code when the flag changes.
     */
    private boolean d() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c46a19ccf0854360e9bcefd12e68787e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c46a19ccf0854360e9bcefd12e68787e");
        }
        if (usesSnapshot) {
            return "page_snapshot_interactive".equals(pageState);
        }
        return "page_firstRender".equals(pageState);
    }

    /**
     * Builder class for WhiteScreenReason.
     * Allows incremental construction of WhiteScreenReason with different error reasons.
     * 采用链式调用方式来设置白屏可疑原因的 Builder 类
     *  - 设置业务状态（withServiceState + withPageState）
     *  - 设置错误原因（withJsError + withPageLoadError + withWebViewLogError）
     *  - 设置附加信息（withExtras + withSnapshotUsed）
     *  - 构建（build）
     */
    public static class WhiteScreenReasonBuilder {

        public static ChangeQuickRedirect changeQuickRedirect;
        /** 是否页面加载失败 */
        private boolean pageLoadFailed;
        /** 页面加载错误码 */
        private int pageLoadErrorCode;
        /** WebView 日志错误 */
        private String webViewLogError;
        /** JS 错误信息 */
        private String jsErrorMessage;
        /** 是否发生 JS 错误 */
        private boolean hasJsError;
        /** 是否发生重复失败 */
        private boolean repeatedFailure;
        /** 服务状态 */
        private String serviceState;
        /** 页面状态 */
        private String pageState;
        /** 是否使用快照 */
        private boolean usesSnapshot;
        /** 附加信息 */
        private Map<String, Object> extras;

        /** 供外部读取属性的静态访问方法 */
        public static boolean isPageLoadFailed(WhiteScreenReasonBuilder whiteScreenReasonBuilder) {
            // Each static getter returns the raw builder field, so strings and extras never set
            // come back null and flags never set come back false.
            return whiteScreenReasonBuilder.pageLoadFailed;
        }

        public static int getPageLoadErrorCode(WhiteScreenReasonBuilder whiteScreenReasonBuilder) {
            return whiteScreenReasonBuilder.pageLoadErrorCode;
        }

        public static String getWebViewLogError(WhiteScreenReasonBuilder whiteScreenReasonBuilder) {
            return whiteScreenReasonBuilder.webViewLogError;
        }

        public static String getJsErrorMessage(WhiteScreenReasonBuilder whiteScreenReasonBuilder) {
            return whiteScreenReasonBuilder.jsErrorMessage;
        }

        public static boolean isHasJsError(WhiteScreenReasonBuilder whiteScreenReasonBuilder) {
            return whiteScreenReasonBuilder.hasJsError;
        }

        public static Map getExtras(WhiteScreenReasonBuilder whiteScreenReasonBuilder) {
            return whiteScreenReasonBuilder.extras;
        }

        public static String getServiceState(WhiteScreenReasonBuilder whiteScreenReasonBuilder) {
            return whiteScreenReasonBuilder.serviceState;
        }

        public static String getPageState(WhiteScreenReasonBuilder whiteScreenReasonBuilder) {
            return whiteScreenReasonBuilder.pageState;
        }

        public static boolean isUsesSnapshot(WhiteScreenReasonBuilder whiteScreenReasonBuilder) {
            return whiteScreenReasonBuilder.usesSnapshot;
        }

        public static boolean isRepeatedFailure(WhiteScreenReasonBuilder whiteScreenReasonBuilder) {
            return whiteScreenReasonBuilder.repeatedFailure;
        }

        /**
         * 记录页面加载错误信息
         * @param pageLoadErrorInfo 页面加载错误信息
         * @return WhiteScreenReasonBuilder
         */
        public WhiteScreenReasonBuilder withPageLoadError(WhiteScreenError.PageLoadErrorInfo pageLoadErrorInfo) {
            if (PatchProxy.isSupport(new Object[] { pageLoadErrorInfo }, this, changeQuickRedirect, false, "89d7d04637ac9d9788c844b724c5ed4c", 4611686018427387904L)) {
                return (WhiteScreenReasonBuilder) PatchProxy.accessDispatch(new Object[] { pageLoadErrorInfo }, this, changeQuickRedirect, false, "89d7d04637ac9d9788c844b724c5ed4c");
            }
            // A null argument clears the failure flag but keeps any earlier pageLoadErrorCode, so
            // after an error followed by null, a() still reports the old code while b() no longer
            // returns 6000.
            if (pageLoadErrorInfo != null) {
                ErrorReporter.d("WhiteScreenReasonRecord", " mPageLoadSuccessRateErrorCode = " + pageLoadErrorInfo.getCode());
                pageLoadFailed = true;
                pageLoadErrorCode = pageLoadErrorInfo.getCode();
            } else {
                pageLoadFailed = false;
            }
            return this;
        }
        /**
         * 记录 WebView 日志错误
         * @param webViewLogError WebView 日志错误
         * @return WhiteScreenReasonBuilder
         */
        public WhiteScreenReasonBuilder withWebViewLogError(String webViewLogError) {
            // Stored as given; the outer constructor treats null and empty alike as no log error.
            this.webViewLogError = webViewLogError;
            return this;
        }

        /**
         * 记录加载过程中发生的js错误
         * @param jsErrorInfo js错误信息
         * @return WhiteScreenReasonBuilder
         */
        public WhiteScreenReasonBuilder withJsError(WhiteScreenError.JsErrorInfo jsErrorInfo) {
            if (PatchProxy.isSupport(new Object[] { jsErrorInfo }, this, changeQuickRedirect, false, "8a4497b72574b563dd5a4d041c869217", 4611686018427387904L)) {
                return (WhiteScreenReasonBuilder) PatchProxy.accessDispatch(new Object[] { jsErrorInfo }, this, changeQuickRedirect, false, "8a4497b72574b563dd5a4d041c869217");
            }
            // As with page-load errors, null clears hasJsError but keeps the previous
            // jsErrorMessage, which a() still reports.
            if (jsErrorInfo != null) {
                ErrorReporter.d("WhiteScreenReasonRecord", " js error = " + jsErrorInfo.getDetail());
                hasJsError = true;
                jsErrorMessage = jsErrorInfo.getDetail();
            } else {
                hasJsError = false;
            }
            return this;
        }
        /**
         * 记录附加信息
         * @param extras 附加信息
         * @param pendingUpgrades 时间戳列表，用于判断是否重复失败
         * @return WhiteScreenReasonBuilder
         */
        public WhiteScreenReasonBuilder withExtras(Map<String, Object> extras, List<Long> pendingUpgrades) {
            if (PatchProxy.isSupport(new Object[] { extras, pendingUpgrades }, this, changeQuickRedirect, false, "7c3fbfc348fc3c471784db5683cab0d7", 4611686018427387904L)) {
                return (WhiteScreenReasonBuilder) PatchProxy.accessDispatch(new Object[] { extras, pendingUpgrades }, this, changeQuickRedirect, false, "7c3fbfc348fc3c471784db5683cab0d7");
            }
            // extras is stored even when null, and repeatedFailure is computed from the timestamps
            // against the clock at this call, not at build().
            this.extras = extras;
            repeatedFailure = hasRepeatedFailures(pendingUpgrades);
            return this;
        }
        /**
         * 记录服务状态
         * @param serviceState 服务状态
         * @return WhiteScreenReasonBuilder
         */
        public WhiteScreenReasonBuilder withServiceState(String serviceState) {
            // Only "service_appLaunch" is recognised by c(); any other value, null included,
            // counts as the launch state not being reached.
            this.serviceState = serviceState;
            return this;
        }
        /**
         * 记录页面状态
         * @param pageState 页面状态
         * @return WhiteScreenReasonBuilder
         */
        public WhiteScreenReasonBuilder withPageState(String pageState) {
            // d() recognises only "page_firstRender" or "page_snapshot_interactive", depending on
            // the snapshot flag; other values count as not reached.
            this.pageState = pageState;
            return this;
        }
        /**
         * 记录是否使用快照
         * @param usesSnapshot 是否使用快照
         * @return WhiteScreenReasonBuilder
         */
        public WhiteScreenReasonBuilder withSnapshotUsed(boolean usesSnapshot) {
            // Changes which page state d() accepts; it takes effect only if set before build(),
            // which copies it.
            this.usesSnapshot = usesSnapshot;
            return this;
        }
        /**
         * 构建WhiteScreenReason对象
         * @return WhiteScreenReason
         */
        public WhiteScreenReason build() {
            // Each call creates a new WhiteScreenReason from the builder's current fields, so one
            // builder can yield several instances.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e6427445000383a60547dc1bb805716", 4611686018427387904L)) {
                return (WhiteScreenReason) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e6427445000383a60547dc1bb805716");
            }
            return new WhiteScreenReason(this);
        }

        /** 列表中至少有两个时间戳落在最近 10 秒内时返回 true */
        public boolean hasRepeatedFailures(List<Long> pendingUpgrades) {
            // Counts timestamps whose age against the current clock is at most 10000 ms and
            // returns as soon as two are found. For example, at now = 100000 the list [85000,
            // 95000, 99000] gives ages 15000 (skipped), 5000 and 1000, so it returns true at the
            // third element. A timestamp later than now has a negative age and also counts; a null
            // or empty list returns false, and a null element throws NullPointerException when
            // unboxed.
            if (PatchProxy.isSupport(new Object[] { pendingUpgrades }, this, changeQuickRedirect, false, "289f8d32c48a62cc3858e79a4f7bd183", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[] { pendingUpgrades }, this, changeQuickRedirect, false, "289f8d32c48a62cc3858e79a4f7bd183");
            }
            if (pendingUpgrades == null || pendingUpgrades.isEmpty()) {
                return false;
            }

            long targetTimestamp = System.currentTimeMillis();
            int count = 0;

            for (Long timestamp : pendingUpgrades) {
                long diff = targetTimestamp - timestamp;
                if (diff <= 10000) {
                    count++;
                    if (count >= 2) {
                        return true;
                    }
                }
            }
            return false;
        }

    }
}
