package com.meituan.epassport.base.track;

/**
 * 埋点上报，由集成方通过 EPassportSdkManager.setTrackAdapter 提供
 */
public interface TrackAdapter {

    void click(String pageInfoKey, String bid, String cid);

    void view(String pageInfoKey, String bid, String cid);

    void pageStart(String pageInfoKey, String cid);

    void pageEnd(String pageInfoKey, String cid);
}
