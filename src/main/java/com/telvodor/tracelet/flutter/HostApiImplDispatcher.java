/*
 * Kotlin Function1 callback that casts its single argument to the type its fixed index expects and
 * passes it to one static completion method on TraceletHostApiImpl, together with the delegate and
 * hostApi captured at construction. The index sets the required argument type: List for 0,
 * AuthorizationStatus for 3 to 5, and Map for every other index. A non-null value of another type
 * throws ClassCastException before any handler runs.
 */
package com.telvodor.tracelet.flutter;

/**
 * Callback that hands its result, the captured delegate and host API to the
 * {@link TraceletHostApiImpl} handler selected by {@code caseIndex}.
 */
public final class HostApiImplDispatcher implements kotlin.jvm.functions.Function1 {
    public final TraceletHostApiImpl hostApi;

    public HostApiImplDispatcher(kotlin.jvm.functions.Function1 delegate, TraceletHostApiImpl hostApi, int caseIndex) {
      this.caseIndex = caseIndex;
      this.delegate = delegate;
      this.hostApi = hostApi;
    }

    
  
  public final int caseIndex;
  public final kotlin.jvm.functions.Function1 delegate;
    @Override
    public final Object invoke(Object p1) {
      switch (caseIndex) {
        case 0: return TraceletHostApiImpl.completeWithList(delegate, hostApi, (java.util.List) p1);
        case 1: return TraceletHostApiImpl.completeWithMap1(delegate, hostApi, (java.util.Map) p1);
        case 2: return TraceletHostApiImpl.completeWithMap2(delegate, hostApi, (java.util.Map) p1);
        case 3: return TraceletHostApiImpl.completeWithStatus1(delegate, hostApi, (com.telvodor.tracelet.sdk.model.AuthorizationStatus) p1);
        case 4: return TraceletHostApiImpl.completeWithStatus2(delegate, hostApi, (com.telvodor.tracelet.sdk.model.AuthorizationStatus) p1);
        case 5: return TraceletHostApiImpl.completeWithStatus3(delegate, hostApi, (com.telvodor.tracelet.sdk.model.AuthorizationStatus) p1);
        // Indexes 6 and above, and negatives, all land on completeWithMap3.
        default: return TraceletHostApiImpl.completeWithMap3(delegate, hostApi, (java.util.Map) p1);
      }
    }
  }
