/*
 * Builds nine ProviderFactory objects, indices 0 to 8, each tagged with 1 and given the shared
 * AppComponent and this graph. A factory can therefore reach the component, the captureNode config
 * and its sibling providers. Indices 0 to 3 are wrapped in DoubleCheck, so each of them yields one
 * memoized value.
 */
package di;

import androidx.camera.camera2.pipe.config.Camera2ControllerConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import app.dispatch.ProviderFactory;

public final class ProviderGraphA {

    public final AppComponent component;
    public final Camera2ControllerConfig captureNode;

    public final Provider lazy1;
    public final Provider lazy2;
    public final ProviderFactory factory4;
    public final ProviderFactory factory5;
    public final ProviderFactory factory6;
    public final ProviderFactory factory7;
    public final ProviderFactory factory8;
    public final Provider lazy3;
    public final Provider lazy0;

    /**
     * Construction creates the factories but calls none of them, so component and captureNode are
     * already set by the time any factory first runs.
     */
    public ProviderGraphA(AppComponent component, Camera2ControllerConfig captureNode) {
        this.component = component;
        this.captureNode = captureNode;

        lazy1 = DoubleCheck.provider(new ProviderFactory(1, 1, component, this));
        lazy2 = DoubleCheck.provider(new ProviderFactory(2, 1, component, this));
        // Factories 4 to 8 are stored without the DoubleCheck wrapper.
        factory4 = new ProviderFactory(4, 1, component, this);
        factory5 = new ProviderFactory(5, 1, component, this);
        factory6 = new ProviderFactory(6, 1, component, this);
        factory7 = new ProviderFactory(7, 1, component, this);
        factory8 = new ProviderFactory(8, 1, component, this);
        lazy3 = DoubleCheck.provider(new ProviderFactory(3, 1, component, this));
        lazy0 = DoubleCheck.provider(new ProviderFactory(0, 1, component, this));
    }
}
