/*
 * Carries the parameters of a correction report that can change several attributes of one POI at
 * once: the POI id, a source code, a list of attribute changes, the reporter and a scope string.
 * Each setter stores what it receives, so the list is held by reference, and later changes the
 * caller makes to it show up here.
 */
package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class PoiCorrectionReportParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long poiId;
    private long source;
    /**
     * Null until set; an empty list is stored as it is, since nothing here checks that it has
     * entries.
     */
    private List<ReportAttrsInfo> reportAttrs;
    private ReporterInfo reporter;
    private String poiScope;

    public long getPoiId() {
        return poiId;
    }

    /**
     * If a Robust patch claims this setter, the patch runs instead and poiId is not assigned here.
     */
    public void setPoiId(long poiId) {
        Object[] os = {new Long(poiId)};
        ChangeQuickRedirect changeQuickRedirect = PoiCorrectionReportParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1667b43e1bc9ef94897ce3bf2badc933",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "1667b43e1bc9ef94897ce3bf2badc933");
            return;
        }
        this.poiId = poiId;
    }

    public long getSource() {
        return source;
    }

    /**
     * Same patch check as setPoiId; a claimed call leaves source unchanged by this body.
     */
    public void setSource(long source) {
        Object[] os = {new Long(source)};
        ChangeQuickRedirect changeQuickRedirect = PoiCorrectionReportParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c8a51633c65c01bbf24430e1d7288f50",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c8a51633c65c01bbf24430e1d7288f50");
            return;
        }
        this.source = source;
    }

    public List<ReportAttrsInfo> getReportAttrs() {
        return reportAttrs;
    }

    public void setReportAttrs(List<ReportAttrsInfo> reportAttrs) {
        this.reportAttrs = reportAttrs;
    }

    public ReporterInfo getReporter() {
        return reporter;
    }

    public void setReporter(ReporterInfo reporter) {
        this.reporter = reporter;
    }

    public String getPoiScope() {
        return poiScope;
    }

    public void setPoiScope(String poiScope) {
        this.poiScope = poiScope;
    }
}
