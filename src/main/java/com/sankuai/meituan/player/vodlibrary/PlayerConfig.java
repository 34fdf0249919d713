/*
 * Holds the settings for one VOD playback as a fixed snapshot that the nested Builder produces.
 * Builder() seeds defaults, and the setters change builder fields and return the same builder so
 * calls can be chained. build() hands the builder to the private constructor, which copies each
 * field across through Builder's static accessors. newBuilder() runs the reverse path:
 * Builder(PlayerConfig) reads a config through the static accessors on this class, so a config can
 * be copied, adjusted and rebuilt while the original stays unchanged. Each method whose body opens
 * with a PatchProxy.isSupport check sends the call to PatchProxy.accessDispatch when that check
 * passes and skips the rest of its body.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.VodPlayerConstants.StartFrom;
import com.sankuai.meituan.player.vodlibrary.VodPlayerConstants.VideoType;
import com.sankuai.meituan.player.vodlibrary.manager.share.ShareKey;

import java.util.Map;

public class PlayerConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True only if the builder's setAutoPlay ran while VodPlayerConfig reported async player use,
     * or if the value was copied from a config that already held true.
     */
    private boolean autoPlay;
    private MTVodPlayerImpl player;
    private String url;
    private String vodId;
    private boolean looping;
    private boolean muted;
    /**
     * The builder's map reference is assigned here, not copied, so changes made to the map after
     * build() show through this config and through any builder derived from it.
     */
    private Map<String, Object> extras;
    private String title;
    private boolean cached;
    private boolean live;
    private boolean preload;
    private String sessionId;
    private String logTag;
    /**
     * Stored exactly as given: there is no range check, and the value is 0 when never set.
     */
    private long startPosition;
    private int scene;
    private VideoType mediaType;
    private StartFrom startFrom;
    private ShareKey shareSession;
    private boolean shared;
    private long timeout;
    /**
     * Boxed so that null can mean no timestamp was set, whereas the primitive fields fall back to
     * false or 0.
     */
    private Long timestamp;

    /**
     * These static accessors take the config as an argument so Builder(PlayerConfig) can read
     * every field. Fields such as url, title, startPosition and timeout have no instance getter
     * and can be read from outside only this way.
     */
    public static MTVodPlayerImpl getPlayerOf(PlayerConfig playerConfig) {
        return playerConfig.player;
    }

    public static String getUrl(PlayerConfig playerConfig) {
        return playerConfig.url;
    }

    public static String getVodIdOf(PlayerConfig playerConfig) {
        return playerConfig.vodId;
    }

    public static boolean isLooping(PlayerConfig playerConfig) {
        return playerConfig.looping;
    }

    public static boolean isMuted(PlayerConfig playerConfig) {
        return playerConfig.muted;
    }

    public static Map getExtrasOf(PlayerConfig playerConfig) {
        return playerConfig.extras;
    }

    public static String getTitle(PlayerConfig playerConfig) {
        return playerConfig.title;
    }

    public static boolean isLiveOf(PlayerConfig playerConfig) {
        return playerConfig.live;
    }

    public static boolean isPreload(PlayerConfig playerConfig) {
        return playerConfig.preload;
    }

    public static String getSessionId(PlayerConfig playerConfig) {
        return playerConfig.sessionId;
    }

    public static String getLogTag(PlayerConfig playerConfig) {
        return playerConfig.logTag;
    }

    public static long getStartPosition(PlayerConfig playerConfig) {
        return playerConfig.startPosition;
    }

    public static int getScene(PlayerConfig playerConfig) {
        return playerConfig.scene;
    }

    public static VideoType getMediaType(PlayerConfig playerConfig) {
        return playerConfig.mediaType;
    }

    public static StartFrom getStartFrom(PlayerConfig playerConfig) {
        return playerConfig.startFrom;
    }

    public static boolean isSharedOf(PlayerConfig playerConfig) {
        return playerConfig.shared;
    }

    public static long getTimeout(PlayerConfig playerConfig) {
        return playerConfig.timeout;
    }

    public static Long getTimestamp(PlayerConfig playerConfig) {
        return playerConfig.timestamp;
    }

    /**
     * Instance getters exist only for vodId, extras, live, shared, shareSession, autoPlay, cached
     * and player; all other fields go through the static accessors above.
     */
    public String getVodId() {
        return this.vodId;
    }

    public Map<String, Object> getExtras() {
        return this.extras;
    }

    public boolean isLive() {
        return this.live;
    }

    public boolean isShared() {
        return this.shared;
    }

    /**
     * Only Builder.build() calls this. It copies all 21 fields, so later builder changes do not
     * reach this config, apart from edits made inside the shared extras map or player object. If
     * PatchProxy dispatches instead, the early return leaves every field at its Java default
     * rather than the builder's value.
     */
    private PlayerConfig(Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "c6936845064f7e8c017e7c5893e21207", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "c6936845064f7e8c017e7c5893e21207");
            return;
        }
        // The enclosing class may read the builder's private field directly, so this line skips
        // the static accessor; the result is the same as Builder.isAutoPlay would give.
        this.autoPlay = builder.autoPlay;
        this.player = Builder.getPlayer(builder);
        this.url = Builder.getUrl(builder);
        this.vodId = Builder.getVodId(builder);
        this.looping = Builder.isLooping(builder);
        this.muted = Builder.isMuted(builder);
        this.extras = Builder.getExtras(builder);
        this.title = Builder.getTitle(builder);
        this.cached = Builder.isCached(builder);
        this.live = Builder.isLive(builder);
        this.preload = Builder.isPreload(builder);
        this.sessionId = Builder.getSessionId(builder);
        this.logTag = Builder.getLogTag(builder);
        this.startPosition = Builder.getStartPosition(builder);
        this.scene = Builder.getScene(builder);
        this.mediaType = Builder.getMediaType(builder);
        this.startFrom = Builder.getStartFrom(builder);
        this.shareSession = Builder.getShareSession(builder);
        this.shared = Builder.isShared(builder);
        this.timeout = Builder.getTimeout(builder);
        this.timestamp = Builder.getTimestamp(builder);
    }

    public ShareKey getShareSession() {
        return this.shareSession;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    public boolean isCached() {
        return this.cached;
    }

    public MTVodPlayerImpl getPlayer() {
        return this.player;
    }

    /**
     * Builds a new Builder through Builder(PlayerConfig); calling setters on it and then build()
     * yields a separate PlayerConfig and leaves this one as it was.
     */
    public Builder newBuilder() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0c58224e30175e6c2eb3043c141f845", 4611686018427387904L) ? (Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0c58224e30175e6c2eb3043c141f845") : new Builder(this);
    }

    /**
     * The setters change this instance and return it, so one builder can be reused. Each build()
     * call takes a snapshot of its fields at that moment.
     */
    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean autoPlay;
        private MTVodPlayerImpl player;
        private String url;
        private String vodId;
        private boolean looping;
        private boolean muted;
        private Map<String, Object> extras;
        private String title;
        private boolean cached;
        private boolean live;
        private boolean preload;
        private String sessionId;
        private String logTag;
        private long startPosition;
        private int scene;
        private VideoType mediaType;
        private StartFrom startFrom;
        private ShareKey shareSession;
        private boolean shared;
        private long timeout;
        private Long timestamp;

        /**
         * These static accessors feed the PlayerConfig constructor, which reads autoPlay directly
         * instead of calling isAutoPlay.
         */
        public static boolean isAutoPlay(Builder builder) {
            return builder.autoPlay;
        }

        public static MTVodPlayerImpl getPlayer(Builder builder) {
            return builder.player;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static String getVodId(Builder builder) {
            return builder.vodId;
        }

        public static boolean isLooping(Builder builder) {
            return builder.looping;
        }

        public static boolean isMuted(Builder builder) {
            return builder.muted;
        }

        public static Map getExtras(Builder builder) {
            return builder.extras;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static boolean isCached(Builder builder) {
            return builder.cached;
        }

        public static boolean isLive(Builder builder) {
            return builder.live;
        }

        public static boolean isPreload(Builder builder) {
            return builder.preload;
        }

        public static String getSessionId(Builder builder) {
            return builder.sessionId;
        }

        public static String getLogTag(Builder builder) {
            return builder.logTag;
        }

        public static long getStartPosition(Builder builder) {
            return builder.startPosition;
        }

        public static int getScene(Builder builder) {
            return builder.scene;
        }

        public static VideoType getMediaType(Builder builder) {
            return builder.mediaType;
        }

        public static StartFrom getStartFrom(Builder builder) {
            return builder.startFrom;
        }

        public static ShareKey getShareSession(Builder builder) {
            return builder.shareSession;
        }

        public static boolean isShared(Builder builder) {
            return builder.shared;
        }

        public static long getTimeout(Builder builder) {
            return builder.timeout;
        }

        public static Long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        /**
         * A new configuration starts with log tag MTVodPlayer, the VIDEO media type and a
         * FROM_RESUME start, and every other field stays false, 0 or null. This builder has no
         * setter for startFrom, so it stays FROM_RESUME unless it is copied from an existing
         * config.
         */
        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45d681048195e68e88a16afc5de6c4e1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45d681048195e68e88a16afc5de6c4e1");
                return;
            }
            this.logTag = "MTVodPlayer";
            this.mediaType = VideoType.VIDEO;
            this.startFrom = StartFrom.FROM_RESUME;
        }

        /**
         * The defaults are assigned first and then overwritten by every copied value, so a config
         * whose logTag, mediaType or startFrom is null passes that null on instead of the default.
         */
        public Builder(PlayerConfig playerConfig) {
            if (PatchProxy.isSupport(new Object[]{playerConfig}, this, changeQuickRedirect, false, "89fe89f49bc059ee26599a2274db1fa3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{playerConfig}, this, changeQuickRedirect, false, "89fe89f49bc059ee26599a2274db1fa3");
                return;
            }
            this.logTag = "MTVodPlayer";
            this.mediaType = VideoType.VIDEO;
            this.startFrom = StartFrom.FROM_RESUME;
            this.autoPlay = playerConfig.isAutoPlay();
            this.player = PlayerConfig.getPlayerOf(playerConfig);
            this.cached = playerConfig.isCached();
            this.url = PlayerConfig.getUrl(playerConfig);
            this.vodId = PlayerConfig.getVodIdOf(playerConfig);
            this.looping = PlayerConfig.isLooping(playerConfig);
            this.muted = PlayerConfig.isMuted(playerConfig);
            this.extras = PlayerConfig.getExtrasOf(playerConfig);
            this.title = PlayerConfig.getTitle(playerConfig);
            this.live = PlayerConfig.isLiveOf(playerConfig);
            this.preload = PlayerConfig.isPreload(playerConfig);
            this.sessionId = PlayerConfig.getSessionId(playerConfig);
            // The stored tag already carries the _MTVodPlayer suffix. It is therefore assigned
            // directly; going through setLogTag would append the suffix a second time.
            this.logTag = PlayerConfig.getLogTag(playerConfig);
            this.startPosition = PlayerConfig.getStartPosition(playerConfig);
            this.scene = PlayerConfig.getScene(playerConfig);
            this.mediaType = PlayerConfig.getMediaType(playerConfig);
            this.startFrom = PlayerConfig.getStartFrom(playerConfig);
            this.shared = PlayerConfig.isSharedOf(playerConfig);
            this.timeout = PlayerConfig.getTimeout(playerConfig);
            this.timestamp = PlayerConfig.getTimestamp(playerConfig);
        }

        /**
         * The value is stored only while VodPlayerConfig reports async player use. Otherwise the
         * call does nothing: setAutoPlay(true) with async off leaves a new builder at false.
         * PlayerFactory.createPlayerWithConfig takes its async KS path only when this flag ended
         * up true.
         */
        public Builder setAutoPlay(boolean z) {
            if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c033c81aa43a08417aee52e8bbaaeedf", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c033c81aa43a08417aee52e8bbaaeedf");
            }
            if (VodPlayerConfig.getInstance().isUsePlayerAsync()) {
                this.autoPlay = z;
            }
            return this;
        }

        /**
         * Stores the reference itself, so the built config and any builder copied from it point to
         * the same player object.
         */
        public Builder setPlayer(MTVodPlayerImpl player) {
            this.player = player;
            return this;
        }

        public Builder setCached(boolean cached) {
            this.cached = cached;
            return this;
        }

        public Builder setUrl(String str) {
            this.url = str;
            return this;
        }

        public Builder setVodId(String str) {
            this.vodId = str;
            return this;
        }

        public Builder setLooping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        /**
         * Keeps the caller's map instance. Null is accepted and carries through to the built
         * config.
         */
        public Builder setExtras(Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        public Builder setTitle(String str) {
            this.title = str;
            return this;
        }

        public Builder setLive(boolean live) {
            this.live = live;
            return this;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * A non-empty tag gets the suffix appended, e.g. "feed" becomes "feed_MTVodPlayer", while
         * null or "" keeps the current tag (MTVodPlayer on a new builder). A second call replaces
         * the tag instead of stacking suffixes, because the suffix is added to the argument rather
         * than to the stored value.
         */
        public Builder setLogTag(String str) {
            if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "7b1b1c34dda64e306a25698836df4e2e", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "7b1b1c34dda64e306a25698836df4e2e");
            }
            if (!TextUtils.isEmpty(str)) {
                this.logTag = str + "_MTVodPlayer";
            }
            return this;
        }

        /**
         * No validation: negative or out-of-range positions are stored as given.
         */
        public Builder setStartPosition(long startPosition) {
            if (PatchProxy.isSupport(new Object[]{new Long(startPosition)}, this, changeQuickRedirect, false, "630d2b7b001523b03a051814b9adb06a", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Long(startPosition)}, this, changeQuickRedirect, false, "630d2b7b001523b03a051814b9adb06a");
            }
            this.startPosition = startPosition;
            return this;
        }

        public Builder setScene(int scene) {
            this.scene = scene;
            return this;
        }

        /**
         * Null is accepted and replaces the VIDEO default.
         */
        public Builder setMediaType(VideoType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setShared(boolean z) {
            this.shared = z;
            return this;
        }

        /**
         * PlayerFactory.createPlayerWithConfig uses this key to look up an existing shared player
         * when the global player cache is enabled.
         */
        public Builder setShareSession(ShareKey shareKey) {
            this.shareSession = shareKey;
            return this;
        }

        /**
         * Stored as given. Zero, which is also the unset value, and negative values are not
         * rejected here.
         */
        public Builder setTimeout(long j) {
            if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "ff74ca62d233635620687156b0e189e3", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "ff74ca62d233635620687156b0e189e3");
            }
            this.timeout = j;
            return this;
        }

        /**
         * Passing null clears a timestamp set earlier.
         */
        public Builder setTimestamp(Long l) {
            this.timestamp = l;
            return this;
        }

        /**
         * Each call creates a new PlayerConfig from the builder's current fields, so one builder
         * can produce several configs. All of them share the same extras map and player reference.
         */
        public PlayerConfig build() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cc9126479b03b1436ef8c1c6c5879a5", 4611686018427387904L) ? (PlayerConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cc9126479b03b1436ef8c1c6c5879a5") : new PlayerConfig(this);
        }
    }
}
