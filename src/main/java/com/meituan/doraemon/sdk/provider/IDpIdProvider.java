/*
 * Declares one getter through which implementers supply a DpId string.
 */
package com.meituan.doraemon.sdk.provider;

public interface IDpIdProvider {

    String getDpId();

}
