/*
 * Contract for a disk store of template strings keyed by template id.
 */
package com.sankuai.waimai.mach.disk_manager;

public interface IMTMachDiskManager {

    void remove(String templateId);

    int getCount();

    String getDiskPath();

    void put(String templateId, String templateStr, long templateSize);
}
