/*
 * Packages one deferred call as a Runnable, with run choosing the call by an id. The four-argument
 * constructor fixes id 0 and stores an executor, a FlutterLoader, FlutterShellArgs and a long,
 * which run passes to the static runWithShellArgs. The other constructor stores a
 * BackgroundCallbacks target with a MessageEvent, a long and an extra object. For those instances,
 * run calls onMessageArgs or onServiceResult on the target.
 */
package io.flutter.plugins.firebase.messaging;

import events.BackgroundCallbacks;
import events.MessageArgs;
import events.MessageEvent;

import results.ServiceResult;

import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.embedding.engine.loader.FlutterLoader;

public final class BackgroundExecutorTask implements Runnable {
    public final int classId;
    /**
     * These fields are typed Object so both constructors can share them. run casts each field back
     * to the type its branch expects, so an id paired with the wrong kind of arguments throws
     * ClassCastException only when run executes.
     */
    public final Object target;
    public final Object argument;
    public final long value;
    public final Object extra;

    public BackgroundExecutorTask(FlutterFirebaseMessagingBackgroundExecutor flutterFirebaseMessagingBackgroundExecutor, FlutterLoader flutterLoader, FlutterShellArgs flutterShellArgs, long value) {
        this.classId = 0;
        this.target = flutterFirebaseMessagingBackgroundExecutor;
        this.argument = flutterLoader;
        this.extra = flutterShellArgs;
        // The long is passed unchanged as the last argument to runWithShellArgs.
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.classId) {
            case 0:
                FlutterFirebaseMessagingBackgroundExecutor.runWithShellArgs((FlutterFirebaseMessagingBackgroundExecutor) this.target, (FlutterLoader) this.argument, (FlutterShellArgs) this.extra, this.value);
                return;
            case 1:
                MessageEvent messageEvent = (MessageEvent) this.argument;
                MessageArgs messageArgs = (MessageArgs) this.extra;
                ((BackgroundCallbacks) this.target).onMessageArgs(messageEvent, this.value, messageArgs);
                return;
            default:
                ServiceResult serviceResult = (ServiceResult) this.extra;
                ((BackgroundCallbacks) this.target).onServiceResult((MessageEvent) this.argument, this.value, serviceResult);
                return;
        }
    }

    /**
     * For ids 1 and above, with the MessageArgs (id 1) or ServiceResult (other ids) that run casts
     * extra to. With 0, case 0 would cast the BackgroundCallbacks to the executor type and throw
     * when run.
     */
    public BackgroundExecutorTask(BackgroundCallbacks backgroundCallbacks, MessageEvent messageEvent, long value, Object extra, int classId) {
        this.classId = classId;
        this.target = backgroundCallbacks;
        this.argument = messageEvent;
        this.value = value;
        this.extra = extra;
    }
}
