/*
 * Shares the device's audio focus among callers that identify themselves by integer keys, and
 * passes focus changes on to registered listeners. requestFocus lazily obtains the AudioManager
 * and one AudioFocusChangeHandler, asks for transient focus for each new key, and records the key
 * only if the request is granted; releaseFocus removes a key and abandons focus once no keys
 * remain. Listeners are held weakly in a map keyed by hashCode, which the handler walks on each
 * forwarded focus change. Most methods first ask PatchProxy whether a patch replaces them and, if
 * so, forward the call and skip their own body.
 */
package com.dianping.videoview.utils;

import android.content.Context;
import android.media.AudioManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AudioFocusManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads; getInstance returns this same object every time.
     */
    private static AudioFocusManager instance=new AudioFocusManager();
    /**
     * Stays null until the first requestFocus; its null state also decides when focusKeys is
     * created.
     */
    private AudioManager audioManager;
    /**
     * Keyed by keyOf(listener); weak references let a listener be collected without
     * removeListener, and such cleared entries are skipped on dispatch but stay in the map.
     */
    private HashMap<String, WeakReference<AudioFocusListener>> listenerRefs;
    /**
     * One handler is reused for every request and for abandonAudioFocus, so AudioManager sees the
     * same listener object on both calls.
     */
    private AudioFocusChangeHandler focusChangeHandler;
    /**
     * Keys currently holding focus; null until the first requestFocus, which is why releaseFocus
     * and the log lines check for null.
     */
    private Set<Integer> focusKeys;

    public static AudioFocusManager getInstance(){
        return instance;
    }

    /**
     * Requests AUDIOFOCUS_GAIN_TRANSIENT on STREAM_MUSIC for a key not yet recorded; a recorded
     * key makes no new request. E.g. keys 1 then 2 each trigger a request, and a second call with
     * 1 only logs.
     */
    public void requestFocus(Context context,int key){
        if (PatchProxy.isSupport(new Object[]{context,new Integer(key)}, this, changeQuickRedirect, false, "78cafa57e7077747449fd635f6708878", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context,new Integer(key)}, this, changeQuickRedirect, false, "78cafa57e7077747449fd635f6708878");
            return;
        }
        LogUtil2.info("AudioFocusManager", "RequestAudioFocus key:" + key);
        // focusKeys is created together with the manager on first use; the service is looked up
        // through the application context rather than the passed one.
        if (audioManager == null) {
            focusKeys = new HashSet<>();
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (focusChangeHandler == null) {
            focusChangeHandler = new AudioFocusChangeHandler();
        }
        // If getSystemService returned null, no request is made and the key is not recorded.
        if (audioManager != null) {
            if (!focusKeys.contains(key)) {
                int status = audioManager.requestAudioFocus(focusChangeHandler, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                // On denial the key is left out and the method returns before the done log, so a
                // later call with the same key requests focus again.
                if (status != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    LogUtil2.error("AudioFocusManager", "requestAudioFocus failed,status = " + status);
                    return;
                }
                focusKeys.add(key);
            }
        }
        LogUtil2.info("AudioFocusManager", "RequestAudioFocus done:" + (focusKeys != null ? focusKeys.toString() : ""));
    }

    /**
     * Focus is abandoned whenever the set is empty after removal, including when the removed key
     * was never recorded; with keys {1,2}, releasing 1 keeps focus and releasing 2 then abandons
     * it.
     */
    public void releaseFocus(int key) {
        if (PatchProxy.isSupport(new Object[]{new Integer(key)}, this, changeQuickRedirect, false, "e78ac20eeabf3186a38ff1c08b4a6a1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(key)}, this, changeQuickRedirect, false, "e78ac20eeabf3186a38ff1c08b4a6a1f");
            return;
        }
        LogUtil2.info("AudioFocusManager", "releaseAudioFocus key:" + key);
        // Before any requestFocus, focusKeys is null and the call only logs.
        if (focusKeys != null) {
            focusKeys.remove(key);
            if (focusKeys.size() == 0) {
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(focusChangeHandler);
                }
            }
        }
        LogUtil2.info("AudioFocusManager", "releaseAudioFocus done:" + (focusKeys != null ? focusKeys.toString() : ""));
    }

    /**
     * The first added listener creates the map; a listener whose key is already present leaves the
     * existing entry in place, so adding the same listener twice stores it once.
     */
    public void addListener(AudioFocusListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "ea27d078e881f910a33f66321a99541f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "ea27d078e881f910a33f66321a99541f");
            return;
        }
        LogUtil2.info("AudioFocusManager", "addListener a " + (listenerRefs != null ? listenerRefs.size() : 0));
        String key = keyOf(listener);
        if (listenerRefs == null) {
            listenerRefs = new HashMap<>();
            listenerRefs.put(key, new WeakReference<AudioFocusListener>(listener));
        } else {
            if (!listenerRefs.containsKey(key)) {
                listenerRefs.put(key, new WeakReference<AudioFocusListener>(listener));
            }
        }
        LogUtil2.info("AudioFocusManager", "addListener b " + (listenerRefs != null ? listenerRefs.size() : 0));
    }

    /**
     * Removal goes by keyOf, so it finds the entry stored under the same hashCode; with no map yet
     * it only logs.
     */
    public void removeListener(AudioFocusListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "4bdf91d377f8e5aaa317301ce4effb6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "4bdf91d377f8e5aaa317301ce4effb6f");
            return;
        }
        LogUtil2.info("AudioFocusManager", " removeListener a " + (listenerRefs != null ? listenerRefs.size() : 0));
        if (listenerRefs != null) {
            listenerRefs.remove(keyOf(listener));
        }
        LogUtil2.info("AudioFocusManager", " removeListener b " + (listenerRefs != null ? listenerRefs.size() : 0));
    }

    /**
     * The key is the decimal string of listener.hashCode(); a null listener throws
     * NullPointerException here.
     */
    private String keyOf(AudioFocusListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "962d178dfc9a0ac71bfa3639bfae342b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "962d178dfc9a0ac71bfa3639bfae342b");
        }
        return String.valueOf(listener.hashCode());
    }

    /**
     * Receives focus changes from AudioManager and forwards them as a boolean to each listener
     * still reachable in the outer listenerRefs.
     */
    public class AudioFocusChangeHandler implements AudioManager.OnAudioFocusChangeListener {
        public ChangeQuickRedirect changeQuickRedirect;

        /**
         * Private, so only AudioFocusManager can create it; requestFocus does so once.
         */
        private AudioFocusChangeHandler(){
            super();
            if (PatchProxy.isSupport(new Object[]{AudioFocusManager.this}, this, changeQuickRedirect, false, "5ae051c7df7bc2abcd4ce5d81757a1f8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{AudioFocusManager.this}, this, changeQuickRedirect, false, "5ae051c7df7bc2abcd4ce5d81757a1f8");
            }
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (PatchProxy.isSupport(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, "6919950ac0902eb4260ee70e03e0ebd2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, "6919950ac0902eb4260ee70e03e0ebd2");
                return;
            }
            LogUtil2.info("AudioFocusManager", "onAudioFocusChange focusChange:" + focusChange);
            // Only GAIN, LOSS_TRANSIENT and LOSS reach listeners; other codes, such as
            // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, are logged and dropped.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // gain is true only for AUDIOFOCUS_GAIN, so both kinds of loss arrive as false.
                boolean gain = focusChange == AudioManager.AUDIOFOCUS_GAIN;
                if (listenerRefs != null) {
                    for (String key : listenerRefs.keySet()) {
                        WeakReference<AudioFocusListener> ref = listenerRefs.get(key);
                        if (ref != null) {
                            // A cleared reference yields null and that listener is skipped.
                            AudioFocusListener listener = ref.get();
                            if (listener != null) {
                                listener.onFocusChanged(gain);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Implemented by callers of addListener; true means focus was gained, false that it was lost
     * for a while or for good.
     */
    public interface AudioFocusListener {
        void onFocusChanged(boolean gain);
    }
}
