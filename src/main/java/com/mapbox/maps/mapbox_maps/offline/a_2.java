/*
 * Runnable that holds a result handler and an Expected value, and when run passes both to one of
 * nine static methods on OfflineController or TileStoreController. The kind given at construction
 * picks the method: kinds 0 to 3 go to OfflineController, and 4 to 7 go to TileStoreController.
 * Every other value, including negatives, falls through to TileStoreController.f.
 */
package com.mapbox.maps.mapbox_maps.offline;

import kotlin.jvm.functions.Function1;

import com.mapbox.bindgen.Expected;

public final class a_2 implements Runnable {
    // Selects which controller method receives the result.
    public final int j;
    public final Function1 k;
    public final Expected l;

    @Override // java.lang.Runnable
    public final void run() {
        // Example: kind 5 reaches TileStoreController.j, while kind 8 or -1 matches no case and
        // takes the default branch.
        switch (this.j) {
            case 0:
                OfflineController.a(this.k, this.l);
                return;
            case 1:
                OfflineController.f(this.k, this.l);
                return;
            case 2:
                OfflineController.h(this.k, this.l);
                return;
            case 3:
                OfflineController.n(this.k, this.l);
                return;
            case 4:
                TileStoreController.x(this.k, this.l);
                return;
            case 5:
                TileStoreController.j(this.k, this.l);
                return;
            case 6:
                TileStoreController.n(this.k, this.l);
                return;
            case 7:
                TileStoreController.m(this.k, this.l);
                return;
            default:
                TileStoreController.f(this.k, this.l);
                return;
        }
    }

    public a_2(Function1 handleFunction, Expected expected, int kind) {
        this.j = kind;
        this.k = handleFunction;
        this.l = expected;
    }
}
