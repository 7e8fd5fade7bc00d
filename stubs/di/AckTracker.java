// Stand-in for the switching provider of camera-camera2-pipe's generated Dagger component
// (DaggerCameraPipeComponent.CameraPipeComponentImpl.SwitchingProvider, package-private in the served
// library), which di/AppComponent, the project's copy of that component, builds for each binding id.
// The camera pipeline itself is not played here: asking a binding for its object says so.
package di;

import dagger.internal.Provider;

public final class AckTracker<T> implements Provider<T> {
    public final int id;
    public final AppComponent component;

    public AckTracker(int id, int unused, AppComponent component) {
        this.id = id;
        this.component = component;
    }

    @Override
    public T get() {
        throw new UnsupportedOperationException("camera pipe binding " + id + " is not available here");
    }
}
