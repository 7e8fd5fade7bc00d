/*
 * Serves two roles through one shared target field. As a message handler it casts target to
 * UrlLauncherApi and routes the message to one of five Companion methods by operation. As an
 * intent resolver it casts target to Context and asks UrlLauncher for the component that would
 * handle an intent. Only the role that matches the target's actual type can succeed, because the
 * other role throws ClassCastException on its cast.
 */
package io.flutter.plugins.urllauncher;

import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.BasicMessageChannel;

/**
 * Handles a message from Flutter by calling the API method selected by {@code operation}, or
 * resolves an intent's handler when {@code target} is a {@link Context}.
 */
public final class UrlLauncherHandler implements BasicMessageChannel.MessageHandler, UrlLauncher.IntentResolver {
  public final int operation;

  /**
   * Typed as Object so one class can carry either a Context or a UrlLauncherApi; each method casts
   * it on every use.
   */
  public final Object target;

  public UrlLauncherHandler(int i, Object obj) {
    this.operation = i;
    this.target = obj;
  }

  @Override
  public String getHandlerComponentName(Intent intent) {
    return UrlLauncher.a((Context) this.target, intent);
  }

  @Override
  public void onMessage(Object obj, BasicMessageChannel.Reply binaryReply) {
    switch (this.operation) {
      case 0:
        UrlLauncherApi.Companion.d((UrlLauncherApi) this.target, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 1:
        UrlLauncherApi.Companion.b((UrlLauncherApi) this.target, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 2:
        UrlLauncherApi.Companion.e((UrlLauncherApi) this.target, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      case 3:
        UrlLauncherApi.Companion.a((UrlLauncherApi) this.target, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
      default:
        UrlLauncherApi.Companion.f((UrlLauncherApi) this.target, obj, (BasicMessageChannel.Reply) binaryReply);
        break;
    }
  }
}
