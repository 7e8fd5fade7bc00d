/*
 * Converts nullable booleans, byte arrays, numbers, strings, string maps, string lists, Coordinate
 * lists and the DbLocationRecord and ImpactConfig records to and from a serialized buffer. Each
 * one writes a presence flag and hands the value itself to the matching non-null converter. Each
 * object's read, allocationSize and write must agree on the layout: lowerIntoRustBuffer sizes the
 * buffer from allocationSize, and liftFromRustBuffer rejects a buffer that still has bytes left
 * after read. Through FfiConverterRustBuffer, lift and lower wrap these calls around a whole
 * RustBuffer.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

// Optional values: a presence byte (0 or 1), then the value when present.

public object FfiConverterOptionalBoolean : FfiConverterRustBuffer<kotlin.Boolean?> {
    override fun read(buf: ByteBuffer): kotlin.Boolean? {
        // Only a flag of exactly 0 means null; any other byte counts as present, so read also
        // accepts flags other than the 1 that write puts.
        if (buf.get().toInt() == 0) {
            return null
        }
        // The flag is already consumed, so the Boolean's own byte comes next; a present true is
        // the two bytes 1, 1.
        return FfiConverterBoolean.read(buf)
    }

    /**
     * Null takes only the flag byte, and true or false takes 1 + 1 = 2 bytes.
     */
    override fun allocationSize(value: kotlin.Boolean?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterBoolean.allocationSize(value)

    /**
     * Puts the flag first so that read can branch on it before touching the value: 0 alone for
     * null, or 1 followed by the value.
     */
    override fun write(value: kotlin.Boolean?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterBoolean.write(value, buf)
        }
    }
}

public object FfiConverterOptionalByteArray : FfiConverterRustBuffer<kotlin.ByteArray?> {
    override fun read(buf: ByteBuffer): kotlin.ByteArray? {
        if (buf.get().toInt() == 0) {
            return null
        }
        // A present 3-byte array is laid out as flag 1, then the Int length 3, then the 3 bytes.
        return FfiConverterByteArray.read(buf)
    }

    /**
     * A 3-byte array needs 1 + (4 + 3) = 8 bytes, and null needs 1.
     */
    override fun allocationSize(value: kotlin.ByteArray?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterByteArray.allocationSize(value)

    override fun write(value: kotlin.ByteArray?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterByteArray.write(value, buf)
        }
    }
}

public object FfiConverterOptionalDouble : FfiConverterRustBuffer<kotlin.Double?> {
    override fun read(buf: ByteBuffer): kotlin.Double? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterDouble.read(buf)
    }

    /**
     * A present Double takes 1 + 8 = 9 bytes.
     */
    override fun allocationSize(value: kotlin.Double?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterDouble.allocationSize(value)

    override fun write(value: kotlin.Double?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterDouble.write(value, buf)
        }
    }
}

public object FfiConverterOptionalInt : FfiConverterRustBuffer<kotlin.Int?> {
    override fun read(buf: ByteBuffer): kotlin.Int? {
        if (buf.get().toInt() == 0) {
            return null
        }
        // A present 42 reads back from flag 1 followed by 00 00 00 2A in the big-endian order
        // lowerIntoRustBuffer sets, five bytes in all.
        return FfiConverterInt.read(buf)
    }

    /**
     * Matches write exactly: 1 for null, or 1 + 4 = 5 when present.
     */
    override fun allocationSize(value: kotlin.Int?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterInt.allocationSize(value)

    override fun write(value: kotlin.Int?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterInt.write(value, buf)
        }
    }
}

public object FfiConverterOptionalLong : FfiConverterRustBuffer<kotlin.Long?> {
    override fun read(buf: ByteBuffer): kotlin.Long? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterLong.read(buf)
    }

    /**
     * A present Long adds 8 bytes after the flag, so this gives 9.
     */
    override fun allocationSize(value: kotlin.Long?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterLong.allocationSize(value)

    override fun write(value: kotlin.Long?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterLong.write(value, buf)
        }
    }
}

public object FfiConverterOptionalString : FfiConverterRustBuffer<kotlin.String?> {
    override fun read(buf: ByteBuffer): kotlin.String? {
        if (buf.get().toInt() == 0) {
            return null
        }
        // The string's encoding and length come from FfiConverterString; this object only adds the
        // one flag byte in front.
        return FfiConverterString.read(buf)
    }

    override fun allocationSize(value: kotlin.String?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterString.allocationSize(value)

    override fun write(value: kotlin.String?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterString.write(value, buf)
        }
    }
}

public object FfiConverterOptionalMapStringString : FfiConverterRustBuffer<Map<kotlin.String, kotlin.String>?> {
    override fun read(buf: ByteBuffer): Map<kotlin.String, kotlin.String>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        // A present empty map is written as flag 1 and then a zero count, 5 bytes in all, and it
        // reads back as an empty map rather than null.
        return FfiConverterMapStringString.read(buf)
    }

    override fun allocationSize(value: Map<kotlin.String, kotlin.String>?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterMapStringString.allocationSize(value)

    override fun write(value: Map<kotlin.String, kotlin.String>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterMapStringString.write(value, buf)
        }
    }
}

public object FfiConverterOptionalSequenceString : FfiConverterRustBuffer<List<kotlin.String>?> {
    override fun read(buf: ByteBuffer): List<kotlin.String>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceString.read(buf)
    }

    override fun allocationSize(value: List<kotlin.String>?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterSequenceString.allocationSize(value)

    /**
     * A null list and an empty list stay distinct, because only null writes the lone 0 flag.
     */
    override fun write(value: List<kotlin.String>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceString.write(value, buf)
        }
    }
}

public object FfiConverterOptionalSequenceTypeCoordinate : FfiConverterRustBuffer<List<Coordinate>?> {
    override fun read(buf: ByteBuffer): List<Coordinate>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        // The element layout comes from FfiConverterSequenceTypeCoordinate; if that read fails,
        // the exception propagates with the flag byte already consumed.
        return FfiConverterSequenceTypeCoordinate.read(buf)
    }

    override fun allocationSize(value: List<Coordinate>?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterSequenceTypeCoordinate.allocationSize(value)

    override fun write(value: List<Coordinate>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeCoordinate.write(value, buf)
        }
    }
}

public object FfiConverterOptionalTypeDbLocationRecord : FfiConverterRustBuffer<DbLocationRecord?> {
    override fun read(buf: ByteBuffer): DbLocationRecord? {
        if (buf.get().toInt() == 0) {
            return null
        }
        // The record's fields follow the flag in whatever order FfiConverterTypeDbLocationRecord
        // uses, so both sides must go through that same converter.
        return FfiConverterTypeDbLocationRecord.read(buf)
    }

    override fun allocationSize(value: DbLocationRecord?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeDbLocationRecord.allocationSize(value)

    override fun write(value: DbLocationRecord?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeDbLocationRecord.write(value, buf)
        }
    }
}

public object FfiConverterOptionalTypeImpactConfig : FfiConverterRustBuffer<ImpactConfig?> {
    override fun read(buf: ByteBuffer): ImpactConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImpactConfig.read(buf)
    }

    /**
     * If this is smaller than what write puts, the ByteBuffer overflows, and lowerIntoRustBuffer
     * frees the buffer and rethrows; the flag adds exactly 1 to the record's own size.
     */
    override fun allocationSize(value: ImpactConfig?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeImpactConfig.allocationSize(value)

    override fun write(value: ImpactConfig?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImpactConfig.write(value, buf)
        }
    }
}
