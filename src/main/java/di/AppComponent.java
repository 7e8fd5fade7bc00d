package di;

import android.content.Context;

import core.Context2;

import messaging.MessageBuilder;
import messaging.Wrapper;

public final class AppComponent {

    public final Context2 client;
    public final NibbleCursor config;
    /**
     * Always the same object as this.
     */
    public final AppComponent self;
    public final AckTracker ackTracker;

    public final b7.b_2 provider1;
    public final b7.b_2 provider0;
    public final b7.b_2 provider5;
    public final b7.b_2 factory7;
    public final b7.b_2 provider8;
    public final b7.b_2 provider9;
    public final b7.b_2 provider10;
    public final b7.b_2 provider6;
    public final b7.b_2 provider12;
    public final b7.b_2 provider13;
    public final b7.b_2 provider11;
    public final b7.b_2 provider17;
    public final b7.b_2 provider16;
    public final b7.b_2 factory18;
    public final b7.b_2 provider19;
    public final b7.b_2 provider15;
    public final b7.b_2 provider20;
    public final b7.b_2 provider14;
    public final b7.b_2 provider3;
    public final b7.b_2 provider2;
    public final b7.b_2 provider21;
    public final b7.b_2 provider22;
    public final b7.b_2 provider23;


    /**
     * this escapes to every providerFor call and tracker before all fields are set; those must
     * defer reading fields until construction ends.
     */
    public AppComponent(Context2 client, NibbleCursor config) {
        this.self = this;

        this.client = client;

        this.config = config;


        provider1 = MessageBuilder.providerFor(this, 1);

        provider0 = MessageBuilder.providerFor(this, 0);

        provider5 = MessageBuilder.providerFor(this, 5);

        // Both hand-built holders below start with k set to b7.c_2.l and j set to their tracker.
        Object uninitialized = b7.c_2.l;

        // Indices 7 and 18 are wired by hand instead of through providerFor.
        AckTracker tracker7 = new AckTracker(7, 0, this);
        b7.c_2 factory7 = new b7.c_2();
        factory7.k = uninitialized;
        factory7.j = tracker7;
        this.factory7 = factory7;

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
        b7.c_2 factory18 = new b7.c_2();
        factory18.k = uninitialized;
        factory18.j = tracker18;
        this.factory18 = factory18;

        provider19 = MessageBuilder.providerFor(this, 19);

        provider15 = MessageBuilder.providerFor(this, 15);

        provider20 = MessageBuilder.providerFor(this, 20);

        provider14 = MessageBuilder.providerFor(this, 14);

        // Created after providers up to 14 and before providers 3, 2, 21, 22 and 23; moving it
        // changes which of them see it set.
        ackTracker = new AckTracker(4, 0, this);

        provider3 = MessageBuilder.providerFor(this, 3);

        provider2 = MessageBuilder.providerFor(this, 2);

        provider21 = MessageBuilder.providerFor(this, 21);

        provider22 = MessageBuilder.providerFor(this, 22);

        provider23 = MessageBuilder.providerFor(this, 23);
    }

    public Context context() {
        // Throws ClassCastException unless client.wrapper is a Wrapper.
        Context application = ((Wrapper) client.wrapper).context;
        w8.l_2.t(application);
        return application;
    }
}
