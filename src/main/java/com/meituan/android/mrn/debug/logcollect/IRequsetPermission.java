/*
 * Declares the permission names that an implementer needs granted.
 */
package com.meituan.android.mrn.debug.logcollect;

public interface IRequsetPermission {


    String[] getPermissions();
}
