package app.compose.content

/**
 * As a data class, equality and copy cover all three fields.
 */
data class GrowthPercentile(val matrixIndex: Int, val isFiftieth: Boolean, val name: String)
