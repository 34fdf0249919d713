/*
 * Answers device-model quirk questions by checking Build.MODEL against fixed lists of model
 * strings, one static method per quirk, with no state shared between them. Each method builds its
 * list again on every call. hasHuaWeiGreenScreenCI and doNotCheckFrontCameraParameter match when
 * the model contains a listed entry as a substring. The other methods require the model to equal
 * an entry exactly. CameraUtils consults hasGreenSideCI when it picks a video profile.
 */
package com.meituan.doraemon.api.media.camera;

import android.os.Build;

import java.util.ArrayList;

/**
 * 一些设备的兼容性处理
 */
public class CameraCompatibilityUtils {

    /**
     * 动态设置绿幕问题
     */
    public static boolean hasHuaWeiGreenScreenCI() {
        // The list is rebuilt on each call, and its order does not change the answer because any
        // single match returns true.
        ArrayList<String> initHuaWeiDevices = new ArrayList<String>();
        initHuaWeiDevices.add("H60-L01");
        initHuaWeiDevices.add("H60-L11");
        initHuaWeiDevices.add("H60-L02");
        initHuaWeiDevices.add("H60-L12");
        initHuaWeiDevices.add("H60-L21");
        initHuaWeiDevices.add("H60-L03");
        initHuaWeiDevices.add("MT7-TL10");
        initHuaWeiDevices.add("MT7-TL00");
        initHuaWeiDevices.add("MT7-CL00");
        initHuaWeiDevices.add("MT7-UL00");
        initHuaWeiDevices.add("EVA-AL00");
        initHuaWeiDevices.add("EVA-AL10");
        initHuaWeiDevices.add("EVA-DL00");
        initHuaWeiDevices.add("EVA-TL00");
        initHuaWeiDevices.add("NXT-AL10");
        initHuaWeiDevices.add("NXT-TL00");
        initHuaWeiDevices.add("NXT-CL00");
        initHuaWeiDevices.add("NXT-DL00");
        initHuaWeiDevices.add("KNT-AL10");
        initHuaWeiDevices.add("KNT-AL20");
        initHuaWeiDevices.add("KNT-UL10");
        initHuaWeiDevices.add("KNT-TL10");
        initHuaWeiDevices.add("FRD-AL00");
        initHuaWeiDevices.add("FRD-DL00");
        initHuaWeiDevices.add("VIE-AL10");
        initHuaWeiDevices.add("FRD-AL10");

        // This is a substring match, so a reported model of "EVA-AL00" with extra characters after
        // it still returns true; a null model is skipped and the method returns false.
        String deviceModel = Build.MODEL;
        for (String initHuaWeiDevice:initHuaWeiDevices) {
            if (deviceModel != null && deviceModel.contains(initHuaWeiDevice)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 存在绿边问题的机型
     */
    public static boolean hasGreenSideCI() {
        ArrayList<String> initGreenSideDevices = new ArrayList<String>();
        initGreenSideDevices.add("SM-C9000");
        initGreenSideDevices.add("DIG-AL00");
        initGreenSideDevices.add("1505-A02");
        initGreenSideDevices.add("Vivo X9");
        String deviceModel = Build.MODEL;
        // ArrayList.contains compares with equals, so only an exact model string matches and a
        // longer variant does not; a null model is not found because no entry is null, so the
        // result is false.
        if (initGreenSideDevices.contains(deviceModel)) return true;
        return false;
    }

    /**
     * 摄像头画面反向的机型
     */
    public static boolean hasCameraReverse() {
        // This single-entry list is matched exactly; getCameraDisplayOrientation separately
        // hard-codes the same model for its fallback angle.
        ArrayList<String> initCameraReverseDevices = new ArrayList<String>();
        initCameraReverseDevices.add("Nexus 5X");
        String deviceModel = Build.MODEL;
        if (initCameraReverseDevices.contains(deviceModel)) return true;
        return false;
    }

    /**
     * 前置摄像头画面反向的机型
     */
    public static boolean hasFrontCameraReverse() {
        // This is an exact match like the other single-entry checks, and the method name limits
        // the quirk to the front camera.
        ArrayList<String> initCameraReverseDevices = new ArrayList<String>();
        initCameraReverseDevices.add("Nexus 6P");
        String deviceModel = Build.MODEL;
        if (initCameraReverseDevices.contains(deviceModel)) return true;
        return false;
    }

    /**
     * 闪光灯控制异常的机型
     */
    public static boolean hasDevicesCameraFlashUnusual() {
        // The match is exact, so the model must equal "OD103" with nothing added before or after
        // it.
        ArrayList<String> initCameraFlashUnusualDevices = new ArrayList<String>();
        initCameraFlashUnusualDevices.add("OD103");
        String deviceModel = Build.MODEL;
        if (initCameraFlashUnusualDevices.contains(deviceModel)) return true;
        return false;
    }

    /**
     *vivo NEX 不能检查前置摄像头的parameter兼容处理
     */
    public static boolean doNotCheckFrontCameraParameter() {
        // The variable reuses the flash list's name but holds a different model; the match is by
        // substring, as in hasHuaWeiGreenScreenCI, so any model containing "vivo NEX" returns
        // true.
        ArrayList<String> initCameraFlashUnusualDevices = new ArrayList<String>();
        initCameraFlashUnusualDevices.add("vivo NEX");
        String deviceModel = Build.MODEL;
        for (String model : initCameraFlashUnusualDevices) {
            if (deviceModel != null && deviceModel.contains(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 预览数据流不做处理的机型
     */
    public static boolean hasPictureStreamUnchanged() {
        // The same model is also in the green-side list, so on that device both checks return
        // true.
        ArrayList<String> initCameraFlashUnusualDevices = new ArrayList<String>();
        initCameraFlashUnusualDevices.add("SM-C9000");
        String deviceModel = Build.MODEL;
        if (initCameraFlashUnusualDevices.contains(deviceModel)) {
            return true;
        }
        return false;
    }

}
