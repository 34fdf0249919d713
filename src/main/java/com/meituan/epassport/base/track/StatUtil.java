/*
 * Sends analytics events (clicks, element views, page starts and page ends) from the SDK's screens
 * to one of two sinks. Each public method first offers the call to PatchProxy and skips its own
 * body if PatchProxy takes it. Next it logs a debug line when EPassportSdkManager reports test
 * tracking. It then forwards the event to the track adapter if one is registered. Only when there
 * is no adapter does it write to the Statistics channel, and only once Statistics is initialized.
 * When neither sink is available, the event is dropped.
 */
package com.meituan.epassport.base.track;

import android.support.annotation.NonNull;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class StatUtil {

    /**
     * Log tag for the debug lines written in test-tracker mode.
     */
    private static final String TAG = "StatUtil";
    /**
     * Static redirect passed to every PatchProxy.isSupport check in this class; whenever that
     * check succeeds, the method's own body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Goes straight to Statistics to turn off automatic page-view handling for this page key;
     * unlike the other methods here, it never consults the track adapter.
     */
    public static void disableAutoPVPD(@NonNull String pageInfoKey) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey}, null, changeQuickRedirect, true, "ec3c9f6a056aab5dde983817c544a4cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey}, null, changeQuickRedirect, true, "ec3c9f6a056aab5dde983817c544a4cb");
            return;
        }
        Statistics.disableAutoPVPD(pageInfoKey);
    }

    /**
     * Short form of a click report that supplies a fresh empty valLab map from getValLab.
     */
    public static void onClick(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, true, "f28667ef61f6c89f9d21b5ac7a002e9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, true, "f28667ef61f6c89f9d21b5ac7a002e9e");
            return;
        }
        onClick(pageInfoKey, cid, bid, getValLab());
    }

    /**
     * Argument order differs per sink: callers pass cid then bid, the adapter receives bid then
     * cid, and the Statistics channel receives pageInfoKey, bid, valLab, cid. Because the adapter
     * branch returns early and takes no map, valLab entries reach only the Statistics channel.
     */
    public static void onClick(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid, Map<String, Object> valLab) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid, bid, valLab}, null, changeQuickRedirect, true, "13e8e0bfa42a53b522ea9974579385a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid, bid, valLab}, null, changeQuickRedirect, true, "13e8e0bfa42a53b522ea9974579385a1");
            return;
        }
        // Logging is separate from delivery, so the line is printed even when the event ends up in
        // neither sink.
        if (EPassportSdkManager.isTestTracker()) {
            EpassportPrint.d(TAG, String.format("Click Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]",
                    pageInfoKey, bid, cid));
        }
        // A registered adapter replaces the Statistics channel for this event; the return keeps
        // the same click from being written to both sinks.
        if (EPassportSdkManager.getTrackAdapter() != null) {
            EPassportSdkManager.getTrackAdapter().click(pageInfoKey, bid, cid);
            return;
        }
        // With no adapter and Statistics not yet initialized, the click is discarded, not queued
        // for later.
        if (Statistics.isInitialized()) {
            Statistics.getChannel().writeModelClick(pageInfoKey, bid, valLab, cid);
        }
    }


    /**
     * Short form of a view report that supplies a fresh empty valLab map.
     */
    public static void onView(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, true, "3d3abc425970831375900ce1509dd051", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, true, "3d3abc425970831375900ce1509dd051");
            return;
        }
        onView(pageInfoKey, cid, bid, getValLab());
    }

    /**
     * Follows the same path as the four-argument onClick, with the same cid/bid reordering, but
     * records an element view through writeModelView.
     */
    public static void onView(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid, Map<String, Object> valLab) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid, bid, valLab}, null, changeQuickRedirect, true, "9fcbcbd6adc032ee901b18e487014bb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid, bid, valLab}, null, changeQuickRedirect, true, "9fcbcbd6adc032ee901b18e487014bb6");
            return;
        }
        if (EPassportSdkManager.isTestTracker()) {
            EpassportPrint.d(TAG, String.format("View Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]",
                    pageInfoKey, bid, cid));
        }
        if (EPassportSdkManager.getTrackAdapter() != null) {
            EPassportSdkManager.getTrackAdapter().view(pageInfoKey, bid, cid);
            return;
        }
        if (Statistics.isInitialized()) {
            Statistics.getChannel().writeModelView(pageInfoKey, bid, valLab, cid);
        }
    }

    /**
     * Short form of a page start that supplies a fresh empty valLab map.
     */
    public static void onPageStart(@NonNull String pageInfoKey, @NonNull String cid) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid}, null, changeQuickRedirect, true, "2d3aeb89290d884a0dbf4dac3827b95a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid}, null, changeQuickRedirect, true, "2d3aeb89290d884a0dbf4dac3827b95a");
            return;
        }
        onPageStart(pageInfoKey, cid, getValLab());
    }

    /**
     * Page events carry no bid: the adapter gets pageStart(pageInfoKey, cid) and the Statistics
     * channel gets writePageView(pageInfoKey, cid, valLab).
     */
    public static void onPageStart(@NonNull String pageInfoKey, @NonNull String cid, Map<String, Object> valLab) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid, valLab}, null, changeQuickRedirect, true, "7d10b1cd269c52916fea8757a0f52f01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid, valLab}, null, changeQuickRedirect, true, "7d10b1cd269c52916fea8757a0f52f01");
            return;
        }
        if (EPassportSdkManager.isTestTracker()) {
            EpassportPrint.d(TAG, String.format("PageStart Tracker : pageInfoKey=[%s], cid=[%s]",
                    pageInfoKey, cid));
        }
        if (EPassportSdkManager.getTrackAdapter() != null) {
            EPassportSdkManager.getTrackAdapter().pageStart(pageInfoKey, cid);
            return;
        }
        if (Statistics.isInitialized()) {
            Statistics.getChannel().writePageView(pageInfoKey, cid, valLab);
        }
    }

    /**
     * Has no overload that accepts valLab; the Statistics path builds its own empty map with
     * getValLab at the moment it writes the disappear event.
     */
    public static void onPageEnd(@NonNull String pageInfoKey, @NonNull String cid) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid}, null, changeQuickRedirect, true, "d4ad2cd6a91d67d03b0568c619a15b10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid}, null, changeQuickRedirect, true, "d4ad2cd6a91d67d03b0568c619a15b10");
            return;
        }
        if (EPassportSdkManager.isTestTracker()) {
            EpassportPrint.d(TAG, String.format("PageEnd Tracker : pageInfoKey=[%s], cid=[%s]",
                    pageInfoKey, cid));
        }
        if (EPassportSdkManager.getTrackAdapter() != null) {
            EPassportSdkManager.getTrackAdapter().pageEnd(pageInfoKey, cid);
            return;
        }
        if (Statistics.isInitialized()) {
            Statistics.getChannel().writePageDisappear(pageInfoKey, cid, getValLab());
        }
    }

    /**
     * Unless the PatchProxy redirect supplies the result, each call returns a new mutable HashMap,
     * so no map is shared between events.
     */
    private static Map<String, Object> getValLab() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "76afe2a13fcab921e4fe2fac2c00405f", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "76afe2a13fcab921e4fe2fac2c00405f");
        }
        return new HashMap<>();
    }
}
