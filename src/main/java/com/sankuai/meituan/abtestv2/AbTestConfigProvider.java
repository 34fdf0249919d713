/*
 * Supplies the uuid, user id, city id and app version strings that the A/B-test config reads.
 */
package com.sankuai.meituan.abtestv2;

public interface AbTestConfigProvider {
    String getUuid();
    String getUserId();
    String getCityId();
    String getAppVersion();
}
