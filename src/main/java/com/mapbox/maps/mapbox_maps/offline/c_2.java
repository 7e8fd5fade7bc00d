/*
 * One class that implements four tile-region callback interfaces (single region, boolean, metadata
 * and region list), so it can be handed to any of those TileStore calls. Its run method passes the
 * TileStoreController, the handler and the incoming Expected to one of five static
 * TileStoreController methods, chosen by the kind fixed at construction.
 */
package com.mapbox.maps.mapbox_maps.offline;

import kotlin.jvm.functions.Function1;

import com.mapbox.bindgen.Expected;
import com.mapbox.common.TileRegionBooleanCallback;
import com.mapbox.common.TileRegionCallback;
import com.mapbox.common.TileRegionMetadataCallback;
import com.mapbox.common.TileRegionsCallback;

public final class c_2 implements TileRegionCallback, TileRegionBooleanCallback, TileRegionMetadataCallback, TileRegionsCallback {
    // Selects which controller method receives the result.
    public final int a;
    public final TileStoreController b;
    public final Function1 c;

    @Override
    public final void run(Expected expected) {
        // Kinds 0 to 3 map one to one, and 4 or any value outside 0 to 3 reaches
        // TileStoreController.e.
        switch (this.a) {
            case 0:
                TileStoreController.a(this.b, this.c, expected);
                return;
            case 1:
                TileStoreController.o(this.b, this.c, expected);
                return;
            case 2:
                TileStoreController.b(this.b, this.c, expected);
                return;
            case 3:
                TileStoreController.u(this.b, this.c, expected);
                return;
            default:
                TileStoreController.e(this.b, this.c, expected);
                return;
        }
    }

    public c_2(TileStoreController tileStoreController, Function1 handleFunction, int kind) {
        this.a = kind;
        this.b = tileStoreController;
        this.c = handleFunction;
    }
}
