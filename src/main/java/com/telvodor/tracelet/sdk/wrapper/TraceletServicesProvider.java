package com.telvodor.tracelet.sdk.wrapper;

import android.content.Context;

/**
 * Abstraction over the GMS service factories.
 */
public interface TraceletServicesProvider {
    /** Create a location client for the given context. */
    TraceletLocationClient getLocationClient(Context context);
    /** Create a geofencing client for the given context. */
    TraceletGeofencingClient getGeofencingClient(Context context);
    /** Create an activity recognition client for the given context. */
    TraceletActivityRecognitionClient getActivityRecognitionClient(Context context);
    /** Get the event extractor for parsing GMS broadcast intents. */
    TraceletEventExtractor getEventExtractor();
}
