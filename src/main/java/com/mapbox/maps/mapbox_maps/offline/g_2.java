/*
 * Callback for a single tile-region result or an estimate result that also keeps a region id. It
 * passes the handler, the Expected, the controller and the id to TileStoreController.i for kind 0,
 * or to TileStoreController.c otherwise.
 */
package com.mapbox.maps.mapbox_maps.offline;

import kotlin.jvm.functions.Function1;

import com.mapbox.bindgen.Expected;
import com.mapbox.common.TileRegionCallback;
import com.mapbox.common.TileRegionEstimateResultCallback;

public final class g_2 implements TileRegionCallback, TileRegionEstimateResultCallback {
    // Selects which controller method receives the result.
    public final int a;
    public final TileStoreController b;
    public final Function1 c;
    public final String d;

    @Override
    public final void run(Expected expected) {
        switch (this.a) {
            case 0:
                // The argument order differs from the constructor's: the handler and result come
                // before the controller and id.
                TileStoreController.i(this.c, expected, this.b, this.d);
                return;
            default:
                TileStoreController.c(this.c, expected, this.b, this.d);
                return;
        }
    }

    public g_2(TileStoreController tileStoreController, Function1 handleFunction, String id, int kind) {
        this.a = kind;
        this.b = tileStoreController;
        this.c = handleFunction;
        this.d = id;
    }
}
