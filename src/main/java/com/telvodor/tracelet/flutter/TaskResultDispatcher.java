/*
 * Kotlin Function1 callback that casts its one argument for the case fixed at construction and
 * passes it, with a captured delegate Function1, to one static handler: index 0 goes to
 * TraceletHostApiImpl, 1 and 2 to PlayLocationClient, and any other index to DeviceAttestor.
 */
package com.telvodor.tracelet.flutter;

import com.telvodor.tracelet.sdk.attestation.DeviceAttestor;
import com.telvodor.tracelet.sdk.wrapper.PlayLocationClient;

/** Callback that hands its result and the captured delegate to the handler selected by {@code caseIndex}. */
public final class TaskResultDispatcher implements kotlin.jvm.functions.Function1 {
    /**
     * The index comes first here, unlike HostApiImplDispatcher, whose constructor takes the
     * delegate first and the index last.
     */
    public TaskResultDispatcher(int caseIndex, kotlin.jvm.functions.Function1 delegate) {
      this.caseIndex = caseIndex;
      this.delegate = delegate;
    }

    
  
  public final int caseIndex;
  public final kotlin.jvm.functions.Function1 delegate;
    @Override
    public final Object invoke(Object p1) {
      switch (caseIndex) {
        case 0: return TraceletHostApiImpl.forwardMapResult(delegate, (java.util.Map) p1);
        case 1: return PlayLocationClient.invokeCurrentLocation(delegate, (android.location.Location) p1);
        case 2: return PlayLocationClient.invokeLastLocation(delegate, (android.location.Location) p1);
        // Any index other than 0, 1 and 2 expects an Exception, so a Location passed with such an
        // index throws ClassCastException.
        default: return DeviceAttestor.onAttestationFailure(delegate, (java.lang.Exception) p1);
      }
    }
  }
