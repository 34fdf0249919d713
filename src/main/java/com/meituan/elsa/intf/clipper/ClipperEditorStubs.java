/*
 * Static counterparts of ClipperEditorApi calls that take the editor as an explicit first
 * argument. Every method ignores all of its arguments and never calls the editor. Each one returns
 * a constant: 0 for the int methods and a fixed string for exportTrack.
 */
package com.meituan.elsa.intf.clipper;

import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.enumation.ElsaTrackType;

import java.util.List;

public abstract class ClipperEditorStubs {




    public static int setTimeRange(ClipperEditorApi materialEditor, float start, float end) {

        return 0;
    }



    public static   int addMediaToTrack(ClipperEditorApi materialEditor, ElsaTrackInfo track, ElsaClipperMediaInfo media) {


        return 0;

    }

    /**
     * Takes a raw List where ClipperEditorApi.composeTrack expects List<ElsaClipperMediaInfo>.
     */
    public static  int composeTrack(ClipperEditorApi materialEditor,ElsaTrackInfo track, List medias, OutputInfo composeInfo){


        return 0;
    }


    /**
     * Unlike ClipperEditorApi.replaceMedia, this form takes no replacement media.
     * replaceMediaWithInfo below has the interface's full parameter set.
     */
    public static int replaceMedia(ClipperEditorApi materialEditor, ElsaTrackType trackType, String mediaId){

        return 0;
    }

    public static int replaceMediaWithInfo(ClipperEditorApi materialEditor, ElsaTrackType trackType, String mediaId, ElsaClipperMediaInfo newMedia){

        return 0;
    }




    public static  int addEffect(ClipperEditorApi clipperEditor, String trackId, ElsaEffectInfo effect){

        return 0;
    }



    public static int renameTrack(ClipperEditorApi clipperEditor, String oldName, String newName){

        return 0;
    }




    public static String exportTrack(ClipperEditorApi clipperEditor, String trackName, OutputInfo outputTrackId){

        return "";
    }

    /**
     * 移除个轨道上视频/音频
     */
    public static int removeMediaFromTrack(ClipperEditorApi clipperEditor, ElsaTrackInfo track, ElsaClipperMediaInfo media){

        return 0;
    }

    /**
     * 移除特定特效
     */
    public static int removeEffect(ClipperEditorApi clipperEditor, String trackId, ElsaEffectInfo effect){

        return 0;
    }


}
