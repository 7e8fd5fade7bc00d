/*
 * Exposes CameraXLibraryPigeonInstanceManagerApi.a() as a Kotlin Function0, calling it afresh on
 * every invoke.
 */
package io.flutter.plugins.camerax;

public final class InstanceManagerSupplier implements kotlin.jvm.functions.Function0
{
    public final Object invoke() {
        return CameraXLibraryPigeonInstanceManagerApi.a();
    }
}
