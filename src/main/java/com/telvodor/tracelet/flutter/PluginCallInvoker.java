/*
 * Kotlin Function2 that forwards a task name and a payload map, with the HeadlessTaskService
 * captured at construction, to one of four static handlers picked by a fixed index: 0 to 2 go to
 * TraceletAndroidPlugin, and any other index goes to TraceletStartupProvider.
 */
package com.telvodor.tracelet.flutter;

import com.telvodor.tracelet.flutter.service.HeadlessTaskService;

import java.util.Map;

import kotlin.jvm.functions.Function2;

/**
 * Passes a task name and payload, together with the captured
 * {@link HeadlessTaskService}, to the handler selected by {@code caseIndex}.
 */
public final class PluginCallInvoker
    implements Function2 {

  public final int caseIndex;
  public final HeadlessTaskService service;

  public PluginCallInvoker(HeadlessTaskService service, int caseIndex) {
    this.caseIndex = caseIndex;
    this.service = service;
  }

  @Override
  public final Object invoke(Object first, Object second) {
    // Both casts run before the switch, so a non-String name or a non-Map payload throws
    // ClassCastException whatever the index; null passes both casts.
    String taskName = (String) first;
    Map payload = (Map) second;
    switch (caseIndex) {
      case 0:
        return TraceletAndroidPlugin.invokeHeadless1(service, taskName, payload);
      case 1:
        return TraceletAndroidPlugin.invokeHeadless2(service, taskName, payload);
      case 2:
        return TraceletAndroidPlugin.invokeHeadless3(service, taskName, payload);
      default:
        return TraceletStartupProvider.invokeHeadless(service, taskName, payload);
    }
  }
}
