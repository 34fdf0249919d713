// Stand-in for the remote config service type the MApi provider still names in a deprecated method.
package com.dianping.configservice;

/**
 * Remote configuration of the MApi layer; the MApi service no longer asks it.
 */
public interface ConfigService {
}
