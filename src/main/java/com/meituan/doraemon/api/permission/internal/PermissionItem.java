/*
 * Holds one permission's display data (name, description, icon, type) and can be shallow-copied
 * through clone.
 */
package com.meituan.doraemon.api.permission.internal;

public class PermissionItem implements Cloneable{
    public String name;
    public String describe;
    public int icon;
    public String type;

    @Override
    public PermissionItem clone() {
        try {
            return (PermissionItem) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
