package I5

/** kotlin.ranges.IntRange under its shrunk name. */
typealias e_2 = IntRange
