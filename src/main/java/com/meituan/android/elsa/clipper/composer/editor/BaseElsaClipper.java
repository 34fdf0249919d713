/*
 * Wraps a native VideoEditorWrapper as a clip editor that implements ClipperEditorApi. init has to
 * run before anything else: it creates the wrapper, gives it a CodecConfig, then calls
 * initClipperMethod. The CodecConfig comes from the Horn config, adjusted by a locally stored
 * hardware-decode switch. Every other method dereferences nativeClipper, so calling one before
 * init throws a NullPointerException. Editing calls either go straight to the wrapper or are
 * handed, with this instance, to ClipperEditorStubs; ElsaClipper overrides each stub-backed method
 * except addMediaToTrack. Nearly every method first asks the Robust PatchProxy whether a hot patch
 * covers it and, if one does, returns the patch's result instead of running its own body.
 */
package com.meituan.android.elsa.clipper.composer.editor;

import android.content.Context;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.horn.HornConfigManager;
import com.meituan.android.elsa.clipper.utils.ClipperStorage;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.enumation.ElsaTrackType;
import com.meituan.elsa.intf.clipper.ClipperEditorApi;
import com.meituan.elsa.intf.clipper.ClipperEditorStubs;
import com.meituan.elsa.video.jni.VideoEditorWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class BaseElsaClipper implements ClipperEditorApi {

    /**
     * Robust patch hook that PatchProxy.isSupport checks, together with each method's hash string,
     * to decide whether that method's body is replaced. Being static, one value covers every
     * instance of this class; ElsaClipper declares its own field of the same name, which hides
     * this one inside its methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Native editor handle, null until init runs; subclasses call it directly, so they depend on
     * init having run first.
     */
    protected VideoEditorWrapper nativeClipper;
    protected static String DEFAULT_VALUE = "-1";
    /**
     * Final hardware-decode decision from loadCodecConfig; it stays false when no config was ever
     * loaded.
     */
    private boolean hwDecodeEnabled;

    public BaseElsaClipper() {
        // Patch guard: when a Robust patch covers this method, accessDispatch runs the patch and
        // the local body is skipped. The same guard opens the other methods, and their local
        // bodies only run when no patch applies.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7eb434b2a46407bd4de37dbf180b12c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7eb434b2a46407bd4de37dbf180b12c1");
        } else {
            // Explicit false, which is also the field's default; loadCodecConfig is the only other
            // place that writes it.
            hwDecodeEnabled = false;
        }
    }

    /**
     * Must run before any method that uses nativeClipper; ElsaClipper's constructor calls it.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3230206e053bf3a47ac06a3fb2dde36b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3230206e053bf3a47ac06a3fb2dde36b");
        } else {
            // Order matters here: the wrapper must exist before applyCodecConfig uses it, and
            // native init receives the codec config before initClipperMethod is called.
            nativeClipper = new VideoEditorWrapper();
            applyCodecConfig(context);
            nativeClipper.initClipperMethod();
        }
    }

    private void applyCodecConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1fa050717e2c05b7368d1c4411cde943", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1fa050717e2c05b7368d1c4411cde943");
        } else {
            // Passes the loadCodecConfig result straight through, including null when no Horn
            // config is available.
            nativeClipper.init(loadCodecConfig(context));
        }
    }

    public CodecConfig loadCodecConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b83a5104cd31d01f3f4131d00910cc6b", 4611686018427387904L)) {
            return (CodecConfig) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b83a5104cd31d01f3f4131d00910cc6b");
        }
        // Config comes from the HornConfigManager singleton. A null result returns null at once
        // and leaves hwDecodeEnabled at whatever it held before.
        CodecConfig config = HornConfigManager.getInstance().getCodecConfig();
        if(config == null)
          return null;
        // the locally stored switch can turn hardware decoding off
        if(config.enable_hw_decodec){
            // The stored flag defaults to true when the key is absent, so it can only veto. Horn
            // true with stored false gives false. Horn false stays false, because the stored flag
            // is never read in that case. Nothing in this method can turn decoding on.
            boolean channel = ClipperStorage.getStorageCenter(context).getBoolean("enable_hw_decodec", true);
            if(!channel)
                config.enable_hw_decodec = false;
        }
        // Records the final value on this instance so isHwDecodeEnabled can report it later; the
        // config returned to the caller carries the same value.
        hwDecodeEnabled = config.enable_hw_decodec;
        LogDispatcher.debug("ElsaClipper_","ElsaClipperImpl","enable_hw_decodec:"+hwDecodeEnabled);
        return config;
    }

    /**
     * Reflects the last loadCodecConfig call that found a config; it is false before init and
     * whenever the config was null.
     */
    public boolean isHwDecodeEnabled() {
        return hwDecodeEnabled;
    }

    /**
     * 预设Json：把轨道 Json 交给底层编辑器。
     */
    public int prepareMediaInfos(String json) {
        // Unlike its neighbours this method has no patch guard; the native return code comes back
        // unchanged.
        return nativeClipper.prepareMediaInfosWithJson(json);
    }

    public long getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd3083da67d54cf3560f6ebb757cced9", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd3083da67d54cf3560f6ebb757cced9");
        }
        return nativeClipper.getElsaClipperInstance();
    }

    public void setInputPath(String inputPath) {
        if (PatchProxy.isSupport(new Object[]{inputPath}, this, changeQuickRedirect, false, "8db70b48ce172fdfde49f9b891d24bf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inputPath}, this, changeQuickRedirect, false, "8db70b48ce172fdfde49f9b891d24bf3");
        } else {
            nativeClipper.setOutputPath(inputPath);
        }
    }

    public void setOutputInfo(OutputInfo outputInfo) {
        if (PatchProxy.isSupport(new Object[]{outputInfo}, this, changeQuickRedirect, false, "fd8ee4507f9749573321434912286f17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outputInfo}, this, changeQuickRedirect, false, "fd8ee4507f9749573321434912286f17");
        } else {
            // The OutputInfo object is passed to the native output configuration as given, with no
            // null check.
            nativeClipper.setOutputConfig(outputInfo);
        }
    }

    @Override
    public int setTimeRange(float startMs, float endMs) {
        if (PatchProxy.isSupport(new Object[]{new Float(startMs), new Float(endMs)}, this, changeQuickRedirect, false, "5d0d735251d3cf22cb6d99b797279604", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Float(startMs), new Float(endMs)}, this, changeQuickRedirect, false, "5d0d735251d3cf22cb6d99b797279604");
        }
        // Default path delegates to ClipperEditorStubs with this instance; ElsaClipper replaces it
        // with a native clip call that scales the range.
        return ClipperEditorStubs.setTimeRange(this,startMs,endMs);
    }


    @Override
    public int addMediaToTrack(ElsaTrackInfo trackInfo, ElsaClipperMediaInfo mediaInfo) {
        if (PatchProxy.isSupport(new Object[]{trackInfo, mediaInfo}, this, changeQuickRedirect, false, "ae06602d3b2ce94a602d065951a51efd", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{trackInfo, mediaInfo}, this, changeQuickRedirect, false, "ae06602d3b2ce94a602d065951a51efd");
        }
        // ElsaClipper does not override this method, so its instances also take this stub path.
        return ClipperEditorStubs.addMediaToTrack(this,trackInfo,mediaInfo);
    }

    @Override
    public int composeTrack(ElsaTrackInfo trackInfo,  List<ElsaClipperMediaInfo> mediaInfos, OutputInfo outInfo) {
        if (PatchProxy.isSupport(new Object[]{trackInfo, mediaInfos, outInfo}, this, changeQuickRedirect, false, "1c428790b5febd1a959e7042a75c26a4", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{trackInfo, mediaInfos, outInfo}, this, changeQuickRedirect, false, "1c428790b5febd1a959e7042a75c26a4");
        }
        // The stub receives this instance plus all three arguments; ElsaClipper instead sends them
        // straight to native preparation.
        return ClipperEditorStubs.composeTrack(this,trackInfo,mediaInfos,outInfo);
    }

    public int setTrackSource(ElsaTrackType type, String url) {
        if (PatchProxy.isSupport(new Object[]{type, url}, this, changeQuickRedirect, false, "5e52766af4e14d5c1683801e94b57036", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{type, url}, this, changeQuickRedirect, false, "5e52766af4e14d5c1683801e94b57036");
        }
        // Default implementation goes through the stub's replaceMedia. ElsaClipper overrides it to
        // delete media by type code and string, and its replaceMedia relies on that override.
        return ClipperEditorStubs.replaceMedia(this,type,url);
    }

    @Override
    public int replaceMedia(ElsaTrackType type, String url, ElsaClipperMediaInfo mediaInfo) {
        if (PatchProxy.isSupport(new Object[]{type, url, mediaInfo}, this, changeQuickRedirect, false, "1243d6d930f8a8b8377e8356ca5f438c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{type, url, mediaInfo}, this, changeQuickRedirect, false, "1243d6d930f8a8b8377e8356ca5f438c");
        }
        // Overridden in ElsaClipper by a two-step delete-then-add that reports 0 only when both
        // steps succeed.
        return ClipperEditorStubs.replaceMediaWithInfo(this,type,url,mediaInfo);
    }

    @Override
    public int addEffect(String pathPrefix, ElsaEffectInfo effectInfo) {
        if (PatchProxy.isSupport(new Object[]{pathPrefix, effectInfo}, this, changeQuickRedirect, false, "18693b7392de9bf91dab99a87ad3dd67", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{pathPrefix, effectInfo}, this, changeQuickRedirect, false, "18693b7392de9bf91dab99a87ad3dd67");
        }
        // Like the other stub-backed methods, the stub gets this instance and its int code is
        // returned without interpretation.
        return ClipperEditorStubs.addEffect(this,pathPrefix,effectInfo);
    }

    @Override
    public int renameTrack(String newName, String oldName) {
        if (PatchProxy.isSupport(new Object[]{newName, oldName}, this, changeQuickRedirect, false, "02bcfebbbca7ba11ddda36e8f6ac5c77", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{newName, oldName}, this, changeQuickRedirect, false, "02bcfebbbca7ba11ddda36e8f6ac5c77");
        }
        return ClipperEditorStubs.renameTrack(this,newName,oldName);
    }

    @Override
    public String exportTrack(String trackName, OutputInfo outputInfo) {
        if (PatchProxy.isSupport(new Object[]{trackName, outputInfo}, this, changeQuickRedirect, false, "2ae43b2b0fa307db389625f6cd0f37d6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{trackName, outputInfo}, this, changeQuickRedirect, false, "2ae43b2b0fa307db389625f6cd0f37d6");
        }
        // Returns the stub's string result unchanged; ElsaClipper overrides this with a native
        // template call.
        return ClipperEditorStubs.exportTrack(this,trackName,outputInfo);
    }

    @Override
    public int removeMediaFromTrack(ElsaTrackInfo trackInfo, ElsaClipperMediaInfo mediaInfo) {
        if (PatchProxy.isSupport(new Object[]{trackInfo, mediaInfo}, this, changeQuickRedirect, false, "bcd9ca2c63eb0a3ebce06f5e8a2a1465", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{trackInfo, mediaInfo}, this, changeQuickRedirect, false, "bcd9ca2c63eb0a3ebce06f5e8a2a1465");
        }
        return ClipperEditorStubs.removeMediaFromTrack(this,trackInfo,mediaInfo);
    }

    @Override
    public int removeEffect(String trackName, ElsaEffectInfo effectInfo) {
        if (PatchProxy.isSupport(new Object[]{trackName, effectInfo}, this, changeQuickRedirect, false, "757930d2c7f132a3b77c93c3c3e46ea0", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{trackName, effectInfo}, this, changeQuickRedirect, false, "757930d2c7f132a3b77c93c3c3e46ea0");
        }
        return ClipperEditorStubs.removeEffect(this,trackName,effectInfo);
    }
}
