/*
 * Converts BudgetAdjustmentEvent, imported from the SDK's algorithm package, to and from a byte
 * buffer as three doubles, an int and an optional int, in that order. read, write and
 * allocationSize walk the same field sequence, so the reported size matches what write emits.
 */
package uniffi.tracelet_core

import com.telvodor.tracelet.sdk.algorithm.BudgetAdjustmentEvent
import java.nio.ByteBuffer

public object FfiConverterTypeBudgetAdjustmentEvent: FfiConverterRustBuffer<BudgetAdjustmentEvent> {
    override fun read(buf: ByteBuffer): BudgetAdjustmentEvent {
        return BudgetAdjustmentEvent(
            currentBatteryDrain = FfiConverterDouble.read(buf),
            targetBudget = FfiConverterDouble.read(buf),
            newDistanceFilter = FfiConverterDouble.read(buf),
            newDesiredAccuracy = FfiConverterInt.read(buf),
            newPeriodicInterval = FfiConverterOptionalInt.read(buf),
        )
    }

    /**
     * Only the optional periodic interval changes the total; the other four fields have fixed
     * widths.
     */
    override fun allocationSize(value: BudgetAdjustmentEvent) = (
            FfiConverterDouble.allocationSize(value.currentBatteryDrain) +
            FfiConverterDouble.allocationSize(value.targetBudget) +
            FfiConverterDouble.allocationSize(value.newDistanceFilter) +
            FfiConverterInt.allocationSize(value.newDesiredAccuracy) +
            FfiConverterOptionalInt.allocationSize(value.newPeriodicInterval)
    )

    override fun write(value: BudgetAdjustmentEvent, buf: ByteBuffer) {
        FfiConverterDouble.write(value.currentBatteryDrain, buf)
        FfiConverterDouble.write(value.targetBudget, buf)
        FfiConverterDouble.write(value.newDistanceFilter, buf)
        FfiConverterInt.write(value.newDesiredAccuracy, buf)
        FfiConverterOptionalInt.write(value.newPeriodicInterval, buf)
    }
}
