/*
 * Progress listener bound to one controller and one region id, serving both the load-progress and
 * estimate-progress callbacks.
 */
package com.mapbox.maps.mapbox_maps.offline;

import com.mapbox.common.TileRegionEstimateProgress;
import com.mapbox.common.TileRegionEstimateProgressCallback;
import com.mapbox.common.TileRegionLoadProgress;
import com.mapbox.common.TileRegionLoadProgressCallback;

public final class f_2 implements TileRegionLoadProgressCallback, TileRegionEstimateProgressCallback {
    public final TileStoreController a;
    public final String b;

    public f_2(TileStoreController controller, String regionId) {
        this.a = controller;
        this.b = regionId;
    }

    @Override // com.mapbox.common.TileRegionEstimateProgressCallback
    public void run(TileRegionEstimateProgress progress) {
        // Estimate progress is passed to TileStoreController.h together with the region id
        // captured at construction.
        TileStoreController.h(this.a, this.b, progress);
    }

    @Override // com.mapbox.common.TileRegionLoadProgressCallback
    public void run(TileRegionLoadProgress progress) {
        // Load progress takes the same path to TileStoreController.g, with the same controller and
        // region id.
        TileStoreController.g(this.a, this.b, progress);
    }
}
