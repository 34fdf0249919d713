package com.google.zxing.client.android;

/**
 * 扫码页面的状态：进入页面、用户退出、开始识别、识别成功
 */
public interface ScanStatusObserver {

    void scanActivityEnter();

    void scanActivityUserExit();

    void scanParseBegin();

    void scanSuccess();
}
