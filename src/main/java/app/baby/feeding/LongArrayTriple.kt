package app.baby.feeding

/** The three arrays of ten longs that had been merged into RecordDao. */
class LongArrayTriple {
    val primary: Any
    val secondary: Any
    val tertiary: Any

    /**
     * Three zero-filled arrays of ten slots each.
     */
    constructor() : this(LongArray(10), LongArray(10), LongArray(10))

    constructor(first: LongArray, second: LongArray, third: LongArray) {
        primary = first
        secondary = second
        tertiary = third
    }

    constructor(other: LongArrayTriple) {
        // copyOf(10) makes new arrays, padded with zeros or truncated to exactly ten slots, so the
        // copy shares no storage with other.
        primary = (other.primary as LongArray).copyOf(10)
        secondary = (other.secondary as LongArray).copyOf(10)
        tertiary = (other.tertiary as LongArray).copyOf(10)
    }
}
