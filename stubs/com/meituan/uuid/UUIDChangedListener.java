// Stand-in for the device uuid SDK (not served here): told when the uuid changes.
package com.meituan.uuid;

public interface UUIDChangedListener {

    void notifyChanged(String oldUUID, String currentUUID);
}
