/*
 * Hosts a live pull-stream player inside a fragment. instance() packs the stream URL and a
 * scenario number into the arguments. onCreateView inflates and keeps the PlayerLayout, and
 * onViewCreated reads the arguments and builds a PlayerManager that gets the stored context, this
 * fragment as its IPlayerView, and the JS callback, then starts playback. The manager calls
 * showPlayerView back once playback starts, and onDestroy stops and drops it. setJsCallback must
 * therefore be called before the view is created, because the callback is handed over only when
 * the manager is built.
 */
package com.sankuai.titans.live.video.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PlayerFragment extends Fragment implements IPlayerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_PLAY_URL = "KEY_PLAYER_URL";
    public static final String KEY_PLAY_PROJECTID = "KEY_PLAY_PROJECTID";

    private PlayerLayout mPlayerLayout;
    private PlayerManager mPlayerManager;
    private Context mContext;
    private IPlayerJSBack mCallback;

    /**
     * The scenario number travels through the arguments to PlayerManager.startPlay, which passes
     * it to LiveFactory.createPullPlayer.
     */
    public static PlayerFragment instance(String url, int scenario) {
        Object[] objArr = {url, new Integer(scenario)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a registered replacement for this method, the call goes to
        // accessDispatch and its result is returned; the body below runs only otherwise. Every
        // method with this preamble follows the same rule.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "da06619cd899d29473b5e552ac836554", 4611686018427387904L)) {
            return (PlayerFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "da06619cd899d29473b5e552ac836554");
        }
        PlayerFragment playerFragment = new PlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PLAY_URL, url);
        bundle.putInt(KEY_PLAY_PROJECTID, scenario);
        playerFragment.setArguments(bundle);
        return playerFragment;
    }

    /**
     * Returns this so it can be chained after instance(). A callback set after onViewCreated does
     * not reach the manager that already exists.
     */
    public PlayerFragment setJsCallback(IPlayerJSBack callback) {
        this.mCallback = callback;
        return this;
    }

    @Override
    public void onAttach(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f12429be005aed83ebde25bf574cc4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f12429be005aed83ebde25bf574cc4c");
            return;
        }
        super.onAttach(context);
        // Kept for onViewCreated, which builds the PlayerManager with this context.
        this.mContext = context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The inflated root is cast to PlayerLayout and stored so showPlayerView can add the
        // render view into it. attachToRoot is false because the fragment system attaches the
        // returned view itself.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29f5f59da4f88d75a0749121cbe6eacd", 4611686018427387904L) ? (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29f5f59da4f88d75a0749121cbe6eacd") : (this.mPlayerLayout = (PlayerLayout) layoutInflater.inflate(R.layout.fragment_rtmp, viewGroup, false));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d5b10ceaa2c86d72e5ab9d62cadcada", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d5b10ceaa2c86d72e5ab9d62cadcada");
            return;
        }
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // A fragment built without instance() has no arguments, so no manager is created and
        // getPlayer keeps returning null.
        if (arguments == null) {
            return;
        }
        String string = arguments.getString(KEY_PLAY_URL);
        // getInt yields 0 if the key is missing.
        int scenario = arguments.getInt(KEY_PLAY_PROJECTID);
        this.mPlayerManager = new PlayerManager(this.mContext, this, this.mCallback);
        this.mPlayerManager.startPlay(string, scenario);
    }

    /**
     * Returns null before onViewCreated, when the arguments were missing, and after onDestroy, so
     * callers must check the result.
     */
    public IPlayer getPlayer() {
        return this.mPlayerManager;
    }

    @Override
    public void showPlayerView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "123ffb814912b71f09033cc31b2aecc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "123ffb814912b71f09033cc31b2aecc8");
        } else {
            // Passing -1 for both width and height means MATCH_PARENT, so the player view fills
            // the whole layout.
            this.mPlayerLayout.addView(view, -1, -1);
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c309f6056729fcad95484cb39de7113", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c309f6056729fcad95484cb39de7113");
            return;
        }
        super.onDestroy();
        PlayerManager playerManager = this.mPlayerManager;
        if (playerManager != null) {
            // After stopping, the manager is cleared so getPlayer returns null and a later
            // onDestroy does nothing.
            playerManager.stopPlay(true);
            this.mPlayerManager = null;
        }
    }
}
