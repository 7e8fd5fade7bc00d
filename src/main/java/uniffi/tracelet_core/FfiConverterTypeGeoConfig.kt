/*
 * Encodes the twenty fields of GeoConfig, a mix of Int, Double and Boolean values with no String
 * among them, into a RustBuffer and decodes them back. read, allocationSize and write list the
 * fields in the same sequence. That sequence is the whole contract, because nothing in the bytes
 * marks where one field ends. Decoding therefore depends on each converter reading exactly the
 * width that the matching write produced.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

object FfiConverterTypeGeoConfig : FfiConverterRustBuffer<GeoConfig> {
    override fun read(buf: ByteBuffer): GeoConfig {
        // The twenty positional arguments are easy to misalign. Runs of same-typed reads, such as
        // the five Int reads in a row, would decode without error even if they fell out of step
        // with the constructor's parameters, giving wrong values instead of a failure.
        return GeoConfig(
            FfiConverterInt.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Having no variable-length field, every GeoConfig has the same size: nine Int fields at 4
     * bytes, five Double fields at 8 and six Boolean fields at 1 give 36 + 40 + 6 = 82 bytes.
     */
    override fun allocationSize(value: GeoConfig) = (
            FfiConverterInt.allocationSize(value.`desiredAccuracy`) +
            FfiConverterDouble.allocationSize(value.`distanceFilter`) +
            FfiConverterDouble.allocationSize(value.`stationaryRadius`) +
            FfiConverterInt.allocationSize(value.`locationTimeout`) +
            FfiConverterBoolean.allocationSize(value.`disableElasticity`) +
            FfiConverterDouble.allocationSize(value.`elasticityMultiplier`) +
            FfiConverterBoolean.allocationSize(value.`enableAdaptiveMode`) +
            FfiConverterBoolean.allocationSize(value.`enableTimestampMeta`) +
            FfiConverterBoolean.allocationSize(value.`enableSparseUpdates`) +
            FfiConverterDouble.allocationSize(value.`sparseDistanceThreshold`) +
            FfiConverterInt.allocationSize(value.`stopAfterElapsedMinutes`) +
            FfiConverterInt.allocationSize(value.`maxMonitoredGeofences`) +
            FfiConverterInt.allocationSize(value.`periodicLocationInterval`) +
            FfiConverterInt.allocationSize(value.`periodicDesiredAccuracy`) +
            FfiConverterInt.allocationSize(value.`sparseMaxIdleSeconds`) +
            FfiConverterDouble.allocationSize(value.`batteryBudgetPerHour`) +
            FfiConverterBoolean.allocationSize(value.`enableDeadReckoning`) +
            FfiConverterInt.allocationSize(value.`deadReckoningActivationDelay`) +
            FfiConverterInt.allocationSize(value.`deadReckoningMaxDuration`) +
            FfiConverterBoolean.allocationSize(value.`resolveAddress`)
    )

    /**
     * A field added here also needs its read, its allocationSize term and its constructor position
     * at the same place in the sequence.
     */
    override fun write(value: GeoConfig, buf: ByteBuffer) {
        FfiConverterInt.write(value.`desiredAccuracy`, buf)
        FfiConverterDouble.write(value.`distanceFilter`, buf)
        FfiConverterDouble.write(value.`stationaryRadius`, buf)
        FfiConverterInt.write(value.`locationTimeout`, buf)
        FfiConverterBoolean.write(value.`disableElasticity`, buf)
        FfiConverterDouble.write(value.`elasticityMultiplier`, buf)
        FfiConverterBoolean.write(value.`enableAdaptiveMode`, buf)
        FfiConverterBoolean.write(value.`enableTimestampMeta`, buf)
        FfiConverterBoolean.write(value.`enableSparseUpdates`, buf)
        FfiConverterDouble.write(value.`sparseDistanceThreshold`, buf)
        // The five Int writes from stopAfterElapsedMinutes through sparseMaxIdleSeconds form one
        // run, so moving a write within it changes no byte count; a mismatch would show up only as
        // swapped values.
        FfiConverterInt.write(value.`stopAfterElapsedMinutes`, buf)
        FfiConverterInt.write(value.`maxMonitoredGeofences`, buf)
        FfiConverterInt.write(value.`periodicLocationInterval`, buf)
        FfiConverterInt.write(value.`periodicDesiredAccuracy`, buf)
        FfiConverterInt.write(value.`sparseMaxIdleSeconds`, buf)
        FfiConverterDouble.write(value.`batteryBudgetPerHour`, buf)
        FfiConverterBoolean.write(value.`enableDeadReckoning`, buf)
        FfiConverterInt.write(value.`deadReckoningActivationDelay`, buf)
        FfiConverterInt.write(value.`deadReckoningMaxDuration`, buf)
        FfiConverterBoolean.write(value.`resolveAddress`, buf)
    }
}
