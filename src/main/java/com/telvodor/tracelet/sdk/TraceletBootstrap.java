/*
 * Process-wide singleton holding two optional factories that each turn a Context into an object,
 * one for the event sender and one for the headless dispatcher; callers set them and readers fetch
 * them later.
 */
package com.telvodor.tracelet.sdk;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class TraceletBootstrap {
    /**
     * Volatile so a factory set on one thread is seen by readers on other threads; both stay null
     * until a setter runs.
     */
    private static volatile Function1<Context, Object> eventSenderFactory;
    private static volatile Function1<Context, Object> headlessDispatcherFactory;
    public static final TraceletBootstrap INSTANCE = new TraceletBootstrap();

    private TraceletBootstrap() {
    }

    public final Function1<Context, Object> getEventSenderFactory() {
        return eventSenderFactory;
    }

    public final Function1<Context, Object> getHeadlessDispatcherFactory() {
        return headlessDispatcherFactory;
    }

    public final void setEventSenderFactory(Function1<Context, Object> factory) {
        eventSenderFactory = factory;
    }

    public final void setHeadlessDispatcherFactory(Function1<Context, Object> factory) {
        headlessDispatcherFactory = factory;
    }
}
