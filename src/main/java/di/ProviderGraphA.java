package di;

import capture.CaptureNode;

import app.dispatch.ProviderFactory;

public final class ProviderGraphA {

    public final AppComponent component;
    public final CaptureNode captureNode;

    public final b7.b_2 lazy1;
    public final b7.b_2 lazy2;
    public final ProviderFactory factory4;
    public final ProviderFactory factory5;
    public final ProviderFactory factory6;
    public final ProviderFactory factory7;
    public final ProviderFactory factory8;
    public final b7.b_2 lazy3;
    public final b7.b_2 lazy0;

    /**
     * Factories receive this before construction ends, so they must not read this graph's fields
     * when built.
     */
    public ProviderGraphA(AppComponent component, CaptureNode captureNode) {
        this.component = component;
        this.captureNode = captureNode;

        // Second argument 1 tags factories of this graph; ProviderGraphB uses 2.
        lazy1 = b7.a_2.a(new ProviderFactory(1, 1, component, this));
        lazy2 = b7.a_2.a(new ProviderFactory(2, 1, component, this));
        // Factories 4 to 8 are stored without the b7.a_2.a wrapper.
        factory4 = new ProviderFactory(4, 1, component, this);
        factory5 = new ProviderFactory(5, 1, component, this);
        factory6 = new ProviderFactory(6, 1, component, this);
        factory7 = new ProviderFactory(7, 1, component, this);
        factory8 = new ProviderFactory(8, 1, component, this);
        lazy3 = b7.a_2.a(new ProviderFactory(3, 1, component, this));
        lazy0 = b7.a_2.a(new ProviderFactory(0, 1, component, this));
    }
}
