/*
 * Tracks reusable VOD players in two groups: an ordered active list, front first, and a set of
 * players moved out of it for release. release takes a player out of whichever group holds it,
 * puts it back near the front of the list, and then pauses overflow from the tail and moves it
 * into the releasing set. When VodPlayerConfig enables reporting, counts and a short list of busy
 * video IDs are refreshed after every release. merge and clear move or drop whole contents, and
 * remove takes one player out without putting it back.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerImpl;
import com.sankuai.meituan.player.vodlibrary.VodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.utils.LoganLogger;
import com.sankuai.meituan.player.vodlibrary.utils.ReportHelper;

import java.util.LinkedHashSet;
import java.util.LinkedList;

public class PlayerPool {
    
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Order matters: index 0 holds the latest visible player, and trimToCapacity removes from the
     * end.
     */
    protected LinkedList<MTVodPlayerImpl> mActiveList;
    /**
     * Players trimmed from the active list, already paused; LinkedHashSet keeps them in the order
     * they were added.
     */
    protected LinkedHashSet<MTVodPlayerImpl> mReleasingSet;
    /**
     * Maximum length of mActiveList, enforced by trimToCapacity.
     */
    private int mActiveCacheSize = 11;

    /**
     * Written by updateStats; volatile, so a read from another thread sees the latest write.
     */
    private volatile String mSummaryString;
    private volatile int mActiveSize;
    private volatile int mBusySize;
    private volatile int mTotalSize;

    public PlayerPool(int capacity) {

        Object[] objArr = {new Integer(capacity)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9dee1d4ec3ce6e17e96a48259d6cf26e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9dee1d4ec3ce6e17e96a48259d6cf26e");
            return;
        }
        this.mActiveList = new LinkedList<>();
        this.mReleasingSet = new LinkedHashSet<>();
        this.mActiveCacheSize = capacity;
        // With a capacity of 1, a non-visible player inserted at index 1 would be trimmed in the
        // same release call, while 2 keeps it. Capacity 0 or -5 becomes 2.
        if (this.mActiveCacheSize < 2) {   // 避免小于2的情况
            this.mActiveCacheSize = 2;
        }
        log("MTPlayerManagerPool name =    activeCacheSize = " + this.mActiveCacheSize);
    }

    public void release(MTVodPlayerImpl player, boolean visible) {
        Object[] objArr = {player, visible ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f55c7967331aa4064f9ba24459dd02c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f55c7967331aa4064f9ba24459dd02c5");
            return;
        }
        // Detach comes first so the player is not listed twice, and trim comes last so mActiveList
        // is within capacity when release returns. Example with capacity 2 and active [A, B]:
        // release(C, false) gives [A, C, B], then B is paused and moved to the releasing set.
        // release(B, true) then takes B back out of that set, gives [B, A, C], and trims C.
        detachPlayer(player);
        insertPlayer(player, visible);
        trimToCapacity();
        if (VodPlayerConfig.getInstance().isPlayerManagerCountReportEnabled()) {
            updateStats(player,visible);
        }
    }

    private void updateStats(MTVodPlayerImpl player, boolean result) {
        Object[] objArr = {player, result ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4703aa707d56a4f79d5ab89cdceee020", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4703aa707d56a4f79d5ab89cdceee020");
            return;
        }
        int activeSize = mActiveList.size();
        // The total counts both groups; busy counts only players in the active list.
        int totalSize = activeSize + mReleasingSet.size();
        int busySize = 0;
        StringBuilder sb = new StringBuilder();
        boolean shouldLogBusiness = VodPlayerConfig.getInstance().isPlayerManagerCountBusinessIdsReportEnabled();
        for (MTVodPlayerImpl p : mActiveList) {
            // A player is busy when its error code is 3, or when it is the player just released
            // with visible true.
            if (p.getErrorCode() != 3 && (p!=player || !result)) {
            } else {
                busySize++;
                // IDs are kept for the first 11 busy players only, so 13 busy players give 11 IDs
                // followed by "...".
                if (shouldLogBusiness && busySize < 12) {
                    sb.append(p.getVideoId());
                    sb.append(",");
                }
            }
        }
        if (shouldLogBusiness && busySize >= 12) {
            sb.append("...");
        }
        mActiveSize = activeSize;
        mTotalSize = totalSize;
        mBusySize = busySize;
        // Without business-ID reporting, mSummaryString keeps its previous value.
        if (shouldLogBusiness) {
            mSummaryString = sb.toString();
        }
    }

    private void trimToCapacity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e349b15d034110338fb75a047ac9a01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e349b15d034110338fb75a047ac9a01");
            return;
        }
        // Each pass removes the tail player, pauses it, and moves it to the releasing set, until
        // the size equals capacity.
        while (this.mActiveList.size() > this.mActiveCacheSize) {
            // ⚠️ 使用 removeLast() 移除末尾元素
            MTVodPlayerImpl late = mActiveList.removeLast();
            ReportHelper.reportTagIfEnabled(late, "MTVOD_P_A_PLAY_MANAGER_INTER_RELEASE");
            late.pauseSource();
            mReleasingSet.add(late);
        }
    }

    private void detachPlayer(MTVodPlayerImpl player) {
        Object[] objArr = {player};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ea05166954620ab5614b124fbccd2f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ea05166954620ab5614b124fbccd2f7");
            return;
        }
        // The releasing set is checked first, so a player found there is reported as taken back
        // from release; a player in neither group is new, and nothing is reported.
        if (mReleasingSet.contains(player)) {
            ReportHelper.reportTagIfEnabled(player, "MTVOD_P_A_PLAY_MANAGER_GET_FROM_DESTROY");
            mReleasingSet.remove(player);
        } else if (mActiveList.contains(player)) {
            ReportHelper.reportTagIfEnabled(player, "MTVOD_P_A_PLAY_MANAGER_GET_FROM_ACTIVE");
            mActiveList.remove(player);
        }
    }

    private void insertPlayer(MTVodPlayerImpl player, boolean visible) {
        Object[] objArr = {player, visible ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d0e4be575b0868deecf7d7a8176a4b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d0e4be575b0868deecf7d7a8176a4b2");
            return;
        }
        // A visible player goes to the front; a hidden one goes second, so the current front
        // player stays. The empty check is needed because add(1, ...) on an empty list throws
        // IndexOutOfBoundsException.
        if (visible || mActiveList.isEmpty()) {
            mActiveList.offerFirst(player);
        } else {
            mActiveList.add(1, player);
        }
    }

    public void remove(MTVodPlayerImpl player) {

        Object[] objArr = {player};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea5f7edf72e17e757015d16694f2b0b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea5f7edf72e17e757015d16694f2b0b4");
            return;
        }
        // Nothing is paused or put back. Only a removal from the active list is reported by tag, a
        // removal from the releasing set is just logged, and a player in neither group is ignored.
        if (!this.mReleasingSet.remove(player)) {
            if (this.mActiveList.remove(player)) {
                ReportHelper.reportTagIfEnabled(player,"MTVOD_P_A_PLAY_MANAGER_REMOVE");
                log("remove: 业务调用release 从缓存mActiveList中移除  player = " + player.hashCode());
            }
        } else {
            log("remove: 业务调用release 从缓存mInnerReleaseSet中移除  player = " + player.hashCode());
        }

    }

    private void log(String msg) {

        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f6b3455fe059f2969ad4e1049fba3b59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f6b3455fe059f2969ad4e1049fba3b59");
            return;
        }
        // This pool's hashCode is added so lines from separate pools can be told apart.
        LoganLogger.log("MTPlayerManagerPool" + " msg: " + msg + "  hashCode:" + hashCode());

    }

    public void merge(PlayerPool p) {

        Object[] objArr = {p};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbcecc46bf3e458e421eaedf1939a113", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbcecc46bf3e458e421eaedf1939a113");
            return;
        }
        // p's active players are appended after this pool's own, so they are trimmed first. No
        // trim runs here, so the list can exceed capacity until the next release; p is emptied
        // afterwards.
        this.mActiveList.addAll(p.mActiveList);
        this.mReleasingSet.addAll(p.mReleasingSet);
        p.clear();

    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "274ba12b90ceabba5432a627ea0a56ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "274ba12b90ceabba5432a627ea0a56ef");
            return;
        }
        this.mActiveList.clear();
        this.mReleasingSet.clear();
    }

}
