// Stand-in for the switching providers of camera-camera2-pipe's generated Dagger subcomponents
// (DaggerCameraPipeComponent.Camera2ControllerComponentImpl.SwitchingProvider, graph 1, and
// CameraGraphComponentImpl.SwitchingProvider, graph 2; package-private in the served library), which
// di/ProviderGraphA and di/ProviderGraphB, the project's copies of those subcomponents, build for each
// binding id. The camera pipeline itself is not played here: asking a binding for its object says so.
package app.dispatch;

import dagger.internal.Provider;
import di.AppComponent;

public final class ProviderFactory<T> implements Provider<T> {
    public final int id;
    public final int graph;
    public final AppComponent component;
    public final Object subcomponent;

    public ProviderFactory(int id, int graph, AppComponent component, Object subcomponent) {
        this.id = id;
        this.graph = graph;
        this.component = component;
        this.subcomponent = subcomponent;
    }

    @Override
    public T get() {
        throw new UnsupportedOperationException(
                "camera pipe binding " + id + " of graph " + graph + " is not available here");
    }
}
