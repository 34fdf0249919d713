/*
 * Concrete clip editor that routes each ClipperEditorApi call to the native VideoEditorWrapper
 * inherited from BaseElsaClipper, returning the native code, path, JSON or list unchanged. The
 * constructor runs init, so the native handle and codec setup exist as soon as an instance does.
 * Most methods are a single native call. replaceMedia combines two steps, deleting by type and id
 * through setTrackSource and then adding through addMediaWithId, and folds both codes into 0 or
 * -1. Only moveMedia and replaceMedia check arguments for null, and clear releases the native
 * editor.
 */
package com.meituan.android.elsa.clipper.composer.editor;

import android.content.Context;

import com.meituan.elsa.bean.clipper.ElsaClipperGraffitiInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.enumation.ElsaTrackType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ElsaClipper extends BaseElsaClipper {
    /**
     * Separate patch hook for this class; it hides the base field, so methods declared here are
     * patched independently of those in BaseElsaClipper.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    public ElsaClipper(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4b4ffaaae1dddad86cb596bf7925be42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4b4ffaaae1dddad86cb596bf7925be42");
        } else {
            // Builds the native wrapper and applies codec config. If a patch intercepts this
            // constructor, init is not run here and nativeClipper stays null until something else
            // calls init.
            init(context);
        }
    }

    /**
     * 工程模板合成
     *
     * @param trackinfo 音轨
     * @param mediaInfo 路径带时长
     */
    @Override
    public int composeTrack(ElsaTrackInfo trackinfo, List<ElsaClipperMediaInfo> mediaInfo, OutputInfo outInfo) {
        if (PatchProxy.isSupport(new Object[]{trackinfo, mediaInfo, outInfo}, this, changeQuickRedirect, false, "34509ae6701f20e2e54390de7f0ce58f", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{trackinfo, mediaInfo, outInfo}, this, changeQuickRedirect, false, "34509ae6701f20e2e54390de7f0ce58f");
        } else {
            // Track, media list and output settings go to native preparation in a single call.
            // There are no null checks here, and the native code is returned as-is.
            int errCode = nativeClipper.prepareMediaInfos(trackinfo, mediaInfo, outInfo);
            return errCode;
        }


    }


    @Override
    public String exportTrack(String path, OutputInfo outputInfo) {

        if (PatchProxy.isSupport(new Object[]{path, outputInfo}, this, changeQuickRedirect, false, "b5898183e0a4ef8cb41814c43423e4d8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path, outputInfo}, this, changeQuickRedirect, false, "b5898183e0a4ef8cb41814c43423e4d8");
        } else {
            // Returns whatever output path the native template preparation produces; path and
            // outputInfo are forwarded unchanged.
            String outpath = nativeClipper.prepareTemplate(path, outputInfo);
            return outpath;
        }

    }

    @Override
    public int removeTrack(String trackName) {

        if (PatchProxy.isSupport(new Object[]{trackName}, this, changeQuickRedirect, false, "3580890c89600e03ac482a783b4acde9", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{trackName}, this, changeQuickRedirect, false, "3580890c89600e03ac482a783b4acde9");
        } else {
            int errCode = nativeClipper.prepareMediaInfosWithJson(trackName);
            return errCode;
        }

    }


    public int addMediaWithId(ElsaTrackType type, ElsaClipperMediaInfo mediaInfo) {

        if (PatchProxy.isSupport(new Object[]{type, mediaInfo}, this, changeQuickRedirect, false, "32316b98720286f7ca209156481b25ac", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{type, mediaInfo}, this, changeQuickRedirect, false, "32316b98720286f7ca209156481b25ac");
        } else {
            // Adds media under a track type rather than a track object; replaceMedia uses it as
            // the second half of a replacement.
            int errCode = nativeClipper.addMediaInfoWithId(type, mediaInfo);
            return errCode;
        }

    }

    /**
     * 移动轨道和素材
     */
    @Override
    public int moveMedia(ElsaTrackInfo track, ElsaClipperMediaInfo media) {

        if (PatchProxy.isSupport(new Object[]{track, media}, this, changeQuickRedirect, false, "df1b1062c7a6365414ef3bb3b8599112", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{track, media}, this, changeQuickRedirect, false, "df1b1062c7a6365414ef3bb3b8599112");
        } else {
            // A null track or media returns -1 without touching the native editor.
            if (track == null || media == null) {
                return -1;
            }

            int errCode = nativeClipper.addMediaInfo(track, media);
            return errCode;
        }

    }



    @Override
    public int trimMedia(ElsaTrackInfo track, ElsaClipperMediaInfo media) {

        if (PatchProxy.isSupport(new Object[]{track, media}, this, changeQuickRedirect, false, "9e0c8c995c2c87f8649b8534000f8570", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{track, media}, this, changeQuickRedirect, false, "9e0c8c995c2c87f8649b8534000f8570");
        } else {
            // Sends the track and media as they now stand to the native update call and returns
            // its code.
            int errCode = nativeClipper.updateMediaInfo(track, media);
            return errCode;
        }

    }


    /**
     *  替换素材的资源: 先按类型和id删除, 再添加新素材
     */
    @Override
    public int replaceMedia(ElsaTrackType type,String id ,ElsaClipperMediaInfo mediaInfo) {

        if (PatchProxy.isSupport(new Object[]{type, id,mediaInfo}, this, changeQuickRedirect, false, "6638e85fb375833afac290bedcb8cfbc", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{type, id,mediaInfo}, this, changeQuickRedirect, false, "6638e85fb375833afac290bedcb8cfbc");
        } else {
            // A null type would make setTrackSource throw on type.getType(). A null mediaInfo
            // would reach the add step, so both are rejected with -1 before anything is deleted.
            if(type==null||mediaInfo==null ){
                return -1;
            }
            // Dynamic dispatch runs this class's setTrackSource, which deletes by type code and
            // id. addMediaWithId then runs even if the delete failed, so a failed delete can still
            // leave the new media added.
            int replace = setTrackSource(type,id);
            int add = addMediaWithId(type,mediaInfo);

            // Example: a delete returning 0 with an add returning 3 yields -1. Any nonzero code
            // from either step collapses to -1, and the specific native codes are not passed on.
            if(replace == 0 && add == 0)
                return 0;

            return -1;
        }

    }

    @Override
    public int setTrackSource(ElsaTrackType type, String url) {

        if (PatchProxy.isSupport(new Object[]{type, url}, this, changeQuickRedirect, false, "f889f2add7d4a79f52e92d58ff6adb7f", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{type, url}, this, changeQuickRedirect, false, "f889f2add7d4a79f52e92d58ff6adb7f");
        } else {
            // type must be non-null because getType() is called on it; the native delete is keyed
            // by that type code plus the given string.
            int errCode = nativeClipper.deleteMediaInfoWithType(type.getType(), url);
            return errCode;
        }

    }

    @Override
    public int removeMediaFromTrack(ElsaTrackInfo trackInfo, ElsaClipperMediaInfo mediaInfo) {

        if (PatchProxy.isSupport(new Object[]{trackInfo, mediaInfo}, this, changeQuickRedirect, false, "1f18a2b22b388c724f9452ab0d3560d0", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{trackInfo, mediaInfo}, this, changeQuickRedirect, false, "1f18a2b22b388c724f9452ab0d3560d0");
        } else {
            // Deletes by track and media objects, unlike setTrackSource, which deletes by type
            // code and string.
            int errCode =  nativeClipper.deleteMediaInfoWithTrackInfo(trackInfo, mediaInfo);
            return errCode;
        }


    }

    @Override
    public int addEffectToMedia(ElsaTrackInfo trackInfo, ElsaClipperMediaInfo mediaInfo, ElsaEffectInfo effectInfo,ElsaClipperGraffitiInfo clipperGraffitiInfo) {

        if (PatchProxy.isSupport(new Object[]{trackInfo, mediaInfo, effectInfo,clipperGraffitiInfo}, this, changeQuickRedirect, false, "de8acbc11362f83346e9c551290c8f4c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{trackInfo, mediaInfo, effectInfo,clipperGraffitiInfo}, this, changeQuickRedirect, false, "de8acbc11362f83346e9c551290c8f4c");
        } else {
            // The track, media, effect and graffiti objects go to the native graffiti update
            // together in one call.
            int errCode = nativeClipper.updateGraffitiInfo(trackInfo, mediaInfo, effectInfo,clipperGraffitiInfo);
            return errCode;
        }



    }

    @Override
    public int addEffect(String path, ElsaEffectInfo effectInfo) {

        if (PatchProxy.isSupport(new Object[]{path, effectInfo}, this, changeQuickRedirect, false, "06c489dd00cbf3e2bd3e501957d66b7e", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{path, effectInfo}, this, changeQuickRedirect, false, "06c489dd00cbf3e2bd3e501957d66b7e");
        } else {
            // effectInfo must be non-null, because its shaderId is read and passed alongside the
            // full object.
            int errCode =  nativeClipper.addEffect(path, effectInfo.shaderId, effectInfo);
            return errCode;
        }
    }

    @Override
    public int renameTrack(String trackName, String newName) {

        if (PatchProxy.isSupport(new Object[]{trackName, newName}, this, changeQuickRedirect, false, "7adcf140e9a5d1e29d845e30dfb2f015", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{trackName, newName}, this, changeQuickRedirect, false, "7adcf140e9a5d1e29d845e30dfb2f015");
        } else {
            int errCode =  nativeClipper.deleteEffect(trackName, newName);
            return errCode;
        }

    }

    @Override
    public int removeEffect(String path, ElsaEffectInfo effectInfo) {

        if (PatchProxy.isSupport(new Object[]{path, effectInfo}, this, changeQuickRedirect, false, "47e260341c7544449a8941640820bbf8", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{path, effectInfo}, this, changeQuickRedirect, false, "47e260341c7544449a8941640820bbf8");
        } else {
            int errCode = nativeClipper.updateEffect(path, effectInfo);
            return errCode;
        }

    }


    /**
     * The long cast truncates toward zero after scaling, so start 1.5 and end 4.25 become 1500 and
     * 4250, while 0.0004 becomes 0. The native clip's code is returned directly.
     */
    @Override
    public int setTimeRange(float start, float end) {

        if (PatchProxy.isSupport(new Object[]{new Float(start), new Float(end)}, this, changeQuickRedirect, false, "b721b71016de64509c90bc250c4a101b", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Float(start), new Float(end)}, this, changeQuickRedirect, false, "b721b71016de64509c90bc250c4a101b");
        } else {
            // values are scaled by 1000 before being passed to the native clip
            int errCode = nativeClipper.clip((int) (long) (start * 1000), (int) (long) (end * 1000));
            return errCode;
        }

    }

    @Override
    public List<ElsaClipperMediaInfo> getTrackMedia(String id) {

        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "2f501ee4917a3e23038dcd1cdf58124b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "2f501ee4917a3e23038dcd1cdf58124b");
        } else {
            // The native list for the given id is returned without wrapping or a null check.
            List<ElsaClipperMediaInfo> mediaInfos = nativeClipper.getMediaInfos(id);
            return mediaInfos;
        }

    }

    @Override
    public String getCurrentTrackName() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e5de2983e16d8bf59b74930fefcc015", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e5de2983e16d8bf59b74930fefcc015");
        } else {
            String jsonStr = nativeClipper.getTemplateJson();
            return jsonStr;
        }

    }

    @Override
    public String captureFrame(float time, float frameRate, float factor, float offset, int type) {

        if (PatchProxy.isSupport(new Object[]{new Float(time), new Float(frameRate), new Float(factor), new Float(offset), new Integer(type)}, this, changeQuickRedirect, false, "6be0459dc008d07d90b045f113ed3152", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Float(time), new Float(frameRate), new Float(factor), new Float(offset), new Integer(type)}, this, changeQuickRedirect, false, "6be0459dc008d07d90b045f113ed3152");
        } else {
            // time, frameRate, factor, offset and type are forwarded unchanged to the native
            // cut-template call, and its JSON string is returned.
            String json = nativeClipper.getCutTemplateJson(time, frameRate, factor, offset, type);
            return json;
        }

    }

    @Override
    public List<ElsaTrackInfo> getTracks() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c83501e4db01dab4fbd24287302f2335", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c83501e4db01dab4fbd24287302f2335");
        } else {
            // The track list is fetched from the native editor on every call, not cached here.
            List<ElsaTrackInfo> tracks = nativeClipper.getTrackInfos();
            return tracks;
        }

    }


    @Override
    public void clear () {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97d7abd304921e6e037da38470eba4f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97d7abd304921e6e037da38470eba4f7");
        } else {
            // Releases the native editor. The nativeClipper field is not reset to null, so later
            // calls still reach the released wrapper.
            nativeClipper.release();
        }

    }

}
