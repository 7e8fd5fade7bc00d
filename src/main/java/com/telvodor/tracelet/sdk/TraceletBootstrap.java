package com.telvodor.tracelet.sdk;

import functions.HandleFunction;

/**
 * Process-wide holder for two factories. The fields are static and volatile, so a value set on one
 * thread is seen by getters on any thread. Both stay null until set.
 */
public final class TraceletBootstrap {
    private static volatile HandleFunction eventSenderFactory;
    private static volatile HandleFunction headlessDispatcherFactory;
    public static final TraceletBootstrap INSTANCE = new TraceletBootstrap();

    private TraceletBootstrap() {
    }

    public final HandleFunction getEventSenderFactory() {
        return eventSenderFactory;
    }

    public final HandleFunction getHeadlessDispatcherFactory() {
        return headlessDispatcherFactory;
    }

    public final void setEventSenderFactory(HandleFunction factory) {
        eventSenderFactory = factory;
    }

    public final void setHeadlessDispatcherFactory(HandleFunction factory) {
        headlessDispatcherFactory = factory;
    }
}
