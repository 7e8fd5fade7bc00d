// Stand-in for the Mapbox SDK's None (com.mapbox.bindgen), which no registry here serves: the empty value.
package com.mapbox.bindgen;

public final class None {
  private static final None INSTANCE = new None();

  private None() {}

  public static None getInstance() {
    return INSTANCE;
  }
}
