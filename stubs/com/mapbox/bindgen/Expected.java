// Stand-in for the Mapbox SDK's Expected (com.mapbox.bindgen), which no registry here serves: a value or an error.
package com.mapbox.bindgen;

public final class Expected<E, V> {
  private final E error;
  private final V value;

  Expected(E error, V value) {
    this.error = error;
    this.value = value;
  }

  public interface Transformer<T, R> {
    R invoke(T input);
  }

  public boolean isValue() {
    return error == null;
  }

  public boolean isError() {
    return error != null;
  }

  public V getValue() {
    return value;
  }

  public E getError() {
    return error;
  }
}
