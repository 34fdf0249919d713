package com.sankuai.meituan.multiprocess;

/**
 * A process page that tells which biz and which page (identifier) it shows; the process events
 * carry both.
 */
public interface ProcessIdentity {

    String getBiz();

    String getIdentifier();
}
