/*
 * Reports bundle names that are present in more than one version, but only when the multi-version
 * switch in the bundle-manage config is on. reportMultiBundle first walks the given bundle list
 * and groups distinct versions per name in ReportBundleInfo. It also builds a reverse index from
 * each dependency's complete name to the bundles that depend on it. For each name with two or more
 * versions, it builds one ReportMultiReason per version, classifies it against the instance pool,
 * that index and the local list, and flattens it to a map. The records go into the dashboard's
 * base metrics options and are sent as one Babel log tagged MRNBundleMultiVersion.
 */
package com.meituan.android.mrn.engine;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.horn.MRNBundleManageHornConfig;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MRNBundleReporter {
    /**
     * Patch redirect hook: when PatchProxy.isSupport reports a redirect for a method,
     * accessDispatch runs in place of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * mRNBundleList supplies the bundles that are grouped and indexed, localBundleList is only
     * scanned to see whether a name and version exist locally, and cleanType is copied into the
     * report unchanged.
     */
    public static void reportMultiBundle(List<MRNBundle> localBundleList, List<MRNBundle> mRNBundleList, int cleanType) {
        Object[] objArr = {localBundleList, mRNBundleList, Integer.valueOf(cleanType)};
        ChangeQuickRedirect changeQuickRedirect = MRNBundleReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "958bada0ed3023c1f2fffc1fcaa69540", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "958bada0ed3023c1f2fffc1fcaa69540");
            return;
        }
        // With the switch off, nothing is built and no log is sent.
        boolean enableReport = MRNBundleManageHornConfig.INSTANCE.enableMultiVersionReport();
        if (enableReport) {
            // dependency complete name -> complete names of the bundles that depend on it
            Map<String, List<String>> bundleDependencyMap = new HashMap<>();
            // Keyed by plain bundle name, so every version of one name merges into a single entry.
            Map<String, ReportBundleInfo> bundleInfoMap = new HashMap<>();
            if (mRNBundleList != null && mRNBundleList.size() > 0) {
                for (MRNBundle mrnBundle : mRNBundleList) {
                    // Null or unnamed bundles are skipped entirely, so their dependencies are not
                    // indexed either.
                    if (!(mrnBundle == null || TextUtils.isEmpty(mrnBundle.name))) {
                        List<MRNBundle.MRNBundleDependency> dependencies = mrnBundle.dependencies;
                        if (dependencies != null && dependencies.size() > 0) {
                            for (MRNBundle.MRNBundleDependency dependency : dependencies) {
                                String dependencyKey = dependency.getCompleteName();
                                List<String> parentBundleList = bundleDependencyMap.get(dependencyKey);
                                if (parentBundleList == null) {
                                    parentBundleList = new ArrayList<>();
                                    bundleDependencyMap.put(dependencyKey, parentBundleList);
                                }
                                // A parent that lists the same dependency twice is added twice to
                                // that dependency's list.
                                parentBundleList.add(mrnBundle.getCompleteName());
                            }
                        }
                        ReportBundleInfo bundleInfo = bundleInfoMap.get(mrnBundle.name);
                        if (bundleInfo == null) {
                            bundleInfo = new ReportBundleInfo(mrnBundle.name, mrnBundle.bundleType);
                            bundleInfoMap.put(mrnBundle.name, bundleInfo);
                        }
                        // addVersion ignores empty and repeated versions, so two copies of the
                        // same version count as one.
                        bundleInfo.addVersion(mrnBundle.version);
                    }
                }
            }
            List<Map<String, Object>> records = new ArrayList<>();
            if (bundleInfoMap.size() > 0) {
                for (Map.Entry<String, ReportBundleInfo> entry : bundleInfoMap.entrySet()) {
                    ReportBundleInfo bundleInfo = entry.getValue();
                    // Only names with at least two distinct versions become records; for example
                    // versions "1.0", "1.0", "2.0" give the list ["1.0", "2.0"], which is
                    // reported.
                    if (bundleInfo.versionList != null && bundleInfo.versionList.size() >= 2) {
                        Map<String, Object> recordMap = new HashMap<>();
                        recordMap.put("bundleName", bundleInfo.bundleName);
                        recordMap.put("bundleType", Integer.valueOf(bundleInfo.bundleType));
                        List<Map<String, Object>> multiVersions = null;
                        for (String version : bundleInfo.versionList) {
                            ReportMultiReason multiReason = new ReportMultiReason(version);
                            // The index is looked up as name + "_" + version (bundle "a" at "1.0"
                            // looks up "a_1.0"), so it only matches dependency complete names of
                            // that shape.
                            multiReason.mainBundle = bundleDependencyMap.get(entry.getKey() + "_" + version);
                            // Precedence: a running instance gives reason 1 even if dependents
                            // exist, and dependents give 2. A version with neither gets 0 only
                            // when no local bundle matches it; otherwise it keeps the
                            // constructor's -1.
                            MRNInstance runningInstance = MRNInstancePool.getPool().getInstanceByNameAndVersion(bundleInfo.bundleName, version);
                            if (runningInstance != null) {
                                multiReason.reason = 1;
                            } else if (multiReason.mainBundle == null || multiReason.mainBundle.size() <= 0) {
                                boolean existLocal = false;
                                // Stops at the first local bundle whose name and version both
                                // match; TextUtils.equals treats two nulls as equal.
                                Iterator<MRNBundle> it = localBundleList.iterator();
                                while (true) {
                                    if (!it.hasNext()) {
                                        break;
                                    }
                                    MRNBundle item = it.next();
                                    if (TextUtils.equals(item.name, bundleInfo.bundleName) && TextUtils.equals(item.version, version)) {
                                        existLocal = true;
                                        break;
                                    }
                                }
                                if (!existLocal) {
                                    multiReason.reason = 0;
                                }
                            } else {
                                multiReason.reason = 2;
                            }
                            if (multiVersions == null) {
                                multiVersions = new ArrayList<>();
                            }
                            multiVersions.add(multiReason.getMultiReasonMap());
                        }
                        // Always true here, because the loop ran over at least two versions, so
                        // every record carries a versionList.
                        if (multiVersions != null) {
                            recordMap.put("versionList", multiVersions);
                        }
                        records.add(recordMap);
                    }
                }
            }
            // The log is sent even with no records, flagged haveMultiVersion 0, so the report also
            // signals the absence of duplicates.
            Map<String, Object> baseOption = MRNDashboard.getMetricsBaseOption();
            if (records.size() > 0) {
                baseOption.put("records", records);
                baseOption.put("haveMultiVersion", 1);
            } else {
                baseOption.put("haveMultiVersion", 0);
            }
            baseOption.put("cleanType", Integer.valueOf(cleanType));
            if (Environments.getDebug()) {
                FLog.i("[MRNBundleReporter@reportMultiBundle]", "MultiBundles: " + baseOption.toString());
            }
            // The numeric value is fixed at 0; all of the report's content travels in the optional
            // map.
            Babel.log(new Log.Builder("").tag("MRNBundleMultiVersion").optional(baseOption).reportChannel("prism-report-mrn").value(0L).lv4LocalStatus(true).build());
        }
    }

    /**
     * Outcome for one version of a multi-version bundle: reason starts at -1 and is overwritten
     * only by the classification in reportMultiBundle.
     */
    public static class ReportMultiReason {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> mainBundle;
        public int reason;
        public String version;

        public ReportMultiReason(String version) {
            Object[] objArr = {version};
            ChangeQuickRedirect changeQuickRedirect = ReportMultiReason.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "417653d76788a458c669743881a3c53d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "417653d76788a458c669743881a3c53d");
                return;
            }
            this.reason = -1;
            this.version = version;
        }

        /**
         * version and reason are always present, while mainBundle is added only when the list of
         * dependents is non-empty.
         */
        public Map<String, Object> getMultiReasonMap() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ReportMultiReason.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "61cc7eff38c1aafb638aa3c356553fc8", 4611686018427387904L)) {
                return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "61cc7eff38c1aafb638aa3c356553fc8");
            }
            Map<String, Object> reasonMap = new HashMap<>();
            reasonMap.put("version", this.version);
            reasonMap.put("reason", Integer.valueOf(this.reason));
            List<String> list = this.mainBundle;
            if (list != null && list.size() > 0) {
                reasonMap.put("mainBundle", this.mainBundle);
            }
            return reasonMap;
        }

        @Override
        @NonNull
        public String toString() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ReportMultiReason.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a5d01df752440f8f43bfefad8a99feb8", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a5d01df752440f8f43bfefad8a99feb8");
            }
            // A null mainBundle prints as an empty value rather than "null".
            return "{version=" + this.version + ", reason=" + this.reason + ", mainBundle=" + (this.mainBundle != null ? this.mainBundle.toString() : "") + "}";
        }
    }

    /**
     * Per-name accumulator of distinct versions; bundleType comes from the first bundle seen under
     * the name, and later bundles with another type do not change it.
     */
    public static class ReportBundleInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String bundleName;
        public int bundleType;
        public List<String> versionList;

        public ReportBundleInfo(String bundleName, int bundleType) {
            Object[] objArr = {bundleName, Integer.valueOf(bundleType)};
            ChangeQuickRedirect changeQuickRedirect = ReportBundleInfo.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1ed9242dcfdeaa1adc44d81701c0705f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1ed9242dcfdeaa1adc44d81701c0705f");
                return;
            }
            this.bundleName = bundleName;
            this.bundleType = bundleType;
        }

        /**
         * Creates the list on first use; the contains check is a linear scan that keeps entries
         * unique in insertion order.
         */
        public void addVersion(String version) {
            Object[] objArr = {version};
            ChangeQuickRedirect changeQuickRedirect = ReportBundleInfo.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f7534ff255fed6731e36e595e25679b3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f7534ff255fed6731e36e595e25679b3");
            } else if (!TextUtils.isEmpty(version)) {
                if (this.versionList == null) {
                    this.versionList = new ArrayList<>();
                }
                if (!this.versionList.contains(version)) {
                    this.versionList.add(version);
                }
            }
        }
    }
}
