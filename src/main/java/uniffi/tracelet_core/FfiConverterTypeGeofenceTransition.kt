/*
 * Encodes and decodes a GeofenceTransition as two strings, identifier then action, and the order
 * of the write calls alone fixes the layout.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * Serialization for passing structs from Kotlin to Rust
 */
public object FfiConverterTypeGeofenceTransition: FfiConverterRustBuffer<GeofenceTransition> {
    override fun allocationSize(value: GeofenceTransition): ULong =
        (FfiConverterString.allocationSize(value.`identifier`) +
        FfiConverterString.allocationSize(value.`action`))

    override fun read(buf: ByteBuffer): GeofenceTransition {
        // Both arguments are strings bound by position, so if this order and write's order drifted
        // apart, identifier and action would swap with no type error.
        return GeofenceTransition(
            FfiConverterString.read(buf), 
            FfiConverterString.read(buf)
        )
    }

    override fun write(value: GeofenceTransition, buf: ByteBuffer) {
        FfiConverterString.write(value.`identifier`, buf)
        FfiConverterString.write(value.`action`, buf)
    }
}
