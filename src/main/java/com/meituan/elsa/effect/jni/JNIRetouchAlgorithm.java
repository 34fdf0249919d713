/*
 * Declares the Java entry points of a native image-retouch engine, all static native methods
 * except one logging instance method. objInit returns a long, and every other native method except
 * getVersion takes a long objAddr as its first argument, so the caller must keep that value and
 * pass it back on each call. Callers configure the engine through these methods (models, filters,
 * images and textures, callbacks), render, and release it with releaseGL and objFree.
 */
package com.meituan.elsa.effect.jni;

import android.support.annotation.Keep;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.effect.algorithm.FaceInfo;
import com.meituan.elsa.effect.render.EffectSoundPlayManager;
import com.meituan.elsa.effect.render.IFaceDetectCallback;
import com.meituan.elsa.effect.render.ILogCallback;
import com.meituan.elsa.effect.render.ILuaConfigCallback;

@Keep
public class JNIRetouchAlgorithm {

    /**
     * No field stores the returned value, so the caller alone holds the objAddr that every later
     * call needs.
     */
    public static native long objInit();

    public native static void objFree(long objAddr);

    public native static void setUserConfig(long objAddr, String config);

    public static native int setModel(long objAddr, ElsaModel model);

    public native static void setImageWrapper(long objAddr, ElsaImageBuffer image);

    public static native void setNewFace(long objAddr, boolean isNewFace);

    public native static void resize(long objAddr, int w, int h);

    public native static int render(long objAddr);

    public static native int renderWithParam(long objAddr, int frame);

    public static native int setModelPath(long objAddr, String modelPath);

    public static native int setReshapeForFilter(long objAddr, String ruleLua, String paramLua, float percent);

    public native static void init(long objAddr, ElsaInitConfig initConfig);

    public native static void unRegisterSoundPlayer(long objAddr, EffectSoundPlayManager.PlayControlListener playControlListener);

    public native static void registerSoundPlayer(long objAddr, EffectSoundPlayManager.PlayControlListener playControlListener);

    public native static void setTextureId(long objAddr, String sprite, int textureId);

    public native static void releaseGL(long objAddr);

    public native static void addFilter(long objAddr, int width, String luaFilePath);

    public native static void deleteFilter(long objAddr, int width, String luaFilePath);

    public static native void registerLuaConfigCallback(long objAddr, ILuaConfigCallback luaConfigCallback);

    public static native void registerFaceCallback(long objAddr, IFaceDetectCallback faceDetectCallback);

    public static native void registerLogCallback(long objAddr, ILogCallback logCallback);

    public native static String getVersion();

    public static native int getFaceCount(long objAddr);

    public static native void setImageWithType(long objAddr, int textureId, byte[] data, int w, int h, int imgFormat, int imgSource, int arrayId, boolean isNeedFlip);

    public static native void setImage(long objAddr, String facePath, byte[] data, int face, int w, int h, int imgFormat, int imgSource, boolean isNeedFlip);

    public static native void setImageWithName(long objAddr, String sprite, ElsaImageBuffer image);

    /**
     * The only instance method here; it writes a fixed debug message and never reads info.
     */
    public void onFaceDetection(FaceInfo info) {
        LogDispatcher.debug("ElsaLog_", "JNIRetouchAlgorithm", "onFaceDetection");
    }
}
