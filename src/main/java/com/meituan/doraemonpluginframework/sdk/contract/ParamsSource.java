/*
 * Contract that supplies string key-value parameters for a given ActivityHandler.
 */
package com.meituan.doraemonpluginframework.sdk.contract;

import java.util.Map;

public interface ParamsSource extends BaseContract{
    Map<String,String> fetchParams(ActivityHandler activityHandler);
}
