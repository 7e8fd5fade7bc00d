/*
 * Runnable that holds a handler, an Expected result, a TileStoreController and a string id. When
 * run, it hands all four to TileStoreController.t for kind 0, or to TileStoreController.k for any
 * other kind.
 */
package com.mapbox.maps.mapbox_maps.offline;

import kotlin.jvm.functions.Function1;

import com.mapbox.bindgen.Expected;

public final class d_2 implements Runnable {
    // Selects which controller method receives the result.
    public final int j;
    public final TileStoreController m;
    public final Function1 k;
    public final Expected l;
    public final String n;

    @Override // java.lang.Runnable
    public final void run() {
        // Only kind 0 is singled out, so kind 1 and kind 7 both end in TileStoreController.k.
        switch (this.j) {
            case 0:
                TileStoreController.t(this.k, this.l, this.m, this.n);
                return;
            default:
                TileStoreController.k(this.k, this.l, this.m, this.n);
                return;
        }
    }

    public d_2(Function1 handleFunction, Expected expected, TileStoreController tileStoreController, String id, int kind) {
        this.j = kind;
        this.k = handleFunction;
        this.l = expected;
        this.m = tileStoreController;
        this.n = id;
    }
}
