/*
 * Ties one player and its key to the shared pool in GlobalPlayerManager. innerRelease marks the
 * player released and reconfigures it. A later resume either restarts a released player and
 * records the time for reportRenderDuration, or, when the player is not released, registers it
 * through addToGlobal. removeFromGlobal hands the player back through returnPlayer. Every entry
 * point except resetReleased and reportRenderDuration returns at once when the feature switch read
 * at construction was off.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.report.api.ReportController;
import com.sankuai.meituan.player.report.api.ReportManager;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerImpl;
import com.sankuai.meituan.player.vodlibrary.VodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayerEventHandler;
import com.sankuai.meituan.player.vodlibrary.utils.ReportHelper;

import java.util.HashMap;

public class PlayerManagerController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String playerKey;
    private MTVodPlayerImpl player;
    /**
     * Read once in the constructor, so later changes to the switch do not affect this controller.
     */
    private boolean enabled;
    /**
     * Set by innerRelease; cleared by addToGlobal and resetReleased, but not by resume.
     */
    private boolean released;
    /**
     * Holds the getCurrentPosition value from innerRelease; addToGlobal uses it once and then
     * clears released.
     */
    private int savedCacheSize;
    /**
     * 0 means no pending measurement; resume sets it and reportRenderDuration resets it.
     */
    private long resumeTimestamp;

    public PlayerManagerController(String playerKey, MTVodPlayerImpl player) {
        if (PatchProxy.isSupport(new Object[]{playerKey, player}, this, changeQuickRedirect, false, "cfb1ff03b40789441ae4d5f1a2fa770c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{playerKey, player}, this, changeQuickRedirect, false, "cfb1ff03b40789441ae4d5f1a2fa770c");
        } else {
            enabled = true;
            this.playerKey = playerKey;
            this.player = player;
            // Overwrites the true assigned above, so the field ends up reflecting only the shared
            // config.
            enabled = VodPlayerConfig.getInstance().isPlayerManagerEnabled();
        }
    }

    public void resetReleased() {
        released = false;
    }

    public void innerRelease() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e69832bc3c247826ec3036f16d189de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e69832bc3c247826ec3036f16d189de");
            return;
        } else {
            if (!enabled) return;
        }
        Log.i("MTPlayerManagerControll", "MTPlayerManager innerRelease: ");
        // The value is read before released is set and the player is reconfigured with
        // configure(false, true).
        savedCacheSize = player.getCurrentPosition();
        released = true;
        player.configure(false, true);
    }

    public void addToGlobal(boolean b) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2eb7d2b8bde88bb1f6736556b63730e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2eb7d2b8bde88bb1f6736556b63730e6");
            return;
        } else {
            if (!enabled) return;
        }
        Log.i("MTPlayerManagerControll", "MTPlayerManager addToGlobalPlayerManager: ");
        // The saved value is handed back to the player only when a release is pending, and the
        // flag is cleared so this happens at most once per innerRelease.
        if (released) {
            player.setRotation(savedCacheSize);
            released = false;
        }
        // Always reaches GlobalPlayerManager, whose getPool filters may still turn this into a
        // no-op; b is passed through to the pool.
        GlobalPlayerManager.getInstance().releasePlayer(playerKey, player, b);
    }

    public void resume(String toString, VodPlayerEventHandler.DataSourceOptions defaultSourceOption) {
        if (PatchProxy.isSupport(new Object[]{toString, defaultSourceOption}, this, changeQuickRedirect, false, "d254b5e5ea77b92dab56a7853d7cdab2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{toString, defaultSourceOption}, this, changeQuickRedirect, false, "d254b5e5ea77b92dab56a7853d7cdab2");
            return;
        } else {

            if (!enabled) return;
            // A released player resumes directly and starts the render timer. Otherwise
            // addToGlobal(true) runs, finds released false and goes straight to the pool.
            if (released) {
                Log.i("MTPlayerManagerControll", "MTPlayerManager resumeFromInner: ");
                ReportHelper.reportTagIfEnabled(player, "MTVOD_P_A_PLAY_MANAGER_RESUME");
                resumeTimestamp = System.currentTimeMillis();
                player.resumePlay(toString, defaultSourceOption);
            } else {
                addToGlobal(true);
            }
        }
    }

    public void reportRenderDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5878b37d77a5927c6ae4a6e0c22ea835", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5878b37d77a5927c6ae4a6e0c22ea835");
        } else {
            // Reports only after a resume of a released player. For example, resumed at 10,000 ms
            // and called at 10,350 ms reports 350. The timestamp is then zeroed, so a second call
            // reports nothing until the next resume.
            if (resumeTimestamp > 0L) {
                final long duration = System.currentTimeMillis() - resumeTimestamp;

                ReportController reporter = ReportManager.getInstance();
                if (reporter != null) {
                    // The first map is empty; the second carries the single duration entry.
                    reporter.report(player, new HashMap<String, Object>() {
                    }, new HashMap<String, Object>() {{
                        put("MTVOD_FIRST_FRAME_PLAYER_MANAGER_RENDER_DURATION", duration);
                    }});
                }
                resumeTimestamp = 0L;
            }

        }
    }

    public void removeFromGlobal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60e1f3b49cf34a0d03377ffe687b61dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60e1f3b49cf34a0d03377ffe687b61dd");
            return;
        } else {
            if (!enabled) return;
        }
        Log.i("MTPlayerManagerControll", "MTPlayerManager removeGlobalPlayerManager: ");
        // Goes through the same feature switch and list checks in getPool before the pool's remove
        // is called.
        GlobalPlayerManager.getInstance().returnPlayer(playerKey, player);
    }
}
