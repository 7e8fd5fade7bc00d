package io.flutter.plugins.camerax;

/**
 * Calls CameraXLibraryPigeonInstanceManagerApi.a on every invoke. This class caches nothing
 * between calls.
 */
public final class InstanceManagerSupplier implements S7.a_2
{
    public final Object invoke() {
        return CameraXLibraryPigeonInstanceManagerApi.a();
    }
}
