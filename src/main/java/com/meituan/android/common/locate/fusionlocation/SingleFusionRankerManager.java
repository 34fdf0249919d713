/*
 * Picks one location from a set of fused candidate points by scoring each one and comparing the
 * result with the entry point the caller already holds. rankCandidates removes the entry from the
 * candidate list and scores every remaining point with scorePoint, keeping the highest. It records
 * the candidates through inflateBabelInfo, then applies fixed rules to decide whether the entry or
 * the top-scoring candidate is returned. Each decision is written as a "rankMethod" string into
 * the caller's log map.
 */
package com.meituan.android.common.locate.fusionlocation;

import com.meituan.android.common.locate.fusionlocation.bean.FusionCandiPoint;
import com.meituan.android.common.locate.util.GeoUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleFusionRankerManager {
    /**
     * Passed to every PatchProxy check; when PatchProxy reports support, the method's result comes
     * from accessDispatch and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile SingleFusionRankerManager instance;

    // -404 marks a score component that could not be looked up
    private int scorePoint(FusionCandiPoint candiPoint, long currentTime) {
        if (PatchProxy.isSupport(new Object[]{candiPoint, Long.valueOf(currentTime)}, this, changeQuickRedirect, false, "459e688ad3cc64ff43ddfb455bdd4ba9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{candiPoint, Long.valueOf(currentTime)}, this, changeQuickRedirect, false, "459e688ad3cc64ff43ddfb455bdd4ba9")).intValue();
        }
        // The timestamp difference divided by 1000 gives seconds, e.g. 4500 ms elapsed becomes
        // 4.5.
        float timeElapsedSecond = (((float) (currentTime - candiPoint.location.getTime())) / 1000f);
        int scoreAccuracy = FusionCandiPoint.getAccuracyScore(candiPoint.getPtype(), candiPoint.location.getAccuracy());
        int scoreRecency = FusionCandiPoint.getRecencyScore(candiPoint.getPtype(), (float) timeElapsedSecond);
        // The station component comes from the kind table and the other component from the type
        // table.
        Integer stationScore = FusionCandiPoint.PKIND_SCORES.get(candiPoint.getPkind());
        Integer pkindScore = FusionCandiPoint.PTYPE_SCORES.get(candiPoint.getPtype());
        int scoreStation = stationScore != null ? stationScore : -404;
        int scorePkind = pkindScore != null ? pkindScore : -404;
        // Detail order is station, kind, accuracy, recency; it is stored even when a component is
        // missing, so logs show which lookup failed.
        candiPoint.setScoreDetail(new int[]{
                scoreStation, scorePkind, scoreAccuracy, scoreRecency
        });
        int finalScore;
        // Any missing component gives -1, which ranks below every fully scored point because those
        // are clamped to 0 or more.
        if (scoreAccuracy == -404 || scoreRecency == -404 || scoreStation == -404 || scorePkind == -404) {
            finalScore = -1;
            LogUtils.log("SingleFusionRankerManager::scorePoint: SCORE NOT FOUND due to invalid ptype, score detail: " +
                    candiPoint.getScoreDetail() + "; point info: " + candiPoint.getPkind() + "#" + candiPoint.getPtype() + "#" + candiPoint.location.getAccuracy() + "#" + timeElapsedSecond);
        } else {
            // Example: recency 5, accuracy 15, station 10 and kind 20 give 50; a sum of -30 is
            // clamped to 0.
            finalScore = scoreRecency + scoreAccuracy + scoreStation + scorePkind;
            finalScore = Math.max(0, finalScore);
        }
        candiPoint.setScore(finalScore);
        return candiPoint.getScore();
    }

    public static SingleFusionRankerManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b77a6b5520b4133c34bf79701bce4a18", 4611686018427387904L)) {
            return (SingleFusionRankerManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b77a6b5520b4133c34bf79701bce4a18");
        }
        if (instance == null) {
            synchronized (SingleFusionRankerManager.class) {
                if (instance == null) {
                    instance = new SingleFusionRankerManager();
                }
            }
        }
        return instance;
    }

    private void inflateBabelInfo(FusionCandiPoint entry, ArrayList<FusionCandiPoint> candi, FusionCandiPoint selection, ConcurrentHashMap<String, String> babeLogMap, long currentTime) {
        if (PatchProxy.isSupport(new Object[]{entry, candi, selection, babeLogMap, new Long(currentTime)}, this, changeQuickRedirect, false, "6e269bacf0cd4c701048eae4714252e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{entry, candi, selection, babeLogMap, new Long(currentTime)}, this, changeQuickRedirect, false, "6e269bacf0cd4c701048eae4714252e9");
            return;
        }
        // The array holds the entry first, then each candidate, and is logged even if an exception
        // stops filling part-way.
        JSONArray candiInfoArray = new JSONArray();
        // Starts as an empty object, so a null selection is logged as an empty object rather than
        // omitted.
        JSONObject selectionInfo = new JSONObject();
        JSONObject entryInfo;
        try {
            entryInfo = entry != null ? LogUtils.locationToJson(entry.location, currentTime) : null;
            if (entryInfo != null) {
                entryInfo.put("pkind", entry.getPkind());
                entryInfo.put("score", entry.getScore());
                entryInfo.put("scoreDetail", entry.getScoreDetail());
                entryInfo.put("coord", entry.getCoord());
            }
            // A null entry is still appended, keeping the entry's slot at the front of the array.
            candiInfoArray.put(entryInfo);
            if (candi != null) {
                for (FusionCandiPoint scoredLoc : candi) {
                    JSONObject locInfo = LogUtils.locationToJson(scoredLoc.location, currentTime);
                    if (locInfo != null) {
                        locInfo.put("pkind", scoredLoc.getPkind());
                        locInfo.put("score", scoredLoc.getScore());
                        locInfo.put("scoreDetail", scoredLoc.getScoreDetail());
                        locInfo.put("coord", scoredLoc.getCoord());
                        candiInfoArray.put(locInfo);
                    }
                }
            }
            if (selection != null) {
                selectionInfo = LogUtils.locationToJson(selection.location, currentTime);
                if (selectionInfo != null) {
                    selectionInfo.put("pkind", selection.getPkind());
                    selectionInfo.put("score", selection.getScore());
                    selectionInfo.put("scoreDetail", selection.getScoreDetail());
                    selectionInfo.put("coord", selection.getCoord());
                }
            }
        } catch (Exception e) {
            LogUtils.log("SingleFusionRankerManager::inflateBabelInfo: " + e.getMessage());
        }
        babeLogMap.put("candidates", candiInfoArray.toString());
        if (selectionInfo != null) {
            babeLogMap.put("selection", selectionInfo.toString());
        }
    }

    /**
     * The candidate list must be non-null, and it is modified when the entry is removed. Returns
     * null only when there is no entry and no candidate.
     */
    public FusionCandiPoint rankCandidates(FusionCandiPoint entry, ArrayList<FusionCandiPoint> candi, long currentTime, ConcurrentHashMap<String, String> babeLogMap) {
        if (PatchProxy.isSupport(new Object[]{entry, candi, new Long(currentTime), babeLogMap}, this, changeQuickRedirect, false, "d207d769ab4517d933931023c8c08843", 4611686018427387904L)) {
            return (FusionCandiPoint) PatchProxy.accessDispatch(new Object[]{entry, candi, new Long(currentTime), babeLogMap}, this, changeQuickRedirect, false, "d207d769ab4517d933931023c8c08843");
        }
        if (babeLogMap == null) {
            babeLogMap = new ConcurrentHashMap<>();
        }
        if (entry != null) {
            babeLogMap.put("refreshInvokeInside", String.valueOf(true));
            // Removing the entry keeps it from being scored as a candidate and then compared
            // against itself.
            candi.remove(entry);
        } else {
            babeLogMap.put("refreshInvokeInside", String.valueOf(false));
        }
        if (entry == null && candi.isEmpty()) {
            babeLogMap.put("rankMethod", "entry null candi empty");
            return null;
        }
        FusionCandiPoint selection = null;
        int maxScore = Integer.MIN_VALUE;
        // The strict comparison keeps the first point among equal top scores. Starting from
        // Integer.MIN_VALUE means any non-empty list yields a selection, even if every score is
        // -1.
        for (FusionCandiPoint scoredLoc : candi) {
            int score = scorePoint(scoredLoc, currentTime);
            if (score > maxScore) {
                maxScore = score;
                selection = scoredLoc;
            }
        }
        // The -2 placeholder is never compared, because every later use of entryScore is inside
        // the entry != null branch.
        int entryScore = entry != null ? scorePoint(entry, currentTime) : -2;
        inflateBabelInfo(entry, candi, null, babeLogMap, currentTime);
        if (entry != null) {
            // A gears fix within 60 m accuracy wins before any score comparison. Example: accuracy
            // 45 returns the entry even when a candidate scored higher.
            if ("gears".equals(entry.location.getProvider()) && entry.location.getAccuracy() <= 60.0f) {
                babeLogMap.put("rankMethod", "gears high confidence");
                return entry;
            }
            if (selection == null) {
                babeLogMap.put("rankMethod", "selection null");
                return entry;
            }
            // Ties go to the entry, so a candidate must score strictly higher to displace it.
            if (entryScore >= maxScore) {
                babeLogMap.put("rankMethod", "entry higher score");
                return entry;
            }
            double selectionLat = selection.location.getLatitude();
            double selectionLng = selection.location.getLongitude();
            double dist = GeoUtils.distance(entry.location.getLatitude(), entry.location.getLongitude(), selectionLat, selectionLng);
            babeLogMap.put("dist", String.valueOf(FusionCandiPoint.formatDistance(dist)));
            // A better candidate within 50 m still loses to the entry. Example: entry 50,
            // selection 70, distance 30 m returns the entry; at 120 m the selection is returned.
            if (dist < 50.0d) {
                babeLogMap.put("rankMethod", "tiny dist");
                return entry;
            }
        }
        // Reached when the entry loses on score and distance, or when there is no entry; in the
        // latter case candi is non-empty, so selection is set.
        babeLogMap.put("rankMethod", "final selection");
        return selection;
    }
}
