// Stand-in for the Horn remote-config SDK (not served here): the uuid service Horn is handed.
package com.meituan.android.common.horn.extra.uuid;

public interface IUUIDService {
}
