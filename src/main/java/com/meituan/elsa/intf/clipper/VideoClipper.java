/*
 * Joins IVideoEditorPlayer and ClipperEditorApi, and adds setup, access to the output info, export
 * and release.
 */
package com.meituan.elsa.intf.clipper;

import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.bean.config.ElsaInitConfig;

/**
 * 视频剪辑器接口
 */
public interface VideoClipper extends IVideoEditorPlayer, ClipperEditorApi {

    /**
     * 初始化
     *
     * @param config 初始化参数
     */
    void initialize(ElsaInitConfig config);

    OutputInfo getOutputInfo();

    void setOutputInfo(OutputInfo outputInfo);



    /**
     * Export reports through the given ClipperListener instead of a return value.
     */
    void exportVideo(ClipperListener listener,OutputInfo outputInfo);

    void release();

    void updateOutputInfo(OutputInfo outputInfo);
}
