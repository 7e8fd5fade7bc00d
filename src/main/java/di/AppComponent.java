/*
 * Wires a fixed set of AckTracker instances, each given an index and this component, into memoized
 * providers, next to the two config modules passed to the constructor. The constructor builds them
 * in one fixed order. All but the ackTracker field go through DoubleCheck, so a tracker's value is
 * produced once and reused by later get() calls. context() reads the app context from the camera
 * pipe config each time it is called.
 */
package di;

import android.content.Context;

import androidx.camera.camera2.pipe.config.CameraPipeConfigModule;
import androidx.camera.camera2.pipe.config.ThreadConfigModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppComponent {

    public final CameraPipeConfigModule client;
    public final ThreadConfigModule config;
    public final AppComponent self;
    public final AckTracker ackTracker;

    public final Provider provider1;
    public final Provider provider0;
    public final Provider provider5;
    public final Provider factory7;
    public final Provider provider8;
    public final Provider provider9;
    public final Provider provider10;
    public final Provider provider6;
    public final Provider provider12;
    public final Provider provider13;
    public final Provider provider11;
    public final Provider provider17;
    public final Provider provider16;
    public final Provider factory18;
    public final Provider provider19;
    public final Provider provider15;
    public final Provider provider20;
    public final Provider provider14;
    public final Provider provider3;
    public final Provider provider2;
    public final Provider provider21;
    public final Provider provider22;
    public final Provider provider23;


    /**
     * Trackers receive this component before construction finishes. DoubleCheck only calls a
     * tracker on its first get(), and this constructor makes no get() call, so a tracker sees
     * every field assigned when it first runs.
     */
    public AppComponent(CameraPipeConfigModule client, ThreadConfigModule config) {
        this.self = this;

        this.client = client;

        this.config = config;


        provider1 = MessageBuilder.providerFor(this, 1);

        provider0 = MessageBuilder.providerFor(this, 0);

        provider5 = MessageBuilder.providerFor(this, 5);

        // Both hand-built holders below are double-checked providers of their tracker.

        AckTracker tracker7 = new AckTracker(7, 0, this);
        this.factory7 = DoubleCheck.provider(tracker7);

        provider8 = MessageBuilder.providerFor(this, 8);

        provider9 = MessageBuilder.providerFor(this, 9);

        provider10 = MessageBuilder.providerFor(this, 10);

        provider6 = MessageBuilder.providerFor(this, 6);

        provider12 = MessageBuilder.providerFor(this, 12);

        provider13 = MessageBuilder.providerFor(this, 13);

        provider11 = MessageBuilder.providerFor(this, 11);

        provider17 = MessageBuilder.providerFor(this, 17);

        provider16 = MessageBuilder.providerFor(this, 16);

        AckTracker tracker18 = new AckTracker(18, 0, this);
        this.factory18 = DoubleCheck.provider(tracker18);

        provider19 = MessageBuilder.providerFor(this, 19);

        provider15 = MessageBuilder.providerFor(this, 15);

        provider20 = MessageBuilder.providerFor(this, 20);

        provider14 = MessageBuilder.providerFor(this, 14);

        // Index 4 is kept as a bare AckTracker instead of a DoubleCheck provider, so nothing in
        // this class memoizes it.
        ackTracker = new AckTracker(4, 0, this);

        provider3 = MessageBuilder.providerFor(this, 3);

        provider2 = MessageBuilder.providerFor(this, 2);

        provider21 = MessageBuilder.providerFor(this, 21);

        provider22 = MessageBuilder.providerFor(this, 22);

        provider23 = MessageBuilder.providerFor(this, 23);
    }

    /**
     * Asks the client module for the camera pipe config on every call. checkNotNullFromProvides
     * throws a NullPointerException if the app context is null.
     */
    public Context context() {
        Context application = client.provideCameraPipeConfig().getAppContext();
        Preconditions.checkNotNullFromProvides(application);
        return application;
    }

    /** Builds the double-checked provider of the tracker with the given index. */
    static final class MessageBuilder {
        /**
         * Each call makes a new tracker and a new DoubleCheck, so two calls with the same index
         * would cache separately. The second tracker argument is always 0.
         */
        static Provider providerFor(AppComponent component, int index) {
            return DoubleCheck.provider(new AckTracker(index, 0, component));
        }
    }
}
