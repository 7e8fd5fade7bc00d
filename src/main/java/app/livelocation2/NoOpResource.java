/*
 * AutoCloseable whose close does nothing, for places that need a handle but have nothing to
 * release.
 */
package app.livelocation2;

public final class NoOpResource implements AutoCloseable {

    @Override
    public void close() {
    }
}
