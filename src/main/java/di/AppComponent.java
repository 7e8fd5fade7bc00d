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
    /**
     * Always the same object as this.
     */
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
     * this escapes to every tracker before all fields are set; those must
     * defer reading fields until construction ends.
     */
    public AppComponent(CameraPipeConfigModule client, ThreadConfigModule config) {
        this.self = this;

        this.client = client;

        this.config = config;


        provider1 = DoubleCheck.provider(new AckTracker(1, 0, this));

        provider0 = DoubleCheck.provider(new AckTracker(0, 0, this));

        provider5 = DoubleCheck.provider(new AckTracker(5, 0, this));

        // Both hand-built holders below are double-checked providers of their tracker.

        // Indices 7 and 18 are wired by hand instead of through providerFor.
        AckTracker tracker7 = new AckTracker(7, 0, this);
        this.factory7 = DoubleCheck.provider(tracker7);

        provider8 = DoubleCheck.provider(new AckTracker(8, 0, this));

        provider9 = DoubleCheck.provider(new AckTracker(9, 0, this));

        provider10 = DoubleCheck.provider(new AckTracker(10, 0, this));

        provider6 = DoubleCheck.provider(new AckTracker(6, 0, this));

        provider12 = DoubleCheck.provider(new AckTracker(12, 0, this));

        provider13 = DoubleCheck.provider(new AckTracker(13, 0, this));

        provider11 = DoubleCheck.provider(new AckTracker(11, 0, this));

        provider17 = DoubleCheck.provider(new AckTracker(17, 0, this));

        provider16 = DoubleCheck.provider(new AckTracker(16, 0, this));

        AckTracker tracker18 = new AckTracker(18, 0, this);
        this.factory18 = DoubleCheck.provider(tracker18);

        provider19 = DoubleCheck.provider(new AckTracker(19, 0, this));

        provider15 = DoubleCheck.provider(new AckTracker(15, 0, this));

        provider20 = DoubleCheck.provider(new AckTracker(20, 0, this));

        provider14 = DoubleCheck.provider(new AckTracker(14, 0, this));

        // Created after providers up to 14 and before providers 3, 2, 21, 22 and 23; moving it
        // changes which of them see it set.
        ackTracker = new AckTracker(4, 0, this);

        provider3 = DoubleCheck.provider(new AckTracker(3, 0, this));

        provider2 = DoubleCheck.provider(new AckTracker(2, 0, this));

        provider21 = DoubleCheck.provider(new AckTracker(21, 0, this));

        provider22 = DoubleCheck.provider(new AckTracker(22, 0, this));

        provider23 = DoubleCheck.provider(new AckTracker(23, 0, this));
    }

    public Context context() {
        Context application = client.provideCameraPipeConfig().getAppContext();
        Preconditions.checkNotNullFromProvides(application);
        return application;
    }
}
