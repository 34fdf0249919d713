// Stand-in for the data-service response cache interface (obfuscated name); the MApi service here keeps no response cache.
package com.dianping.dataservice.cache;

public interface a_2 {
}
