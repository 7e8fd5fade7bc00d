package di;

import app.dispatch.ProviderFactory;

import app.livelocation.LocationStore;

public final class ProviderGraphB {

    public final LocationStore locationStore;

    public final b7.b_2 provider2;
    public final b7.b_2 provider1;
    public final b7.b_2 provider4;
    public final M.a_2 registryOne;
    public final M.a_2 registryTwo;
    public final M.a_2 registryThree;
    public final b7.b_2 provider9;
    public final b7.b_2 provider10;
    public final b7.b_2 provider11;
    public final b7.b_2 provider6;
    public final b7.b_2 provider5;
    public final b7.b_2 provider13;
    public final b7.b_2 provider14;
    public final b7.b_2 provider12;
    public final b7.b_2 provider15;
    public final b7.b_2 provider17;
    public final b7.b_2 provider16;
    public final b7.b_2 provider0;

    /**
     * component is not stored here; it reaches only the factories.
     */
    public ProviderGraphB(AppComponent component, LocationStore locationStore) {
        this.locationStore = locationStore;

        // Every factory gets its index, graph tag 2, the component and this partly built graph.
        provider2 = b7.a_2.a(new ProviderFactory(2, 2, component, this));
        provider1 = b7.a_2.a(new ProviderFactory(1, 2, component, this));
        provider4 = b7.a_2.a(new ProviderFactory(4, 2, component, this));
        // All three registries exist before any p call fills them, so later factories never see
        // these fields null.
        registryOne = new M.a_2(28, false);
        registryTwo = new M.a_2(28, false);
        registryThree = new M.a_2(28, false);
        provider9 = b7.a_2.a(new ProviderFactory(9, 2, component, this));
        // Registries are filled in the order three, two, one; factories 8, 7 and 3 are reachable
        // only through them.
        M.a_2.p(registryThree, b7.a_2.a(new ProviderFactory(8, 2, component, this)));
        M.a_2.p(registryTwo, b7.a_2.a(new ProviderFactory(7, 2, component, this)));
        provider10 = b7.a_2.a(new ProviderFactory(10, 2, component, this));
        provider11 = b7.a_2.a(new ProviderFactory(11, 2, component, this));
        provider6 = b7.a_2.a(new ProviderFactory(6, 2, component, this));
        provider5 = b7.a_2.a(new ProviderFactory(5, 2, component, this));
        M.a_2.p(registryOne, b7.a_2.a(new ProviderFactory(3, 2, component, this)));
        provider13 = b7.a_2.a(new ProviderFactory(13, 2, component, this));
        provider14 = b7.a_2.a(new ProviderFactory(14, 2, component, this));
        provider12 = b7.a_2.a(new ProviderFactory(12, 2, component, this));
        provider15 = b7.a_2.a(new ProviderFactory(15, 2, component, this));
        provider17 = b7.a_2.a(new ProviderFactory(17, 2, component, this));
        provider16 = b7.a_2.a(new ProviderFactory(16, 2, component, this));
        provider0 = b7.a_2.a(new ProviderFactory(0, 2, component, this));
    }
}
