/*
 * Checks the Kotlin bindings of tracelet_core: distance and polygon containment through GeoUtils,
 * the library's initialization check, and how library errors surface as Kotlin exceptions.
 */
package uniffi.tracelet_core

import com.telvodor.tracelet.sdk.algorithm.GeoUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

// The bindings against the native stand-in, loaded through the library override set in the pom.
class TraceletCoreTest {
    @Test
    fun distanceBetweenTwoPoints() {
        // One degree of longitude on the equator is about 111.2 km, checked to within 1 m; the
        // second pair must come out near 1.56 km, within 5 m.
        assertEquals(111_195.0, GeoUtils.haversine(0.0, 0.0, 0.0, 1.0), 1.0)
        assertEquals(1_558.0, GeoUtils.haversine(35.6892, 51.3890, 35.7, 51.4), 5.0)
    }

    @Test
    fun pointInsideAndOutsidePolygon() {
        // The corners of a unit square, in order; (0.5, 0.5) lies inside it and (2, 2) outside.
        val square = listOf(listOf(0.0, 0.0), listOf(0.0, 1.0), listOf(1.0, 1.0), listOf(1.0, 0.0))
        assertTrue(GeoUtils.isPointInPolygon(0.5, 0.5, square))
        assertFalse(GeoUtils.isPointInPolygon(2.0, 2.0, square))
    }

    @Test
    fun libraryPassesContractVersionAndChecksums() {
        // Passes as long as initialization throws nothing.
        uniffiEnsureInitialized()
    }

    @Test
    fun errorsAnsweredByTheLibrary() {
        // Each call must throw, and fail is reached only if it returns. Database errors carry
        // their text in v1, while other failures arrive as InternalException naming the native
        // function.
        try {
            DatabaseManager("tracelet.db").isEmpty()
            fail("no error")
        } catch (e: TraceletException.Database) {
            assertTrue(e.v1, e.v1.contains("stand-in"))
        }
        try {
            computeAccelWindow(listOf(1.0), 1)
            fail("no error")
        } catch (e: InternalException) {
            assertTrue(e.message!!, e.message!!.contains("stand-in: uniffi_tracelet_core_fn_func_compute_accel_window"))
        }
    }
}
