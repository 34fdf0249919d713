/*
 * Lets the user audition the ringtones for a ring type. start() opens the screen for a result with
 * a "ring_type" extra. onCreate then picks a title and name list for type 1 or 2, renders one
 * clickable row per name and preloads the matching raw sounds into a SoundPool, in the same order
 * as the names. playVoice finds a sound by the name's list position, and onSubmitClick sends the
 * ring type back with RESULT_OK. The pool is released in onDestroy.
 */
package com.sankuai.mhotel.biz.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

import java.util.Arrays;
import java.util.List;

public class VoiceAuditionActivity extends BaseToolbarActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The caller gets the result in its onActivityResult under requestCode, with ring_type echoed
     * back by onSubmitClick.
     */
    public static void start(Activity activity, int requestCode, int ringType) {
          if (PatchProxy.isSupport(new Object[]{activity, requestCode, ringType}, null, changeQuickRedirect, true, "d1ee61aeaf557fe058f9c62c647dd364", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, requestCode, ringType}, null, changeQuickRedirect, true, "d1ee61aeaf557fe058f9c62c647dd364");
            return;
        }
        Intent intent = new Intent(activity, VoiceAuditionActivity.class);
        intent.putExtra("ring_type", ringType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 1 and 2 select a known set; any other value, including the default 0, leaves ringtones null
     * and loads no sounds.
     */
    private int ringType;
    /**
     * Created in loadSounds and released in onDestroy; it is null before creation and after
     * release.
     */
    private SoundPool soundPool;
    /**
     * Each name's index plus one must equal the load position of its sound in loadSounds.
     */
    public List<String> ringtones;

    @Override
    public void onCreate(Bundle savedInstanceState) {
          if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dcdb94aaf46d9f133db7db8c9586cf96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dcdb94aaf46d9f133db7db8c9586cf96");
            return;
        }
        super.onCreate(savedInstanceState);
        // Without an intent nothing below runs: no title, no rows, no submit listener and no sound
        // pool.
        if (getIntent() == null) return;

        ringType = getIntent().getIntExtra("ring_type", 0);
        String title = "";
        if (ringType == 1) {
            title = "铃声版";
            ringtones = Arrays.asList("默认");
        } else if (ringType == 2) {
            title = "人声版";
            ringtones = Arrays.asList("接单", "取消单", "自动接单");
        }
        setToolbarTitle(title);

        // ringtones is null for unknown ring types, so rows are only built for 1 or 2.
        if (ringtones != null) {
            renderVoiceList(ringtones);
        }

        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new VoiceAuditionClickListener(this));
        // Runs after ringType is read, because that value decides which sounds get loaded.
        loadSounds(this);
    }

    /**
     * Nothing on this screen changes ringType, so the caller gets back the type it passed to
     * start.
     */
    public final void onSubmitClick(View v) {
          if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4e25856510508b2efe3bec2d091908fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4e25856510508b2efe3bec2d091908fe");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("ring_type", ringType);
        // The result is set before finish so it is delivered with the closing activity.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void renderVoiceList(List<String> list) {
          if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "fec2cb1c726d203a48221a0be916ec80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "fec2cb1c726d203a48221a0be916ec80");
            return;
        }
        LinearLayout voiceLayout = (LinearLayout) findViewById(R.id.voice_layout);
        // Clears earlier rows so a repeat call does not duplicate entries.
        voiceLayout.removeAllViews();
        for (String voiceName : list) {
            voiceLayout.addView(createVoiceItem(voiceName));
        }
    }

    private void loadSounds(Context context) {
          if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "fbf45c00dd6864192dc044c69bfee007", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "fbf45c00dd6864192dc044c69bfee007");
            return;
        }
        // At most two streams play at once, on the ring stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_RING, 100);
        // Load order matches ringtones: for type 2, the poll, cancel and auto-accept sounds get
        // ids 1, 2 and 3, lining up with the three names.
        if (ringType == 2) {
            soundPool.load(context, R.raw.mh_raw_hotel_poll, 1);
            soundPool.load(context, R.raw.mh_raw_hotel_poll_cancel, 1);
            soundPool.load(context, R.raw.mh_raw_hotel_poll_auto_accept, 1);
        } else if (ringType == 1) {
            soundPool.load(context, R.raw.mh_raw_hotel_poll_default, 1);
        }
    }

    private View createVoiceItem(String voiceName) {
          if (PatchProxy.isSupport(new Object[]{voiceName}, this, changeQuickRedirect, false, "18861ceffe9f372b5fd220cc52a0021d", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{voiceName}, this, changeQuickRedirect, false, "18861ceffe9f372b5fd220cc52a0021d");
        }
        // Each row is inflated on its own and gets a listener carrying its name.
        LinearLayout linearItem = (LinearLayout) layoutInflater.inflate(R.layout.mh_layout_voice_item, null);
        TextView voiceNameView = (TextView) linearItem.findViewById(R.id.voice_name);
        voiceNameView.setText(voiceName);
        linearItem.setOnClickListener(new VoiceAuditionTextClickListener(this, voiceName));
        return linearItem;
    }

    /**
     * For ring type 2, the third name sits at index 2, so id 3 plays, which is the auto-accept
     * sound loaded third.
     */
    public final void playVoice(String voiceName, View v) {
          if (PatchProxy.isSupport(new Object[]{voiceName, v}, this, changeQuickRedirect, false, "b350188527c4659fb597b07e93125c54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceName, v}, this, changeQuickRedirect, false, "b350188527c4659fb597b07e93125c54");
            return;
        }
        // Pauses whatever is playing so a new audition does not overlap the last one.
        soundPool.autoPause();
        // sound ids are assigned in load order starting at 1
        soundPool.play(ringtones.indexOf(voiceName) + 1, 1f, 1f, 0, 0, 1);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_voice_audition;
    }

    @Override
    public void onDestroy() {
        // The check covers a pool that was never created, when there was no intent, and a pool
        // already released.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }
}
