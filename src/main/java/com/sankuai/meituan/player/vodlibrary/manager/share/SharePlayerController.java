/*
 * Process-wide registry that lets callers share one player per key, keeping a reference count in
 * the PlayerPair stored for that key. savePlayer stores a player with count 1. getPlayer hands it
 * out and increments the count. removePlayer decrements the count and drops the entry when it
 * reaches 1 or less, or when the key is invalid. These three methods synchronize on the
 * controller, which also serializes access to the cache's key list.
 */
package com.sankuai.meituan.player.vodlibrary.manager.share;

import android.util.Log;

import com.sankuai.meituan.player.vodlibrary.VodPlayerApi;

public class SharePlayerController {
    protected PlayerLruCacheMap playerCache;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * controller.
     */
    private static volatile SharePlayerController instance;

    public SharePlayerController() {
        // Beyond 999 keys, the oldest key's player is stopped and dropped.
        playerCache = new PlayerLruCacheMap(999);
    }

    public static SharePlayerController getInstance() {
        if (instance == null) {
            synchronized (SharePlayerController.class) {
                if (instance == null) {
                    instance = new SharePlayerController();
                }
            }
        }
        return instance;
    }

    public synchronized boolean savePlayer(ShareKey shareKey, VodPlayerApi player){
        if(shareKey == null){
            return false;
        }
        if (player == null) {
            return false;
        }
        // For an existing key, the count is reset to 1 only when a different player is saved.
        // Saving the same instance keeps the existing pair and its count.
        if(playerCache.containsKey(shareKey)){
            PlayerPair<VodPlayerApi, Integer> playerPair = (PlayerPair<VodPlayerApi, Integer>) playerCache.get(shareKey);
            if(playerPair == null){
                playerPair = new PlayerPair<>(player, 1);
            }else if (playerPair.first != player) {
                playerPair = new PlayerPair<>(player, 1);
            }
            // Removing first makes insert treat the key as new, so it moves to the end of the
            // eviction order. Because insert skips its replace path, the previous player is not
            // stopped here.
            playerCache.removeEntry(shareKey);
            playerCache.insert(shareKey, playerPair);
            logMessage("DefSharePlayerControlle", "savePlayer update key init ref preRenderPoolSize = " + playerCache.size() + " -- key = " + shareKey.toString());
        }else {
            playerCache.insert(shareKey, new PlayerPair<>(player, 1));
            logMessage("DefSharePlayerControlle", "savePlayer preRenderPoolSize = " + playerCache.size() + " -- key = " + shareKey.toString());
        }
        return true;
    }

    public synchronized VodPlayerApi getPlayer(ShareKey shareKey){
        if(shareKey == null){
            return null;
        }
        PlayerPair<VodPlayerApi, Integer> playerPair = (PlayerPair<VodPlayerApi, Integer>) playerCache.get(shareKey);
        VodPlayerApi videoPlayer = null;
        if (playerPair != null) {
            videoPlayer = playerPair.first;
            // Each hand-out raises the count, so a save followed by two gets leaves it at 3.
            playerPair.second ++;
        }
        logMessage("DefSharePlayerControlle", "getPlayer mBusinessPlayerPools = " + "videoId = " + shareKey.toString() + "  ----- videoPlayer=" + (videoPlayer == null ? null : videoPlayer.hashCode()) + " ref_count" + (playerPair == null ? -1 : playerPair.second));
        return videoPlayer;
    }

    public synchronized boolean removePlayer(VodPlayerApi player, ShareKey shareKey){
        // The entry is left alone when it is missing or holds another player, and the method
        // returns true. Leaving the cache through removeEntry never stops the player.
        PlayerPair<VodPlayerApi, Integer> playerPair = (PlayerPair<VodPlayerApi, Integer>) playerCache.get(shareKey);
        if(playerPair == null){
            return true;
        }
        if (playerPair.first != player) {
            return true;
        }
        // Example starting from count 3: the first call leaves 2 and returns false. The next
        // leaves 1, which removes the entry, and returns false because the count is 1 and the key
        // is valid. Later calls find no entry and return true.
        playerPair.second--;
        if (playerPair.second == 1) {
            logMessage("DefSharePlayerControlle", "removePlayer playerPair.second == 1 " + playerCache.size() + " -- key = " + shareKey.toString() + " -- refCount = " + playerPair.second + "-- vodplayer" + playerPair.first.hashCode());
            playerCache.removeEntry(shareKey);
        }
        logMessage("DefSharePlayerControlle", "removePlayer = " + playerCache.size() + " -- key = " + shareKey.toString() + " -- refCount = " + playerPair.second + "-- vodplayer" + playerPair.first.hashCode());
        // An invalid key, or a count below 1, drops the entry and returns true.
        if (playerPair.second >= 1 && shareKey.isValid()) {
            return false;
        }else {
            playerCache.removeEntry(shareKey);
        }
        return true;
    }

    public static void logMessage(String tag, String message) {
        // Logs at info level, prefixing the message with the controller name and the tag.
        Log.i(tag, "DefSharePlayerController " + tag + " -- message -- " + message);
    }
}
