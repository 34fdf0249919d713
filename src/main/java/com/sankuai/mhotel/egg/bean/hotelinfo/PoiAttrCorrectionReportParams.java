/*
 * Gathers the parameters of a correction report for one attribute of a POI: the POI id, a source
 * code, a single attribute change, the reporter and a scope string. A caller fills it through
 * setters, and nothing here checks the values. An unset long therefore stays 0 and an unset object
 * stays null.
 */
package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PoiAttrCorrectionReportParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long poiId;
    private long source;
    /**
     * Holds exactly one attribute change, whereas PoiCorrectionReportParams holds a list of them.
     */
    private ReportAttrsInfo reportAttr;
    private ReporterInfo reporter;
    private String poiScope;

    public long getPoiId() {
        return poiId;
    }

    /**
     * When a Robust patch claims this setter, the patch runs instead and poiId is not assigned
     * here.
     */
    public void setPoiId(long poiId) {
        Object[] os = {new Long(poiId)};
        ChangeQuickRedirect changeQuickRedirect = PoiAttrCorrectionReportParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "700d4c25e3fd05b326a05962634245e0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "700d4c25e3fd05b326a05962634245e0");
            return;
        }
        this.poiId = poiId;
    }

    public long getSource() {
        return source;
    }

    /**
     * Same patch check as setPoiId; if a patch handles the call, source keeps its previous value.
     */
    public void setSource(long source) {
        Object[] os = {new Long(source)};
        ChangeQuickRedirect changeQuickRedirect = PoiAttrCorrectionReportParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c18f68ca94f40b775cf1ee60e2bf6105",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c18f68ca94f40b775cf1ee60e2bf6105");
            return;
        }
        this.source = source;
    }

    public ReportAttrsInfo getReportAttr() {
        return reportAttr;
    }

    public void setReportAttr(ReportAttrsInfo reportAttr) {
        this.reportAttr = reportAttr;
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
