/*
 * One callback object that serves the style-pack list, single style-pack and style-pack metadata
 * interfaces. When a result arrives, it passes the owning OfflineController, the caller's handler
 * and that Expected to one of four static OfflineController methods, chosen by kind.
 */
package com.mapbox.maps.mapbox_maps.offline;

import kotlin.jvm.functions.Function1;

import com.mapbox.bindgen.Expected;
import com.mapbox.maps.StylePackCallback;
import com.mapbox.maps.StylePackMetadataCallback;
import com.mapbox.maps.StylePacksCallback;

public final class b_2 implements StylePacksCallback, StylePackCallback, StylePackMetadataCallback {
    // Selects which controller method receives the result.
    public final int j;
    public final OfflineController k;
    public final Function1 l;

    @Override
    public final void run(Expected expected) {
        // Kinds 0, 1 and 2 each have their own target, while kind 3 and any other value go to
        // OfflineController.m.
        switch (this.j) {
            case 0:
                OfflineController.e(this.k, this.l, expected);
                return;
            case 1:
                OfflineController.k(this.k, this.l, expected);
                return;
            case 2:
                OfflineController.q(this.k, this.l, expected);
                return;
            default:
                OfflineController.m(this.k, this.l, expected);
                return;
        }
    }

    public b_2(OfflineController offlineController, Function1 handleFunction, int kind) {
        this.j = kind;
        this.k = offlineController;
        this.l = handleFunction;
    }
}
