/*
 * Pulls a trace id out of several kinds of first-frame events and page data, and decides whether a
 * candidate trace id and page path belong to the current trace. Log events are read through their
 * start event's traceId field. Page info tags and report-event extras go through one shared map
 * lookup. isSameTrace combines a trace-id check, which a config flag can switch off, with a
 * comparison of page paths after their first slash. Each method but getTraceIdFromStartEvent first
 * lets PatchProxy take over the call.
 */
package com.meituan.msc.common.utils;

import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.ffp.FFPLogEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPPageInfo;
import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.meituan.android.common.weaver.interfaces.ffp.FFPStartEvent;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class FFPTraceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getTraceIdFromLogEvent(FFPLogEvent logEvent) {
        Object[] objArr = {logEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports support for this call, the result comes from its dispatch and the
        // body below is skipped; the same guard heads the other methods here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "657b855179add739ac7978a7036457b7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "657b855179add739ac7978a7036457b7");
        } else if (logEvent == null) {
            return null;
        } else {
            // A log event whose startEvent is null also yields null, through the null check in
            // getTraceIdFromStartEvent.
            return getTraceIdFromStartEvent(logEvent.startEvent);
        }
    }

    public static String getTraceIdFromStartEvent(FFPStartEvent startEvent) {
        if (startEvent == null) {
            return null;
        }
        return startEvent.traceId;
    }

    public static String getTraceIdFromPageInfo(FFPPageInfo pageInfo) {
        Object[] objArr = {pageInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5ef1694a767610906e0058162ed3b0c5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5ef1694a767610906e0058162ed3b0c5");
        } else if (pageInfo == null || pageInfo.getTags() == null) {
            return null;
        } else {
            return getTraceIdFromMap(pageInfo.getTags());
        }
    }

    public static String getTraceIdFromReportEvent(FFPReportListener.IReportEvent reportEvent) {
        Object[] objArr = {reportEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "67626e8b4e560fa7ccaf4026c94061d0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "67626e8b4e560fa7ccaf4026c94061d0");
        } else if (reportEvent == null || reportEvent.extraMap() == null) {
            return null;
        } else {
            return getTraceIdFromMap(reportEvent.extraMap());
        }
    }

    private static String getTraceIdFromMap(Map<String, Object> extraMap) {
        Object[] objArr = {extraMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ccd9736d35950a40c8dd07d11d296cc0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ccd9736d35950a40c8dd07d11d296cc0");
        }
        if (extraMap == null) {
            return null;
        }
        Object traceId = extraMap.get("ffp_trace_id");
        // The stored value may be of any type and is turned into text with toString, so a Long 42
        // gives "42"; a missing key or a null value gives null.
        return traceId != null ? traceId.toString() : null;
    }

    public static boolean isSameTrace(String currentTraceId, String traceId, String currentPath, String path) {
        Object[] objArr = {currentTraceId, traceId, currentPath, path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "99d399a42ac61ed23bac1ad5f40795b5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "99d399a42ac61ed23bac1ad5f40795b5")).booleanValue();
        }
        // The path is compared only when the trace ids match, because && short-circuits.
        return isTraceIdMatch(currentTraceId, traceId) && matchesPathTail(currentPath, path);
    }

    public static boolean isTraceIdMatch(String currentTraceId, String traceId) {
        Object[] objArr = {currentTraceId, traceId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "66305988fc94927769af3bc43d358a5b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "66305988fc94927769af3bc43d358a5b")).booleanValue();
        } else if (!MSCHornRollbackConfig.enableTraceIdCheck()) {
            return true;
        } else {
            // An empty or null id on either side also counts as a match, so only two non-empty,
            // different ids fail: "a" with "" gives true, "a" with "b" gives false.
            if (!TextUtils.isEmpty(currentTraceId) && !TextUtils.isEmpty(traceId)) {
                return TextUtils.equals(currentTraceId, traceId);
            }
            return true;
        }
    }

    public static boolean matchesPathTail(String path, String tailValue) {
        Object[] objArr = {path, tailValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "28e06b04fc36d90627fd29e0babe1688", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "28e06b04fc36d90627fd29e0babe1688")).booleanValue();
        } else if (path == null || path.indexOf("/") < 0) {
            return false;
        } else {
            // Drops everything up to and including the first slash, e.g. "pkg/pages/index" becomes
            // "pages/index".
            String path2 = path.substring(path.indexOf("/") + 1);
            // tailValue must not be null here, since equals is called on it. An exact match wins
            // first; otherwise both sides are compared after PathUtils.normalizePath.
            if (tailValue.equals(path2) || TextUtils.equals(PathUtils.normalizePath(path2), PathUtils.normalizePath(tailValue))) {
                return true;
            }
            return false;
        }
    }
}
