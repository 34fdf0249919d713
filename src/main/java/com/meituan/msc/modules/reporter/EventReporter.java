/*
 * Contract for an event reporter: an enabled check, start, end, cancel and error callbacks keyed
 * by a long id with the runtime, and collectReport building a map from an int id, name and data.
 */
package com.meituan.msc.modules.reporter;

import com.meituan.msc.modules.engine.RuntimeReporter;

import java.util.Map;

public interface EventReporter {
  boolean isEnabled();
  void onEventStart(RuntimeReporter runtime, long id, String name);

  Map<String, Object> collectReport(int id, String name, String data);

  void onEventEnd(RuntimeReporter runtime, long id, String error);

  void onEventCancel(RuntimeReporter runtime, long id, String reason);

  void onEventError(RuntimeReporter runtime, long id, String msg, Exception e);
}
