/*
 * Creates VOD players and preloaders by choosing an engine class name from VodPlayerConfig for a
 * key string and wrapping the object that createEngine returns in MTVodPlayerImpl or
 * VodPreloaderImpl. Both paths first initialise VodInitManager with the context, turn a null key
 * into an empty string, and refresh the LogUtils2 context, logging and ignoring any failure of
 * that refresh. When isKsSource holds for the key and default player type, a per-source class name
 * replaces the default one. Player creation can also hand back an existing shared player found by
 * the config's share key, or use an async KS path for configs that auto-play.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.LiveConstants;
import com.sankuai.meituan.mtlive.core.log.LogUtils2;
import com.sankuai.meituan.player.vodlibrary.manager.share.SharePlayerController;
import com.sankuai.meituan.player.vodlibrary.preload.VodPreloader;
import com.sankuai.meituan.player.vodlibrary.preload.VodPreloaderImpl;

public class PlayerFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passes a null config, so neither shared-player reuse nor the async KS path can apply.
     */
    public static MTVodPlayerImpl createPlayer(Context context, String str) {
        return PatchProxy.isSupport(new Object[]{context, str}, null, changeQuickRedirect, true, "24b043f087c236ecfec33683298bda76", 4611686018427387904L) ? (MTVodPlayerImpl) PatchProxy.accessDispatch(new Object[]{context, str}, null, changeQuickRedirect, true, "24b043f087c236ecfec33683298bda76") : createPlayerWithConfig(context, str, null);
    }

    public static MTVodPlayerImpl createPlayerWithConfig(Context context, String str, PlayerConfig playerConfig) {
        if (PatchProxy.isSupport(new Object[]{context, str, playerConfig}, null, changeQuickRedirect, true, "2bf7ee99dad257bf3366fe3cb0a7e7b1", 4611686018427387904L)) {
            return (MTVodPlayerImpl) PatchProxy.accessDispatch(new Object[]{context, str, playerConfig}, null, changeQuickRedirect, true, "2bf7ee99dad257bf3366fe3cb0a7e7b1");
        }
        VodInitManager.getInstance().init(context);
        if (str == null) {
            str = "";
        }
        int defaultPlayerType = VodPlayerConfig.getInstance().getDefaultPlayerType();
        // Reuse needs the global cache flag plus a non-null config and share key. If the
        // controller returns anything other than an MTVodPlayerImpl, creation continues below; a
        // reused player is marked start pending and returned without being wrapped again.
        if (VodPlayerConfig.getInstance().isGlobalPlayerCacheEnabled() && !(playerConfig == null || playerConfig.getShareSession() == null)) {
            VodPlayerApi player = SharePlayerController.getInstance().getPlayer(playerConfig.getShareSession());
            if (player instanceof MTVodPlayerImpl) {
                Log.i("MTVodPlayerFactory", "createPlayer: use Def Share Player ");

                MTVodPlayerImpl vodPlayerImpl = (MTVodPlayerImpl) player;
                vodPlayerImpl.markStartPending();
                return vodPlayerImpl;
            }
        }
        try {
            // Taken only when the key resolves to the KS player type and the config asks for
            // autoplay, which setAutoPlay allows only while async player use is on. The class name
            // here comes from the default player type, not from the per-source lookup used below.
            // An exception, or an engine that is not a VodPlayerApi, drops through to the regular
            // path.
            if (VodPlayerConfig.getInstance().getPlayerType(str, defaultPlayerType) == LiveConstants.PLAYER_TYPE_KS && playerConfig != null && playerConfig.isAutoPlay()) {
                String playerClassName = VodPlayerConfig.getInstance().getPlayerClassName(defaultPlayerType);
                Object createEngine = VodPlayerConfig.getInstance().createEngine(context, str, playerClassName);
                if (createEngine instanceof VodPlayerApi) {
                    MTVodPlayerImpl vodPlayer = new MTVodPlayerImpl(context, (VodPlayerApi) createEngine, str, playerConfig);
                    Log.i("MTVodPlayerFactory", "createPlayer: use ks asyc");
                    return vodPlayer;
                }
            }
        } catch (Exception e) {
            Log.i("MTVodPlayerFactory", "createPlayer: use ks async Exception");
        }
        String playerClassName2 = VodPlayerConfig.getInstance().getPlayerClassName(defaultPlayerType);
        try {
            LogUtils2.updateMtContext(context);
        } catch (Exception e2) {
            Log.w("MTVodPlayerFactory", "checkIsMeituanApp failed", e2);
        }
        // For KS sources the per-source class name replaces the one chosen for the default player
        // type.
        if (isKsSource(str, defaultPlayerType)) {
            playerClassName2 = VodPlayerConfig.getInstance().getPlayerClassNameForSource(str);
        }
        // With no class name, no engine can be built and null is returned. Callers must handle a
        // null player, which is also returned when the engine is not a VodPlayerApi.
        if (TextUtils.isEmpty(playerClassName2)) {
            return null;
        }
        Object createEngine2 = VodPlayerConfig.getInstance().createEngine(context, str, playerClassName2);
        if (createEngine2 instanceof VodPlayerApi) {
            return new MTVodPlayerImpl(context, (VodPlayerApi) createEngine2, String.valueOf(str), playerConfig);
        }
        return null;
    }

    /**
     * Follows the regular player path for preloaders, without shared-player or async handling. It
     * returns null when no class name resolves or when the engine is not a VodPreloader.
     */
    public static VodPreloader createPreload(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, null, changeQuickRedirect, true, "ec88b685c0b645c69727d82e8114097c", 4611686018427387904L)) {
            return (VodPreloader) PatchProxy.accessDispatch(new Object[]{context, str}, null, changeQuickRedirect, true, "ec88b685c0b645c69727d82e8114097c");
        }
        VodInitManager.getInstance().init(context);
        if (str == null) {
            str = "";
        }
        int defaultPlayerType = VodPlayerConfig.getInstance().getDefaultPlayerType();
        String preloadClassName = VodPlayerConfig.getInstance().getPreloadClassName(defaultPlayerType);
        try {
            LogUtils2.updateMtContext(context);
        } catch (Exception e) {
            Log.w("MTVodPlayerFactory", "checkIsMeituanApp failed", e);
        }
        if (isKsSource(str, defaultPlayerType)) {
            preloadClassName = VodPlayerConfig.getInstance().getPreloadClassNameForSource(str);
        }
        Log.d("MTVodPlayerFactory", "createVodPreload : " + preloadClassName);
        if (TextUtils.isEmpty(preloadClassName)) {
            return null;
        }
        Object createEngine = VodPlayerConfig.getInstance().createEngine(context, str, preloadClassName);
        if (createEngine instanceof VodPreloader) {
            return new VodPreloaderImpl(context, (VodPreloader) createEngine, str);
        }
        return null;
    }

    /**
     * A null key is treated as an empty string before VodPlayerConfig.isKsSourceType decides for
     * that key and player type.
     */
    public static boolean isKsSource(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i)}, null, changeQuickRedirect, true, "4f678007903881b0137e6447c09baf05", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, new Integer(i)}, null, changeQuickRedirect, true, "4f678007903881b0137e6447c09baf05")).booleanValue();
        }
        if (str == null) {
            str = "";
        }
        return VodPlayerConfig.getInstance().isKsSourceType(String.valueOf(str), i);
    }
}
