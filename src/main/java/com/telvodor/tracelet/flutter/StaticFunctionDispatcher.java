/*
 * Kotlin Function1 with no captured state: each instance holds only an index, and invoke casts its
 * argument to the type that index's target expects and returns that static method's result.
 * Indexes 0 to 8 reach Tracelet plugin and SDK methods taking a Context, String or List. Indexes 9
 * to 20 take a kotlin.Result for Mapbox map controllers, and 21 to 28 plus the default take
 * offline StylePack, List, Value or tile-store types.
 */
package com.telvodor.tracelet.flutter;

import com.telvodor.tracelet.sdk.RemoteConfigManager;
import com.telvodor.tracelet.sdk.TraceletSdk;
import com.telvodor.tracelet.sdk.location.LocationEngine;
import com.telvodor.tracelet.sdk.service.LocationService;
import com.mapbox.maps.mapbox_maps.GestureController;
import com.mapbox.maps.mapbox_maps.InteractionsController;
import com.mapbox.maps.mapbox_maps.LoggingController;
import com.mapbox.maps.mapbox_maps.PerformanceStatisticsController;
import com.mapbox.maps.mapbox_maps.offline.OfflineController;
import com.mapbox.maps.mapbox_maps.offline.TileStoreController;

/** Single-argument function that forwards to the static handler selected by {@code caseIndex}. */
public final class StaticFunctionDispatcher implements kotlin.jvm.functions.Function1 {
    
  
  /**
   * The only field; since it is final, an instance always calls the same target, so each target
   * needs its own instance.
   */
  public final int caseIndex;
    public StaticFunctionDispatcher(int caseIndex) {
      this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object p1) {
      // Each cast sits inside its case, so only the chosen case's type is checked: a List passed
      // to index 0 throws ClassCastException, while null passes every cast and reaches the target.
      switch (caseIndex) {
        case 0: return TraceletAndroidPlugin.createForContext((android.content.Context) p1);
        case 1: return TraceletStartupProvider.createHeadlessService((android.content.Context) p1);
        case 2: return TraceletStartupProvider.createEventDispatcher((android.content.Context) p1);
        case 3: return RemoteConfigManager.onConfigValue((java.lang.String) p1);
        case 4: return TraceletSdk.createSdkForContext((android.content.Context) p1);
        case 5: return TraceletSdk.onSyncBatch((java.util.List) p1);
        case 6: return LocationEngine.onLocationsResult((java.util.List) p1);
        case 7: return LocationEngine.onLocationsUpdate((java.util.List) p1);
        case 8: return LocationService.onLocationsReceived((java.util.List) p1);
        // Indexes 9 to 20 all cast to kotlin.Result, so a Result sent with the wrong index in that
        // range passes the cast and reaches a different controller method without error.
        case 9: return GestureController.f((kotlin.Result) p1);
        case 10: return GestureController.e((kotlin.Result) p1);
        case 11: return GestureController.a((kotlin.Result) p1);
        case 12: return GestureController.d((kotlin.Result) p1);
        case 13: return InteractionsController.f((kotlin.Result) p1);
        case 14: return InteractionsController.d((kotlin.Result) p1);
        case 15: return InteractionsController.c((kotlin.Result) p1);
        case 16: return InteractionsController.l((kotlin.Result) p1);
        case 17: return InteractionsController.k((kotlin.Result) p1);
        case 18: return InteractionsController.b((kotlin.Result) p1);
        case 19: return LoggingController.a((kotlin.Result) p1);
        case 20: return PerformanceStatisticsController.b((kotlin.Result) p1);
        case 21: return OfflineController.c((com.mapbox.maps.StylePack) p1);
        case 22: return OfflineController.o((java.util.List) p1);
        case 23: return OfflineController.j((com.mapbox.maps.StylePack) p1);
        case 24: return OfflineController.g((com.mapbox.maps.StylePack) p1);
        case 25: return OfflineController.p((com.mapbox.bindgen.Value) p1);
        case 26: return TileStoreController.l((com.mapbox.bindgen.Value) p1);
        case 27: return TileStoreController.y((java.util.List) p1);
        case 28: return TileStoreController.p((com.mapbox.common.TileRegionEstimateResult) p1);
        // Index 29 and every value outside 0 to 28 reach TileStoreController.q, so an out-of-range
        // index surfaces only if its argument fails the TileRegion cast.
        default: return TileStoreController.q((com.mapbox.common.TileRegion) p1);
      }
    }
  }
