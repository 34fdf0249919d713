/*
 * Static factories that build the objects callers use for playback and RTC. createPullPlayer wraps
 * a new TxPullDriver in a PullPlayerProxy, createPlayerView returns a new MTTxPlayerView, and
 * createRtcEngine hands off to RtcEngineImpl.create. Each method first lets PatchProxy take the
 * call and builds its object only when it does not. The class keeps no state between calls;
 * createPullPlayer and createPlayerView build a new object every time, while RtcEngineImpl.create
 * decides what it returns.
 */
package com.sankuai.meituan.mtlive;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.rtc.RtcSession;
import com.sankuai.meituan.mtlive.rtc.impl.RtcEngineImpl;
import com.sankuai.meituan.mtlive.rtmp.impl.tx.pull.TxPullDriver;
import com.sankuai.meituan.mtlive.rtmp.impl.tx.pull.views.MTTxPlayerView;
import com.sankuai.meituan.mtlive.rtmp.pull.PullPlayerProxy;

public class LiveFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建一个直播拉流对象
     *
     * @param context    context
     * @param playerType 传给拉流实现的类型
     * @param pullType   当前未使用
     *
     * @return player object
     */
    public static PullPlayerProxy createPullPlayer(final Context context, @NonNull int playerType, int pullType) {
        // When PatchProxy takes the call, its dispatched result is returned and no driver is
        // built.
        if (PatchProxy.isSupport(
                new Object[]{context, playerType, pullType},
                null,
                changeQuickRedirect,
                true,
                "fe37fbb8fe2d8628619d6ca804e94542",
                4611686018427387904L
        )) {
            return (PullPlayerProxy) PatchProxy.accessDispatch(
                    new Object[]{context, playerType, pullType},
                    null,
                    changeQuickRedirect,
                    true,
                    "fe37fbb8fe2d8628619d6ca804e94542"
            );
        }

        // Only context and playerType reach the driver; the caller gets the proxy and reaches the
        // driver only through it.
        TxPullDriver driver = new TxPullDriver(context, playerType);
        return new PullPlayerProxy(driver);
    }

    /**
     * 创建一个画面实体
     *
     * @param context  context
     * @param viewType 当前未使用
     *
     * @return view
     */
    public static View createPlayerView(Context context, int viewType) {
        if (PatchProxy.isSupport(
                new Object[]{context, viewType},
                null,
                changeQuickRedirect,
                true,
                "f4277729f9f5aa82dcbc9ecc627a599f",
                4611686018427387904L
        )) {
            return (View) PatchProxy.accessDispatch(
                    new Object[]{context, viewType},
                    null,
                    changeQuickRedirect,
                    true,
                    "f4277729f9f5aa82dcbc9ecc627a599f"
            );
        }

        // Every call builds a new view from the context alone.
        return new MTTxPlayerView(context);

    }

    /**
     * 得到RTC引擎
     *
     * @param context    context
     * @param engineType 上麦引擎类型
     * @param pullType   当前未使用
     *
     * @return LiveRtcEngine
     */
    public static RtcSession createRtcEngine(Context context,
                                             @MTLiveConfig.EngineType int engineType, int pullType) {
        if (PatchProxy.isSupport(
                new Object[]{context, engineType, pullType},
                null,
                changeQuickRedirect,
                true,
                "cd8dae8f988b95683f3c54cc1e1e2cd2",
                4611686018427387904L
        )) {
            return (RtcSession) PatchProxy.accessDispatch(
                    new Object[]{context, engineType, pullType},
                    null,
                    changeQuickRedirect,
                    true,
                    "cd8dae8f988b95683f3c54cc1e1e2cd2"
            );
        }

        // engineType is passed through unchanged; any checking of it, or a null result, comes from
        // RtcEngineImpl.create.
        return RtcEngineImpl.create(context, engineType);
    }
}
