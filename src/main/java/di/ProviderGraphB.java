/*
 * Builds the providers of a second graph: eighteen ProviderFactory objects, indices 0 to 17, each
 * tagged with 2 and given the AppComponent and this graph. Every one is wrapped in DoubleCheck, so
 * its value is made once. Three of them, indices 3, 7 and 8, are reached through DelegateFactory
 * registries. This lets other factories hold a registry before its real provider is attached. The
 * constructor keeps one order: it creates the registries, then builds providers and calls
 * setDelegate.
 */
package di;

import app.dispatch.ProviderFactory;

import androidx.camera.camera2.pipe.config.CameraGraphConfigModule;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ProviderGraphB {

    /**
     * Only the graph module is stored. The AppComponent reaches each factory through its
     * constructor argument instead.
     */
    public final CameraGraphConfigModule locationStore;

    public final Provider provider2;
    public final Provider provider1;
    public final Provider provider4;
    public final DelegateFactory registryOne;
    public final DelegateFactory registryTwo;
    public final DelegateFactory registryThree;
    public final Provider provider9;
    public final Provider provider10;
    public final Provider provider11;
    public final Provider provider6;
    public final Provider provider5;
    public final Provider provider13;
    public final Provider provider14;
    public final Provider provider12;
    public final Provider provider15;
    public final Provider provider17;
    public final Provider provider16;
    public final Provider provider0;

    /**
     * Dagger's setDelegate throws if a registry already has a delegate, so each registry is filled
     * exactly once: registryThree with index 8, registryTwo with index 7 and registryOne with
     * index 3.
     */
    public ProviderGraphB(AppComponent component, CameraGraphConfigModule locationStore) {
        this.locationStore = locationStore;

        provider2 = DoubleCheck.provider(new ProviderFactory(2, 2, component, this));
        provider1 = DoubleCheck.provider(new ProviderFactory(1, 2, component, this));
        provider4 = DoubleCheck.provider(new ProviderFactory(4, 2, component, this));
        // All three registries exist before any setDelegate call fills them, so later factories never see
        // these fields null.
        registryOne = new DelegateFactory();
        registryTwo = new DelegateFactory();
        registryThree = new DelegateFactory();
        provider9 = DoubleCheck.provider(new ProviderFactory(9, 2, component, this));
        DelegateFactory.setDelegate(registryThree, DoubleCheck.provider(new ProviderFactory(8, 2, component, this)));
        DelegateFactory.setDelegate(registryTwo, DoubleCheck.provider(new ProviderFactory(7, 2, component, this)));
        provider10 = DoubleCheck.provider(new ProviderFactory(10, 2, component, this));
        provider11 = DoubleCheck.provider(new ProviderFactory(11, 2, component, this));
        provider6 = DoubleCheck.provider(new ProviderFactory(6, 2, component, this));
        provider5 = DoubleCheck.provider(new ProviderFactory(5, 2, component, this));
        // registryOne is filled last of the three. A get() on it before this point would fail, but
        // construction makes no get() call.
        DelegateFactory.setDelegate(registryOne, DoubleCheck.provider(new ProviderFactory(3, 2, component, this)));
        provider13 = DoubleCheck.provider(new ProviderFactory(13, 2, component, this));
        provider14 = DoubleCheck.provider(new ProviderFactory(14, 2, component, this));
        provider12 = DoubleCheck.provider(new ProviderFactory(12, 2, component, this));
        provider15 = DoubleCheck.provider(new ProviderFactory(15, 2, component, this));
        provider17 = DoubleCheck.provider(new ProviderFactory(17, 2, component, this));
        provider16 = DoubleCheck.provider(new ProviderFactory(16, 2, component, this));
        provider0 = DoubleCheck.provider(new ProviderFactory(0, 2, component, this));
    }
}
