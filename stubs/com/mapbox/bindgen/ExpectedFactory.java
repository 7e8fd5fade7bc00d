// Stand-in for the Mapbox SDK's ExpectedFactory (com.mapbox.bindgen), which no registry here serves.
package com.mapbox.bindgen;

public final class ExpectedFactory {
  private ExpectedFactory() {}

  public static <E, V> Expected<E, V> createValue(V value) {
    return new Expected<>(null, value);
  }

  public static <E, V> Expected<E, V> createError(E error) {
    if (error == null) throw new NullPointerException("error");
    return new Expected<>(error, null);
  }
}
