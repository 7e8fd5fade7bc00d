// Stand-in for the mapbox_maps_flutter plugin's location provider pieces (named app.mapboxlocation and app.settings by
// the merged LocationHandler that builds them), which no registry here serves: the context holder and the two producers
// LocationHandler kind 7 turns into shared flows. No Mapbox location engine or compass exists here, so the producers
// only stay open until their collectors leave.
package app.mapboxlocation

import android.content.Context
import com.mapbox.common.location.DeviceLocationProvider
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** The application context the provider works in. */
class LocationContext(val context: Context)

/** Produces bearing updates for owner; here no heading source exists. */
class BearingUpdates(private val owner: Any?, private val completion: Any?) : suspend (ProducerScope<Any>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Any>) = scope.awaitClose()
}

/** Produces the device provider's locations for owner; the stand-in provider reports none. */
class DeviceLocationUpdates(
    private val context: Context,
    private val provider: DeviceLocationProvider,
    private val owner: Any?,
    private val completion: Any?,
) : suspend (ProducerScope<Any>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Any>) = scope.awaitClose()
}
