/*
 * Wraps one native video-editor object, identified by a long handle, and forwards editing,
 * template and composing calls to the static methods of VideoJNI. Callers must call init first.
 * Every other method checks that the handle is nonzero and otherwise returns a fixed fallback
 * without touching native code. Each native call sits inside a catch of Throwable, which logs
 * through LogDispatcher and maps the failure to the same fallback: -1 for int results, an empty
 * string, 0 for progress, or a new empty list. release frees the native object and resets the
 * handle so a later init can create a fresh one.
 */
package com.meituan.elsa.video.jni;

import android.util.Log;

import com.google.gson.Gson;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.clipper.ElsaClipperGraffitiInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.constants.ElsaConstants;
import com.meituan.elsa.enumation.ElsaTrackType;

import java.util.ArrayList;
import java.util.List;

/**
 * The synchronized methods share the instance lock with init and release, so they cannot run while
 * the handle is being replaced. The composing, progress, stop and prepare methods are not
 * synchronized and read the handle without that lock.
 */
public class VideoEditorWrapper {
    /**
     * Native object pointer returned by VideoJNI.objInit. Every forwarding method treats 0 as
     * meaning no native object exists yet.
     */
    private long nativeHandle;

    public VideoEditorWrapper() {
        nativeHandle = 0;
    }

    /**
     * Serialises codecConfig to JSON with Gson and passes that string to objInit. Any existing
     * object is freed first, so calling init twice does not leave two native objects behind one
     * wrapper. The return value is the field afterward: the new handle, or, if objInit throws,
     * whatever release left (0 when the free succeeded).
     */
    public synchronized long init(CodecConfig codecConfig) {
        if (nativeHandle != 0) {
            release();
        }
        try {
            LogDispatcher.debug("ElsaLog_", "VideoEditorWrapper", "init codecConfig:" + new Gson().toJson(codecConfig));
            nativeHandle = VideoJNI.objInit(new Gson().toJson(codecConfig));
        } catch (Throwable t) {
            LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Init failed: " + t.getMessage());
        }
        return nativeHandle;
    }

    public synchronized void release() {
        if (nativeHandle != 0) {
            try {
                // The handle is reset only after objFree returns. If objFree throws, the old value
                // is kept and only a log entry records the failure.
                VideoJNI.objFree(nativeHandle);
                nativeHandle = 0;
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Release failed: " + t);
            }
        }
    }

    /**
     * Returns the native result code, or -1 when there is no handle or the native call throws. The
     * plain-video branch passes only output path, height, width, fps and video bit rate, so other
     * OutputInfo fields are not read there.
     */
    public int generateComposeVideo(String deviceLevel, OutputInfo info) {
        if (nativeHandle != 0) {
            try {
                int ret;
                // These two output formats are composed as a media file, all others as a plain video file
                if (info.getOutputFormat() == ElsaConstants.stateRunning || info.getOutputFormat() == ElsaConstants.statePaused) {
                    ret = VideoJNI.generateComposeMediaFile(nativeHandle, deviceLevel, info);
                } else {
                    ret = VideoJNI.generateComposeVideoFile(nativeHandle, deviceLevel, info.getOutput(), info.getHeight(), info.getWidth(), info.getFps(), info.getVideoBitRate());
                }
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "generateComposeVideo ret: " + ret);
                return ret;
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Generate video failed: " + t.getMessage());
                return -1;
            }
        }
        return -1;
    }

    /**
     * Takes the same parameters as the plain-video branch of generateComposeVideo, but the native
     * call returns a string. An empty string stands for both no handle and a thrown error.
     */
    public String prepareTemplate(String deviceLevel, OutputInfo info) {
        if (nativeHandle != 0) {
            try {
                String ret = VideoJNI.preProgressTemplate(nativeHandle, deviceLevel, info.getOutput(), info.getHeight(), info.getWidth(), info.getFps(), info.getVideoBitRate());
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "generateComposeVideo ret: " + ret);
                return ret;
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Generate video failed: " + t.getMessage());
                return "";
            }
        }
        return "";
    }

    /**
     * Returns 0 both before init and on failure, so callers polling progress cannot tell these
     * cases from a real starting value.
     */
    public double getComposeProgress() {
        if (nativeHandle != 0) {
            try {
                double ret = VideoJNI.getComposeProgress(nativeHandle);
                return ret;
            } catch (Throwable t) {
                LogDispatcher.logException("ElsaLog_", "VideoEditorWrapper", t);
                return 0;
            }
        }
        return 0;
    }

    /**
     * Does nothing before init. A failure to stop is only logged and not reported to the caller.
     */
    public void stopGenerateVideo() {
        if (nativeHandle != 0) {
            try {
                VideoJNI.stopGenerateVideoFile(nativeHandle);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Stop failed: " + t.getMessage());
            }
        }
    }

    public int prepareMediaInfos(ElsaTrackInfo baseTrackInfo, List<ElsaClipperMediaInfo> mediaInfoList, OutputInfo globalConfig) {
        // Starting at -1 makes the no-handle case and the thrown-error case return the same value.
        int code = -1;
        if (nativeHandle != 0) {
            try {
                code = VideoJNI.prepareMediaInfosWithOutputInfo(nativeHandle, baseTrackInfo, mediaInfoList, globalConfig);
            } catch (Throwable t) {
                LogDispatcher.logException("ElsaLog_", "VideoEditorWrapper", t);
            }
        }
        return code;
    }


    /**
     * The native call takes no handle, yet it is still gated on a nonzero handle, so it runs only
     * after init has produced one.
     */
    public synchronized void initClipperMethod() {
        if (nativeHandle != 0) {
            try {
                VideoJNI.initClipperMethod();
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Init clipper method failed: " + t.getMessage());
            }
        }
    }

    /**
     * Returns the native clipper instance pointer, or -1 before init or when the call throws.
     */
    public synchronized long getElsaClipperInstance() {
        if (nativeHandle != 0) {
            try {
                long instance = VideoJNI.getElsaClipperInstance(nativeHandle);
                return instance;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Get elsa clipper instance failed: " + t.getMessage());
            }
        }
        return -1;
    }

    /**
     * Adds a media item to the track of the given type. The code from native code is passed
     * through unchanged, and -1 means no handle or a thrown error.
     */
    public synchronized int addMediaInfoWithId(ElsaTrackType type, ElsaClipperMediaInfo info) {
        if (nativeHandle != 0) {
            try {
                int ret = VideoJNI.addMediaInfoWithId(nativeHandle, type, info);
                return ret;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Add media info failed: " + t.getMessage());
            }
        }
        return -1;
    }

    /**
     * The overlay track and media beans are handed to native code as objects, not as JSON.
     */
    public synchronized int addMediaInfo(ElsaTrackInfo overlayTrackInfo, ElsaClipperMediaInfo mediaInfo) {
        if (nativeHandle != 0) {
            try {
                int ret = VideoJNI.addMediaInfo(nativeHandle, overlayTrackInfo, mediaInfo);
                return ret;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Add media info failed: " + t.getMessage());
            }
        }
        return -1;
    }

    /**
     * Logs the media width and height through android.util.Log before forwarding, which shows the
     * size native code receives for the update.
     */
    public synchronized int updateMediaInfo(ElsaTrackInfo overlayTrackInfo, ElsaClipperMediaInfo mediaInfo) {
        if (nativeHandle != 0) {
            try {
                Log.i("VideoEditorWrapper", "update media info width: " + mediaInfo.getWidth() + " height " + mediaInfo.getHeight());
                int ret = VideoJNI.updateMediaInfo(nativeHandle, overlayTrackInfo, mediaInfo);
                return ret;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Add media info failed: " + t.getMessage());
            }
        }
        return -1;
    }


    /**
     * Deletes by numeric track type and id string. This differs from deleteMediaInfoWithTrackInfo,
     * which identifies the item by track and media beans.
     */
    public synchronized int deleteMediaInfoWithType(int trackType, String unique_id) {
        if (nativeHandle != 0) {
            try {
                int ret = VideoJNI.deleteMediaInfoWithType(nativeHandle, trackType, unique_id);
                return ret;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Delete media info failed: " + t.getMessage());
            }
        }
        return -1;
    }

    public synchronized int deleteMediaInfoWithTrackInfo(ElsaTrackInfo overlayTrackInfo, ElsaClipperMediaInfo mediaInfo) {
        if (nativeHandle != 0) {
            try {
                int ret = VideoJNI.deleteMediaInfoWithTrackInfo(nativeHandle, overlayTrackInfo, mediaInfo);
                return ret;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Delete media info with track id failed: " + t.getMessage());
            }
        }
        return -1;
    }


    /**
     * Sets only the output path. setOutputConfig below passes the whole OutputInfo bean instead.
     */
    public synchronized int setOutputPath(String output) {
        if (nativeHandle != 0) {
            try {
                int ret = VideoJNI.setOutputPath(nativeHandle, output);
                return ret;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Set output config failed: " + t.getMessage());
            }
        }
        return -1;
    }

    public synchronized int setOutputConfig(OutputInfo outputInfo) {
        if (nativeHandle != 0) {
            try {
                int ret = VideoJNI.setOutputConfig(nativeHandle, outputInfo);
                return ret;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Set output config failed: " + t.getMessage());
            }
        }
        return -1;
    }

    /**
     * Attaches an effect, with its texture path, to the item identified by unique_id. Native code
     * supplies the result code.
     */
    public synchronized int addEffect(String unique_id, String texturePath, ElsaEffectInfo effectInfo) {
        if (nativeHandle != 0) {
            try {
                int ret = VideoJNI.addEffect(nativeHandle, unique_id, texturePath, effectInfo);
                return ret;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Add effect failed: " + t.getMessage());
            }
        }
        return -1;
    }

    /**
     * shaderIds is a single string handed over unchanged. Any splitting of several ids happens
     * outside this method.
     */
    public synchronized int deleteEffect(String unique_id, String shaderIds) {
        if (nativeHandle != 0) {
            try {
                int ret = VideoJNI.deleteEffect(nativeHandle, unique_id, shaderIds);
                return ret;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Delete effect failed: " + t.getMessage());
            }
        }
        return -1;
    }

    /**
     * From effectInfo only the shaderId field and the value of getOperation reach native code,
     * together with the shaderId argument. Other ElsaEffectInfo fields are not read here.
     */
    public synchronized int updateEffect(String shaderId, ElsaEffectInfo effectInfo) {
        if (nativeHandle != 0) {
            try {
                int ret = VideoJNI.updateEffect(nativeHandle, shaderId, effectInfo.shaderId, effectInfo.getOperation());
                return ret;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Update effect failed: " + t.getMessage());
            }
        }
        return -1;
    }

    /**
     * Forwards left and right unchanged. There is no range or order check here, so for example
     * left 500 and right 100 reach native code as given.
     */
    public synchronized int clip(int left, int right) {
        if (nativeHandle != 0) {
            try {
                int ret = VideoJNI.clip(nativeHandle, left, right);
                return ret;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Clip failed: " + t.getMessage());
            }
        }
        return -1;
    }

    /**
     * Before init or on failure a fresh empty ArrayList comes back, so callers get an empty,
     * modifiable list in those cases.
     */
    public synchronized List<ElsaClipperMediaInfo> getMediaInfos(String unique_id) {
        if (nativeHandle != 0) {
            try {
                List<ElsaClipperMediaInfo> res = VideoJNI.getMediaInfos(nativeHandle, unique_id);
                return res;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Get media infos failed: " + t.getMessage());
            }
        }
        return new ArrayList<>();
    }

    public synchronized String getTemplateJson() {
        if (nativeHandle != 0) {
            try {
                String res = VideoJNI.getTemplateJson(nativeHandle);
                return res;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Get template json failed: " + t.getMessage());
            }
        }
        return "";
    }

    /**
     * All five values go to native code unchanged. auto_match_background crosses the boundary as
     * an int.
     */
    public synchronized String getCutTemplateJson(float seekTime, float starTime, float endTime, float speed,
                                   int auto_match_background) {
        if (nativeHandle != 0) {
            try {
                String res = VideoJNI.getCutTemplateJson(nativeHandle, seekTime, starTime, endTime, speed, auto_match_background);
                return res;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "Get cut template json failed: " + t.getMessage());
            }
        }
        return "";
    }

    /**
     * Uses the same empty-list fallback as getMediaInfos.
     */
    public synchronized List<ElsaTrackInfo> getTrackInfos() {
        if (nativeHandle != 0) {
            try {
                List<ElsaTrackInfo> res = VideoJNI.getTrackInfos(nativeHandle);
                return res;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "getTrackInfos failed: " + t.getMessage());
            }
        }
        return new ArrayList<>();
    }


    /**
     * Unlike prepareMediaInfos, the track description is handed to native code as one JSON string
     * instead of bean objects. The result is -1 before init or on failure.
     */
    public int prepareMediaInfosWithJson(String trackInfoJson) {
        if (nativeHandle != 0) {
            try {
                int result = VideoJNI.prepareMediaInfosWithJson(nativeHandle, trackInfoJson);
                return result;
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "prepare media infos failed: " + t.getMessage());
            }
        }
        return -1;
    }

    /**
     * Sends the track, media, effect and graffiti beans together in a single native call. The
     * result is -1 when there is no handle or the call throws.
     */
    public synchronized int updateGraffitiInfo(ElsaTrackInfo trackInfo, ElsaClipperMediaInfo mediaInfo, ElsaEffectInfo effectInfo, ElsaClipperGraffitiInfo graffitiInfo) {
        if (nativeHandle != 0) {
            try {
                int res = VideoJNI.updateGraffitiInfo(nativeHandle, trackInfo, mediaInfo, effectInfo, graffitiInfo);
                return res;
            }
            catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoEditorWrapper", "update graffiti info failed: " + t.getMessage());
            }
        }
        return -1;
    }


}
