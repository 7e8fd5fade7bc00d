package com.telvodor.tracelet.sdk.algorithm

import uniffi.tracelet_core.Coordinate

/**
 * Geospatial utilities for distance calculation and point-in-polygon checks.
 *
 * Delegates to the tracelet core library.
 */
object GeoUtils {

    /**
     * Calculate the distance between two GPS coordinates using the Haversine formula,
     * implemented in the core library.
     */
    fun haversine(
        lat1: Double,
        lon1: Double,
        lat2: Double,
        lon2: Double,
    ): Double {
        return uniffi.tracelet_core.haversine(lat1, lon1, lat2, lon2)
    }

    /**
     * Check if a point lies within a geofence polygon, implemented in the
     * core library.
     *
     * @param lat Latitude of the point.
     * @param lon Longitude of the point.
     * @param polygon List of points, where each point is a list of [lat, lon].
     */
    fun isPointInPolygon(
        lat: Double,
        lon: Double,
        polygon: List<List<Double>>,
    ): Boolean {
        // Each point must hold latitude at index 0 and longitude at index 1. Extra entries are
        // ignored, and a point with fewer than two throws IndexOutOfBoundsException before the
        // core library is called.
        val coordinates = polygon.map { point ->
            Coordinate(point[0], point[1])
        }
        return uniffi.tracelet_core.isPointInPolygon(lat, lon, coordinates)
    }
}
